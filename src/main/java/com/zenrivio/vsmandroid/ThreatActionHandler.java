/*
 * Runs one keep or delete action over the selected threats, one threat at a time. performAction
 * takes the next threat from a copy of selectedThreats made on the first call and reports it to
 * threatManager. ThreatActionCallback.onFinished then calls performAction again with the same
 * action name. When the copy is used up, or actionInProgress has been cleared, reset ends the run,
 * and the lock keeps two steps from overlapping.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.scan.core.Threat;

import java.util.LinkedList;
import java.util.List;

class ThreatActionHandler {
    final AbstractThreatListActivity owner;
    // The action being performed
    private String action;

    // The threat for which the action is running
    Threat currentThreat;
    
    private Object lock;
    private List<Threat> queue;
    /**
     * Position of the next threat in queue; 0 means no run has started, so nextThreat takes a
     * fresh copy of the selection.
     */
    private int index;
    
    ThreatActionHandler(AbstractThreatListActivity owner0) {
        owner = owner0;
        action = null;
        currentThreat = null;
        lock = new Object();
        queue = null;
        index = 0;
    }
    
    private void reset() {
        this.action = null;
        this.currentThreat = null;
        this.queue = null;
        this.index = 0;
        // Clearing the flag lets the next updateButtons enable keep and remove again.
        owner.actionInProgress.set(false);
    }
    
    private Threat nextThreat() {
        Threat threat = null;
        // Example: with {A, B} selected, the first call copies [A, B] and returns A, leaving index
        // 1. The next call returns B, leaving index 2. The call after that finds 2 not below 2 and
        // returns null.
        if (index == 0) {
            this.queue = new LinkedList<Threat>(owner.selectedThreats);
            if (this.queue.size() > 0) {
                threat = this.queue.get(index++);
            }
        } else if (index < this.queue.size()) {
            threat = this.queue.get(index++);
        }
        
        return threat;
    }
    
    public void performAction(final String oper) {
        synchronized (lock) {
            this.currentThreat = nextThreat();

            // A cleared actionInProgress, from the back key or onDestroy, stops the run here even
            // when threats are left.
            if (this.currentThreat != null && owner.actionInProgress.get()) {
                this.action = oper;
                owner.updateLoadingState();

                // Only the Delete and Trust action names are sent to threatManager;
                // ButtonClickListener passes no other names.
                if ((oper.equals(ActionType.Delete.getName())) || (oper.equals(ActionType.Trust.getName()))) {
                    owner.actionCallback.updateThreat(owner.appContext, this.currentThreat);
                    owner.threatManager.reportThreat(this.action, this.currentThreat, owner, owner.actionCallback);
                }
                
            } else {
                reset();
                owner.updateLoadingState();
            }
        }
    }
    
}
