package com.zenrivio.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * A plugin that receives the callbacks of its hosting activity.
 */

public interface ActivityPlugin {
	/**
	 * This method is called in the onDestroy callback of the hosting activity
	 * @param activity The host activity whose onDestroy callback was called.
	 */
	void		 onDestroy(Activity activity);

	/**
	 * This method is called in the onNewIntent callback of the hosting activity
	 * @param activity The host activity whose onNewIntent callback was called.
	 */
	void         onNewIntent(Activity activity, Intent intent);

	/**
	 * This method is called in the onConfigurationChanged callback of the hosting activity
	 * @param activity The host activity whose onConfigurationChanged callback was called.
	 */
	void         onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * This method is called in the onApplyThemeResource callback of the hosting activity
     * @param activity The host activity whose onApplyThemeResource callback was called.
     */
	void         onApplyTheme(Activity activity, Resources.Theme theme, int resId, boolean first);

    /**
     * This method is called in the onCreate callback of the hosting activity
     * @param activity The host activity whose onCreate callback was called.
     */
	void         onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * This method is called in the onTitleChanged callback of the hosting activity
     * @param activity The host activity whose onTitleChanged callback was called.
     * @param title the new title.
     * @param color the new display color of the title.
     */
	void         onTitleChanged(Activity activity, CharSequence title, int color);


    /**
     * This method is called when the hosting activity handles the back key
     * @return true, if the plugin has handled the back otherwise false.
     */
	boolean         handleBackPressed();

	/**
	 * Returns true if the plugin consumed the selected item. In CompositePlugin the first plugin
	 * to return true stops the call, so later plugins never receive that item and the order in
	 * which plugins are added decides which one wins. The other boolean callbacks for the options
	 * menu are sent to every plugin regardless of earlier results.
	 */
	boolean         onOptionsItemSelected(Activity activity, int featureId, MenuItem item);
	
    /**
     * This method is called in the onPrepareOptionsMenu callback of the hosting activity
     * @param activity The host activity whose onPrepareOptionsMenu callback was called.
     */
	boolean 		 onPrepareOptionsMenu(Activity activity, Menu menu);

    /**
     * This method is called in the onStart callback of the hosting activity
     * @param activity The host activity whose onStart callback was called.
     */
	void         onStart(Activity activity);
	
    /**
     * This method is called in the onPostCreate callback of the hosting activity
     * @param activity The host activity whose onPostCreate callback was called.
     */
	void        onPostCreate(Activity activity, Bundle outState);
	
    /**
     * This method is called in the onCreateOptionsMenu callback of the hosting activity
     * @param activity The host activity whose onCreateOptionsMenu callback was called.
     */
	boolean		onCreateOptionsMenu(Activity activity, Menu menu);

    /**
     * This method is called in the onStop callback of the hosting activity
     * @param activity The host activity whose onStop callback was called.
     */
	void         onStop(Activity activity);

    /**
     * This method is called in the onPreCreate callback of the hosting activity
     * @param activity The host activity whose onPreCreate callback was called.
     */
	void        onPreCreate(Activity activity, Bundle savedInstanceState);


    /**
     * This method is called in the onOptionsMenuClosed callback of the hosting activity
     * @param activity The host activity whose onOptionsMenuClosed callback was called.
     */
	void        onOptionsMenuClosed(Activity activity, Menu menu);

    /**
     * This method is called in the onPause callback of the hosting activity
     * @param activity The host activity whose onPause callback was called.
     */
	void        onPause(Activity activity);

    /**
     * This method is called in the onSaveInstanceState callback of the hosting activity
     * @param activity The host activity whose onSaveInstanceState callback was called.
     */
	void        onSaveInstanceState(Activity activity, Bundle savedInstanceState);

    /**
     * This method is called in the onResume callback of the hosting activity
     * @param activity The host activity whose onResume callback was called.
     */
	void        onResume(Activity activity);

    /**
     * This method is called in the onRestoreInstanceState callback of the hosting activity
     * @param activity The host activity whose state is restored.
     * @param savState The bundle the state is restored from.
     */
	void        onRestoreInstanceState(Activity activity, Bundle savState);

	/**
	 * This method is called in the onPostResume callback of the hosting activity
	 * @param activity The host activity whose onPostResume callback was called.
	 */
	void        onPostResume(Activity activity);

	/**
	 * This method is called in the onUserLeaveHint callback of the hosting activity
	 * @param activity The host activity whose onUserLeaveHint callback was called.
	 */
    void        onUserLeaveHint(Activity activity);

    /**
     * This method is called in the onUserInteraction callback of the hosting activity
     * @param activity The host activity whose onUserInteraction callback was called.
     */
    void        onUserInteraction(Activity activity);

    /**
     * This method is called in the onLowMemory callback of the hosting activity
     * @param activity The host activity whose onLowMemory callback was called.
     */
    void        onLowMemory(Activity activity);
}
