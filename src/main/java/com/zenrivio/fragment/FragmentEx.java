package com.zenrivio.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewParent;

/**
 * Support-library fragment with the toolkit's manager and parent lookups. The support library
 * has one fragment manager per activity, so nested fragments share it.
 */
public class FragmentEx extends Fragment {

	public FragmentManagerCompat getCompatFragmentManager() {
		return new FragmentManagerCompat(getFragmentManager());
	}

	public FragmentManagerCompat getEnclosingManager() {
		return getCompatFragmentManager();
	}

	public FragmentManagerCompat getAncestorManager() {
		return getCompatFragmentManager();
	}

	/**
	 * The fragment whose view holds this fragment's view: the views above this one are walked
	 * and the first fragment added to one of them, other than this one, is the parent. Null
	 * without a view or a parent.
	 */
	public FragmentEntry getParentEntry() {
		final View self = getView();
		if (self == null || getFragmentManager() == null) {
			return null;
		}
		for (ViewParent p = self.getParent(); p instanceof View; p = p.getParent()) {
			final int id = ((View) p).getId();
			if (id != View.NO_ID) {
				final Fragment f = getFragmentManager().findFragmentById(id);
				if (f != null && f != this && isAncestor(f.getView(), self)) {
					return new FragmentEntry(f);
				}
			}
		}
		return null;
	}

	private static boolean isAncestor(View ancestor, View view) {
		for (ViewParent p = view.getParent(); ancestor != null && p instanceof View; p = p.getParent()) {
			if (p == ancestor) {
				return true;
			}
		}
		return false;
	}
}
