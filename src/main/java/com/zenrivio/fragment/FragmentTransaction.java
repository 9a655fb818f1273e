package com.zenrivio.fragment;

import android.support.v4.app.Fragment;

/**
 * Wraps a support-library transaction so that toolkit code can pass fragments as Objects.
 */
public class FragmentTransaction {
	private final android.support.v4.app.FragmentTransaction transaction;

	FragmentTransaction(android.support.v4.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	public FragmentTransaction add(int containerId, Object fragment, String tag) {
		transaction.add(containerId, (Fragment) fragment, tag);
		return this;
	}

	public FragmentTransaction replace(int containerId, Object fragment, String tag) {
		transaction.replace(containerId, (Fragment) fragment, tag);
		return this;
	}

	public FragmentTransaction remove(Object fragment) {
		transaction.remove((Fragment) fragment);
		return this;
	}

	public FragmentTransaction show(Object fragment) {
		transaction.show((Fragment) fragment);
		return this;
	}

	public FragmentTransaction hide(Object fragment) {
		transaction.hide((Fragment) fragment);
		return this;
	}

	public FragmentTransaction detach(Object fragment) {
		transaction.detach((Fragment) fragment);
		return this;
	}

	public FragmentTransaction attach(Object fragment) {
		transaction.attach((Fragment) fragment);
		return this;
	}

	public FragmentTransaction addToBackStack(String name) {
		transaction.addToBackStack(name);
		return this;
	}

	public boolean isEmpty() {
		return transaction.isEmpty();
	}

	public int commit() {
		return transaction.commit();
	}

	public int commitAllowingStateLoss() {
		return transaction.commitAllowingStateLoss();
	}
}
