/*
 * Click listener that forwards every click on its view to the banner's updateSelected().
 */
package com.zenrivio.fragment.toolkit;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
	final BannerFragment banner;

	BannerClickListener(BannerFragment banner) {
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		banner.updateSelected();
	}
}
