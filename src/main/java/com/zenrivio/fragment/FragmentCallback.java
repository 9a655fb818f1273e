package com.zenrivio.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Activity base of the toolkit: hands out the fragment manager as a FragmentManagerCompat,
 * reports each attached fragment through onPaneAttached and activity results through
 * onCustomActivityResult.
 */
public abstract class FragmentCallback extends FragmentActivity {

	public FragmentManagerCompat getFragmentManagerCompat() {
		return new FragmentManagerCompat(getSupportFragmentManager());
	}

	public void onPaneAttached(FragmentEntry entry) {
	}

	protected boolean shouldShowDefaultPane() {
		return true;
	}

	protected void onCustomActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		onPaneAttached(new FragmentEntry(fragment));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onCustomActivityResult(requestCode, resultCode, data);
	}
}
