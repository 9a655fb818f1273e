/*
 * Handles the four bottom buttons of the threat list, choosing its behavior by the code given at
 * construction. Select all toggles the whole selection, close finishes the screen, and keep or
 * remove start an action run through actionHandler.
 */
package com.zenrivio.vsmandroid;

import android.view.View;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ActionType;

class ButtonClickListener implements View.OnClickListener {
    final AbstractThreatListActivity owner;
    private int buttonId;

    /**
     * Default constructor
     * 
     * @param buttonid
     *            int, 0 close, 1 select all, 2 remove, 3 keep
     */
    public ButtonClickListener(AbstractThreatListActivity owner0, int buttonid) {
        owner = owner0;
        buttonId = 0;
        buttonId = buttonid;
    }

    /**
     * The button click event listener
     * 
     * @param view
     *            View
     */
    @Override
    public void onClick(final View view) {
        LoggerHolder.verbose("ThreatListView", "ButtonOnClickListener " + buttonId);
        // Every button, close included, is ignored while an action run is going.
        if (owner.actionInProgress.get()) {
            return;
        }

        String oper = null;
        switch (buttonId) {
            case 3: // keep
                oper = ActionType.Trust.getName();
                break;

            case 2: // remove
                oper = ActionType.Delete.getName();
                break;

            case 1: // select all
                // With nothing selected this selects every threat; with any selection, even a
                // single threat, it clears all.
                if (owner.selectedThreats.isEmpty()) {
                    owner.selectedThreats.clear();
                    owner.selectedThreats.addAll(owner.threats);
                } else {
                    owner.selectedThreats.clear();
                }
                // When not loading, this posts ShowEmptyStateRunnable, which refreshes the buttons
                // and the select-all label.
                owner.updateLoadingState();
                break;

            case 0: // close
                owner.closeScreen();
                break;

            default:
                // Codes other than 0 to 3 close the screen, as code 0 does.
                owner.closeScreen();
                break;
        }

        if (null != oper) {
            // The flag must be set first, because performAction ends the run at once when it is
            // false.
            owner.actionInProgress.set(true);
            owner.actionHandler.performAction(oper);
        }
    }
}
