/*
 * Calls BaseApplication.initFramework when run. BaseApplication.onCreate submits it to
 * BackgroundWorker.
 */
package com.zenrivio.app;

class FrameworkInitTask implements Runnable {
    final BaseApplication app;

    FrameworkInitTask(BaseApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.initFramework();
    }
}
