/*
 * Shows one PageHost child at a time: the first child entry that is not hidden. That choice is
 * made in onPage and applied to all PageHost children, and its index is saved and restored with
 * instance state. Children that are not PageHost are never shown or hidden here.
 */
package com.zenrivio.fragment.toolkit;

import android.os.Bundle;
import android.view.View;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.fragment.FragmentEntry;

public class PrioritizedFragment extends GroupFragment {	
	private int visibleIndex = 0;
	
	@Override
	protected void onLoadComplete(boolean success) {
		super.onLoadComplete(success);
		
		Object fragment;
		int count = getEntryCount();
		
		for (int i = 0; i < count; ++i) {
			fragment = getEntry(i).getFragment();
			
			if (fragment instanceof PageHost) {
				((PageHost)fragment).showPage(i == visibleIndex ? View.VISIBLE:View.GONE);
			}
		}
	}
	
	@Override
	public void onPage(FragmentEntry entry) {
		super.onPage(entry);
		
		Object fragment;
		int count = getEntryCount();
		FragmentEntry e;
		
		// Show only the first entry that is not hidden
		for (visibleIndex = 0; visibleIndex < count; ++visibleIndex) {
			e = getEntry(visibleIndex);
			
			// Only a PageHost entry can be chosen. Hidden PageHost entries before the chosen one
			// are set to GONE, and when none is visible the loop ends with visibleIndex equal to
			// count. Example: for [hidden, shown, shown], entry 0 is set to GONE, the loop stops
			// at 1 with VISIBLE, and the next loop sets entry 2 to GONE.
			if ((fragment = e.getFragment()) instanceof PageHost) {
				if (e.isHidden() == true) {
					((PageHost)fragment).showPage(View.GONE);
				}else{
					((PageHost)fragment).showPage(View.VISIBLE);
					break;
				}
			}
		}
		
		for (int i = visibleIndex + 1; i < count; ++i) {
			fragment = getEntry(i).getFragment();
			
			if (fragment instanceof PageHost) {
				((PageHost)fragment).showPage(View.GONE);
			}
		}
		
		if (LoggerHolder.isLoggable("PrioritizedFragment", 3)) {
			LoggerHolder.verbose("PrioritizedFragment", "onHiddenChanged(" + entry.getFragment().toString() + "), visibleIndex = " + Integer.toString(visibleIndex));
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			// Read before the superclass call runs. A missing key gives -1, which matches no
			// entry, so onLoadComplete then sets every PageHost child to GONE.
			visibleIndex = savedInstanceState.getInt("mfe:prioitized:savedVisibieFragment", -1);
			
			if (LoggerHolder.isLoggable("PrioritizedFragment", 3)) {
				LoggerHolder.verbose("PrioritizedFragment", "Restored: visibleIndex = " + Integer.toString(visibleIndex));
			}
		}
		
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mfe:prioitized:savedVisibieFragment", visibleIndex);
	}
}
