/*
 * A list group that tracks at most one selected child, by index, with -1 meaning none. A selection
 * arrives through onResult: children implementing EnableListener are enabled only while selected,
 * and children implementing VisibilityListener become visible once any selection exists.
 * updateSelection clears the selection and hides those children again. onLoadComplete hands this
 * group to each ItemFilter child and applies the current selection, and the index survives
 * instance-state saves.
 */
package com.zenrivio.fragment.toolkit;

import android.os.Bundle;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.fragment.FragmentEntry;

public class SelectableGroupFragment extends ListGroupFragment implements ResultCallback {
	private int selectedIndex = -1;
	
	/**
	 * Sets the same visibility on every child that implements VisibilityListener.
	 */
	private void setAllChecked(boolean checked) {
		FragmentEntry entry;
		Object fragment;
		
		for (int i = 0, count = getEntryCount(); i < count; ++i) {
			entry = getEntry(i);
			
			if ((fragment = entry.getFragment()) instanceof VisibilityListener) {
				((VisibilityListener)fragment).setVisible(checked);
			}
		}
	}

	@Override
	public boolean onResult(FragmentEntry entry) {
		if (-1 == selectedIndex) {
			setAllChecked(true);
		}else{
			FragmentEntry selectedEntry;
			
			if ((null != (selectedEntry = getEntry(selectedIndex))) &&
				(selectedEntry.getFragment() instanceof EnableListener)) {
				
				((EnableListener)selectedEntry.getFragment()).setEnabled(false);
			}
		}
		
		Object fragment = entry.getFragment();
		
		if (LoggerHolder.isLoggable("SelectableGroupFragment", 3)) {
			LoggerHolder.verbose("SelectableGroupFragment", "onClick(" + fragment.toString() + "), (pre) selected = " + Integer.toString(selectedIndex));
		}
		
		selectedIndex = indexOfEntry(entry);
		
		if (fragment instanceof EnableListener) {
			((EnableListener)fragment).setEnabled(true);
		}
		
		if (LoggerHolder.isLoggable("SelectableGroupFragment", 3)) {
			LoggerHolder.verbose("SelectableGroupFragment", "onClick(), (post) selected = " + Integer.toString(selectedIndex));
		}
		
		return false;
	}
	
	@Override
	protected void onLoadComplete(boolean success) {
		super.onLoadComplete(success);
		
		Object fragment;
		FragmentEntry entry;
		
		// After loading, each child's enabled and visible state is made to match selectedIndex,
		// which may have come from saved state.
		for (int i = 0, count = getEntryCount(); i < count; ++i) {
			entry = getEntry(i);
			
			if ((fragment = entry.getFragment()) instanceof ItemFilter) {
				((ItemFilter)fragment).setFilter(this);
			}
			
			if (fragment instanceof EnableListener) {
				((EnableListener)fragment).setEnabled(i == selectedIndex);
			}
			
			if (fragment instanceof VisibilityListener) {
				((VisibilityListener)fragment).setVisible(-1 != selectedIndex);
			}
		}
	}

	/**
	 * Succeeds only when the entry at position is an ItemFilter whose hasMore() is true, in which
	 * case it is reloaded; the selection index itself is not changed here.
	 */
	public boolean selectItem(int position) {
		FragmentEntry entry = getEntry(position);
		Object fragment;
		
		if ((null != entry) && (entry.getFragment() instanceof ItemFilter)) {
			fragment = entry.getFragment();
			
			if (((ItemFilter)fragment).hasMore()) {
				((ItemFilter)fragment).reload();
				
				if (LoggerHolder.isLoggable("SelectableGroupFragment", 3)) {
					LoggerHolder.verbose("SelectableGroupFragment", "setSelected(" + Integer.toString(position) + ") succeeded");
				}
				
				return true;
			}
		}
		
		if (LoggerHolder.isLoggable("SelectableGroupFragment", 3)) {
			LoggerHolder.verbose("SelectableGroupFragment", "setSelected(" + Integer.toString(position) + ") failed");
		}
		
		return false;
	}
	
	public void updateSelection() {
		FragmentEntry entry;
		
		// With no selection this does nothing; otherwise it disables the selected child, resets
		// the index to -1, and hides all VisibilityListener children.
		if (-1 != selectedIndex) {
			if ((null != (entry = getEntry(selectedIndex))) &&
				(entry.getFragment() instanceof EnableListener)) {

				((EnableListener)entry.getFragment()).setEnabled(false);
			}
			
			selectedIndex = -1;
			setAllChecked(false);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			// Falls back to the current value, -1 on a fresh instance, when the key is absent; it
			// is set before the superclass call runs.
			selectedIndex = savedInstanceState.getInt("mfe:selectable:savedSelected", selectedIndex);
			
			if (LoggerHolder.isLoggable("SelectableGroupFragment", 3)) {
				LoggerHolder.verbose("SelectableGroupFragment", "Restored: selected = " + Integer.toString(selectedIndex));
			}
		}
		
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mfe:selectable:savedSelected", selectedIndex);
	}
}
