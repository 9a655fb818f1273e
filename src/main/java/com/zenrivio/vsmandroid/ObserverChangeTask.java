/*
 * Carries the number SmsMmsObserver gave to one content change and passes it to onMessageChanged
 * when the delayed handler runs it.
 */
package com.zenrivio.vsmandroid;

class ObserverChangeTask implements Runnable {
    final SmsMmsObserver observer;
    final int changeId;
    
    ObserverChangeTask(SmsMmsObserver observer, int changeId) {
        this.observer = observer;
        this.changeId = changeId;
    }
    
    @Override
    public void run() {
        observer.owner.onMessageChanged(changeId);
    }
}
