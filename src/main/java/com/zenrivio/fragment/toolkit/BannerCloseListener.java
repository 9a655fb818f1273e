package com.zenrivio.fragment.toolkit;

import android.view.View;

/**
 * The banner's close control: a click hides the banner.
 */
class BannerCloseListener implements View.OnClickListener {
	final BannerFragment banner;

	BannerCloseListener(BannerFragment banner) {
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		banner.setShown(false);
	}
}
