/*
 * Runnable that, when run on a background worker from postError, queues the stored error code and
 * message with the event report manager.
 */
package com.zenrivio.scancontrol;

class ErrorReportTask implements Runnable {

    final SecurityScanControl owner;
    final int errorCode;
    final String message;

    ErrorReportTask(SecurityScanControl owner, int errorCode, String message) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {
        EventReportManager.getInstance(owner.context).reportError(
            errorCode, message);
    }

}
