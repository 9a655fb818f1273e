package com.zenrivio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Handle on a fragment of the toolkit. The fragment is held as an Object, so callers do not depend
 * on the fragment library; here it is always a support-library Fragment.
 */
public class FragmentEntry {
	private final Object fragment;

	public FragmentEntry(Object fragment) {
		this.fragment = fragment;
	}

	public Object getFragment() {
		return fragment;
	}

	public int getId() {
		return ((Fragment) fragment).getId();
	}

	/**
	 * The id of the view the fragment was added to. The support library keeps it as the
	 * fragment id, which for an inflated fragment is its android:id.
	 */
	public int getContainerId() {
		return ((Fragment) fragment).getId();
	}

	public boolean isHidden() {
		return ((Fragment) fragment).isHidden();
	}

	public boolean isShowing() {
		return ((Fragment) fragment).isAdded() && !((Fragment) fragment).isHidden();
	}

	public void setArguments(Bundle args) {
		((Fragment) fragment).setArguments(args);
	}
}
