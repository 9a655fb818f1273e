/*
 * Static wrappers over Android display APIs: screen layout size and density, which DeviceIdUtils
 * uses to judge screen size, and creation of a BitmapDrawable.
 */
package com.ixsarix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class DisplayUtils{

    /**
     * Masking keeps only the size bits, so results compare directly with the SCREENLAYOUT_SIZE
     * constants.
     */
    public static int getScreenLayoutSize(Context context) {
        return android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK & context.getResources().getConfiguration().screenLayout;
    }

    public static int getDensityDpi(DisplayMetrics dm) {
        return dm.densityDpi;
    }

	@SuppressWarnings("deprecation")
    public static Drawable createBitmapDrawable(Resources res, Bitmap bitmap) {
        return new BitmapDrawable(res, bitmap);
    }

}
