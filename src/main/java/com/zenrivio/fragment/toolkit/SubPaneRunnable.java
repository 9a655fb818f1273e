/*
 * Runnable wrapper so SubPaneFragment.updatePremiumLabel() can be handed wherever a Runnable is
 * accepted.
 */
package com.zenrivio.fragment.toolkit;

class SubPaneRunnable implements Runnable {
	final SubPaneFragment fragment;

	SubPaneRunnable(SubPaneFragment subPaneFragment) {
		this.fragment = subPaneFragment;
	}

	@Override
	public void run() {
		fragment.updatePremiumLabel();
	}
}
