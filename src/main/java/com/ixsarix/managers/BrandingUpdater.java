/*
 * Applies the loaded co-branding drawables to the activity's views and is posted to the UI thread
 * by loadBranding. The banner drawable goes into an ImageView, and the branding drawable becomes
 * the left compound drawable of a TextView. Each view is skipped if it is missing or has a
 * different type.
 */
package com.ixsarix.managers;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.ViewIds;

class BrandingUpdater implements Runnable {
    final CoBrandingFragment fragment;
    final Activity activity;
    final Drawable bannerDrawable;
    final Drawable brandingDrawable;

    BrandingUpdater(CoBrandingFragment fragment, Activity activity, Drawable bannerDrawable,
            Drawable brandingDrawable) {
        this.fragment = fragment;
        this.activity = activity;
        this.bannerDrawable = bannerDrawable;
        this.brandingDrawable = brandingDrawable;
    }

    @Override
    public void run() {
        View v = activity.findViewById(ViewIds.banner);
        if (v != null && v instanceof ImageView) {
            Drawable dr = ((ImageView) v).getDrawable();
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // The size comes from the drawable the view shows before the swap, so the new banner
            // is laid out at the old image's intrinsic width and height.
            lp.height = dr.getIntrinsicHeight();
            lp.width = dr.getIntrinsicWidth();
            v.setLayoutParams(lp);
            ((ImageView) v).setImageDrawable(bannerDrawable);
            if (LoggerHolder.isLoggable("CoBrandingFragment", Log.DEBUG)) {
                LoggerHolder.verbose("CoBrandingFragment", "Set banner size to: " + "h = "
                        + Integer.toString(lp.height) + ", w = " + Integer.toString(lp.width));
            }
        }
        v = activity.findViewById(ViewIds.branding);
        // Intrinsic bounds let the TextView size the image itself, with no change to its layout
        // params.
        if (v != null && v instanceof TextView) {
            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(brandingDrawable, null, null,
                    null);

        }
    }
}
