/*
 * Runnable wrapper so FeatureFragment.updatePremiumLabel() can be handed wherever a Runnable is
 * accepted.
 */
package com.zenrivio.fragment.toolkit;

class FeatureRefreshRunnable implements Runnable {
	final FeatureFragment fragment;

	FeatureRefreshRunnable(FeatureFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.updatePremiumLabel();
	}
}
