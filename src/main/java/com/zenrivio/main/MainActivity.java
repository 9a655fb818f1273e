/*
 * Main activity for this module: it reports the fixed action name "vsm", never shows the default
 * pane, and takes over the Up (home) button so that it works on the fragment back stack.
 */
package com.zenrivio.main;

import android.content.Intent;
import android.view.MenuItem;

import com.zenrivio.fragment.FragmentManagerCompat;

public class MainActivity extends com.zenrivio.app.MainActivity {

	@Override
	protected String getActionName(Intent intent) {
		return "vsm";
	}
	@Override
	protected boolean ensureMenuRebuildTask() {
		// A menu rebuild is requested only while more than one back-stack entry exists, which is
		// the same condition under which Up pops below.
		return getFragmentManagerCompat().getBackStackEntryCount() > 1;
	}

	@Override
	protected boolean shouldShowDefaultPane() {
		return false;
	}
	
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	boolean handled = false;
	    int itemId = item.getItemId();
	        
		// Home is always reported as handled, even when nothing is popped, so the superclass never
		// receives it.
		if (android.R.id.home == itemId) {

			handled = true;
			FragmentManagerCompat fm = getFragmentManagerCompat();
			int count = fm.getBackStackEntryCount();
			if (count > 1) {
				
				fm.popBackStack(1, 1);
			}
		} else {

    		handled = super.onMenuItemSelected(featureId, item);
		}
		return handled;
    }

	@Override
	protected void onResume() {
		super.onResume();
	}
}
