/*
 * Headless fragment that loads the co-branding images off the UI thread and then applies them on
 * it. onCreate submits a BrandingLoader, which calls loadBranding, which posts a BrandingUpdater
 * to the activity's UI thread.
 */
package com.ixsarix.managers;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.fragment.FragmentEx;

/**
 * Fragment that loads the co-branding images in the background and applies
 * them on the UI thread
 */
public class CoBrandingFragment extends FragmentEx {
    final void loadBranding() {
        Activity activity = getActivity();
        // A null activity means the fragment is detached, so nothing is loaded or posted.
        if (activity != null) {
            // The marker file shows whether the images were already saved; if it is missing, they
            // are first written from resources.
            if (!BrandManager.brandingFileExists(activity)) {
                BrandManager.saveBrandingFiles(activity);
            }
            // Time consuming disk operations.
            final Drawable bannerDrawable = BrandManager.getBrandDrawable(
                    activity, BrandManager.BANNER_WHITE_BG);
            final Drawable brandingDrawable = BrandManager.getBrandDrawable(
                    activity, BrandManager.SPLASH_BOTTOM_LEFT);
            // Views may only be changed on the UI thread, so the drawables are handed over there.
            activity.runOnUiThread(new BrandingUpdater(this, activity, bannerDrawable, brandingDrawable));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackgroundWorker.submit(new BrandingLoader(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View retValue = new View(getActivity().getApplicationContext());
        retValue.setVisibility(View.GONE);
        return retValue;
    }

}
