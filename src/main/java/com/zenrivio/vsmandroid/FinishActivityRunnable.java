/*
 * Closes the owning AlertDetails activity when run, so closing can be posted as a task.
 */
package com.zenrivio.vsmandroid;

class FinishActivityRunnable implements Runnable {
    
    final AlertDetails details;

    FinishActivityRunnable(final AlertDetails owner) {
        details = owner;
    }
    
    @Override
    public void run() {
        details.finish();
    }

}
