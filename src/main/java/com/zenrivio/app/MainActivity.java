/*
 * Main screen built on TwoPaneActivity. It inflates main_screen, tracks the fragment that hosts
 * the main task, and turns the launching intent's action into a pane tag to remove. The last
 * dot-separated part of the action becomes pendingAction, which handlePendingAction consumes after
 * onPostCreate or in onNewIntent. Back presses are kept inside the activity, the home item pops
 * the fragment back stack, and finish may be replaced by a rating dialog. On a fresh start or a
 * new intent, ActivityStack is asked to finish activities matched by a NotSameActivityFilter built
 * from this activity.
 */
package com.zenrivio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zenrivio.activitystack.ActivityStack;
import com.zenrivio.activitystack.NotSameActivityFilter;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.fragment.FragmentEntry;
import com.zenrivio.fragment.FragmentManagerCompat;
import com.zenrivio.fragment.toolkit.ActionFragment;
import com.zenrivio.fragment.toolkit.TaskListener;
import com.zenrivio.fragment.toolkit.TaskListenerHost;
import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;
import com.ixsarix.rating.RateTheApp;

public class MainActivity extends TwoPaneActivity implements TaskListener {

    public static final boolean FEATURE_MENUBAR = true;
    private static String TAG = "MainActivity";

    /**
     * Set in onPaneAttached when the mainTask pane holds a TaskListenerHost. This activity then
     * registers itself as that host's listener.
     */
    private TaskListenerHost taskFragment = null;
    /**
     * The last part of the latest intent action, or null. handlePendingAction clears it.
     */
    private String pendingAction;

    /**
     * Does nothing when the back stack is empty. Otherwise it hides and resets the main pane, then
     * pops back to entry 0.
     */
    private void popFragments() {
        final FragmentManagerCompat fm = getFragmentManagerCompat();
        final int N = fm.getBackStackEntryCount();
        if (N > 0) {
            setMainPaneHidden(true);
            resetMainPane();
            fm.popBackStack(0, 1);
        }
    }

    /**
     * Cancels every task on the attached task fragment. It does nothing before that fragment has
     * attached.
     */
    private void resumeTask() {
        if(taskFragment != null){
            taskFragment.cancelAll();
        }
    }

    /**
     * For the action "a.b.OPEN" this returns "OPEN". An action with no dot, or no action at all,
     * gives null. An action ending in a dot gives an empty string.
     */
    protected String getActionName(Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return null;
        }
        int offset = action.lastIndexOf('.');
        return 0 <= offset ? action.substring(offset+1) : null;
    }

    @Override
    protected void onCustomActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerHolder.verbose(TAG,"onCustomActivityResult, requestCode = " + requestCode);
        // Only request code 9 acts here. It calls super.finish directly, so interceptFinish does
        // not run.
        if(requestCode == 9)
        {
            super.finish();
        }
    }

    @Override
    public void onPaneAttached(FragmentEntry entry) {
        super.onPaneAttached(entry);
    	if (entry.getId() == ViewIds.mainTask) {
    		if (entry.getFragment() instanceof TaskListenerHost) {
    			taskFragment = (TaskListenerHost) entry.getFragment();
    			taskFragment.addTaskListener(this);
    		}
    	}
    }
    
    /**
     * pendingAction is cleared whether or not a pane carries that tag, so a second call does
     * nothing.
     */
    protected void handlePendingAction() {
    	if(pendingAction != null) {
        	final FragmentEntry entry = findPaneByTag(pendingAction);
        	if (entry != null) {
        		removePaneTag(pendingAction);
			}
    		pendingAction = null;
    	}
    }
    
    @Override
    public void onTaskEvent(FragmentEntry fragment) {
        LoggerHolder.verbose(TAG, "Task is finished");
    }

    public void finishNow(boolean noRebuild) {
        super.finish();
    }

    /**
     * The base result is ignored, and true is returned on every path, so
     * BaseActivity2.onBackPressed never reaches the platform back handling. When the back stack is
     * empty and the activity is not finishing, the main pane is also reset.
     */
    @Override
    public boolean isDelegateHandlingBack() {
        super.isDelegateHandlingBack();
        final FragmentManagerCompat fm = getFragmentManagerCompat();
        if (fm.getBackStackEntryCount() == 0 && !isFinishing()) {
            resetMainPane();
            return true;
        }
        return true;
    }


    @Override
    public void finish() {
        // Does nothing once the activity is finishing. Otherwise interceptFinish may show the
        // rating dialog instead of finishing.
        if (!isFinishing()) {
            if (!this.interceptFinish()) {
                super.finish();
            }
        }
    }

    protected boolean interceptFinish() {
        // When RateTheApp asks for its popup, its flag is switched off and the dialog is shown.
        // Returning true tells finish not to call super.finish.
        if (RateTheApp.shouldShowPopup((Context) this)) {
            RateTheApp.setShouldShow(false);
            RateTheApp.showRatingDialog(this);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Layout.main_screen);
        // Only on a fresh start, not after recreation: the pending action is taken from the
        // launching intent here.
        if (savedInstanceState == null) {
            this.pendingAction = this.getActionName(this.getIntent());
	        ActivityStack.getInstance((Context) this).finishActivities(new NotSameActivityFilter(this));
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean result = false;
        // The home item never reaches the superclass or the plugin; it pops the back stack
        // instead.
        if (android.R.id.home == item.getItemId()) {
            this.popFragments();
            result = true;
        } else {
            result = super.onMenuItemSelected(featureId, item);
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int flags = intent.getFlags();
        // The back stack is popped only when CLEAR_TOP and SINGLE_TOP are both set. The new action
        // is handled right away because onPostCreate does not run again for a new intent.
        if (0 != (Intent.FLAG_ACTIVITY_CLEAR_TOP & flags) 
                && 0 != (Intent.FLAG_ACTIVITY_SINGLE_TOP & flags)) {
            this.popFragments();
        }
        this.pendingAction = this.getActionName(intent);
        handlePendingAction();
        ActivityStack.getInstance((Context) this).finishActivities(new NotSameActivityFilter(this));
        resumeTask();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // On a fresh start only, the default pane navigates before super.onPostCreate, and only
        // when shouldShowDefaultPane agrees and that pane holds an ActionFragment.
        if (savedInstanceState == null) {
            if (this.shouldShowDefaultPane()) {
                final FragmentEntry entry = findPaneByTag("default");
                if (entry != null && entry.getFragment() instanceof ActionFragment) {
                        ((ActionFragment) entry.getFragment()).navigate();
                }
            }
        }
        super.onPostCreate(savedInstanceState);
        resumeTask();
        handlePendingAction();
    }
}
