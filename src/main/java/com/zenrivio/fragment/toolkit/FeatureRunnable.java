/*
 * Runnable that applies the fragment's enabled field as read when it runs, not when it was built.
 */
package com.zenrivio.fragment.toolkit;

class FeatureRunnable implements Runnable {
	final FeatureFragment fragment;

	FeatureRunnable(FeatureFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.applyState(fragment.enabled);
	}
}
