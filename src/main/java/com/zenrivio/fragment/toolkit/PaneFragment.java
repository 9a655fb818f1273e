/*
 * Treats the child fragment with the menu id as the pane's menu. It keeps that menu shown or
 * hidden in step with this pane's menu visibility, and refreshes the activity's options menu
 * whenever the pane is hidden or shown.
 */
package com.zenrivio.fragment.toolkit;

import com.zenrivio.res.ViewIds;
import com.zenrivio.fragment.FragmentEntry;
import com.zenrivio.fragment.FragmentTransaction;
import com.zenrivio.utils.CompatibilityUtils;

public class PaneFragment extends GroupFragment {
	private Object paneMenu;
	
	@Override
	protected void notifyAttached(FragmentEntry entry) {
		super.notifyAttached(entry);
		
		// Only the child with id ViewIds.paneMenus is tracked as the pane menu.
		if (entry.getId() == ViewIds.paneMenus) {
			paneMenu = entry.getFragment();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		if (null != paneMenu) {
			CompatibilityUtils.invalidateOptionsMenu(getActivity());
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// Nothing is committed before a menu child is known or while the pane is not added.
		// commitAllowingStateLoss lets the show or hide go through even after instance state was
		// saved.
		if ((null != paneMenu) && isAdded()) {
			FragmentTransaction transaction = getCompatFragmentManager().beginTransaction();
			
			if (menuVisible) {
				transaction.show(paneMenu);
			}else{
				transaction.hide(paneMenu);
			}
			
			transaction.commitAllowingStateLoss();
		}
		
		super.setMenuVisibility(menuVisible);
	}

}
