package com.zenrivio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Wraps a support-library fragment manager and hands fragments back as FragmentEntry objects.
 */
public class FragmentManagerCompat {
	private final FragmentManager manager;

	public FragmentManagerCompat(FragmentManager manager) {
		this.manager = manager;
	}

	private static FragmentEntry wrap(Fragment fragment) {
		return (fragment != null) ? new FragmentEntry(fragment) : null;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(manager.beginTransaction());
	}

	public FragmentEntry findEntryById(int id) {
		return wrap(manager.findFragmentById(id));
	}

	public FragmentEntry findEntryByTag(String tag) {
		return wrap(manager.findFragmentByTag(tag));
	}

	public int getBackStackEntryCount() {
		return manager.getBackStackEntryCount();
	}

	/**
	 * Schedules a pop of the top back stack entry. False when the back stack is empty.
	 */
	public boolean popBackStack() {
		if (manager.getBackStackEntryCount() == 0) {
			return false;
		}
		manager.popBackStack();
		return true;
	}

	public void popBackStack(int id, int flags) {
		manager.popBackStack(id, flags);
	}

	public void popBackStack(String name, int flags) {
		manager.popBackStack(name, flags);
	}

	public boolean executePendingTransactions() {
		return manager.executePendingTransactions();
	}

	public void putEntry(Bundle bundle, String key, Object fragment) {
		manager.putFragment(bundle, key, (Fragment) fragment);
	}

	public FragmentEntry getEntry(Bundle bundle, String key) {
		return wrap(manager.getFragment(bundle, key));
	}
}
