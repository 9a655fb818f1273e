/*
 * ActivityPlugin that does nothing: every callback has an empty body, and each boolean method
 * returns false. Plugged into BaseActivity2, it leaves behaviour as if there were no plugin. Back
 * presses fall through to the platform, ORed menu results keep the superclass answer, and
 * unhandled menu items stay unhandled.
 */
package com.zenrivio.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class DefaultActivityDelegate implements ActivityPlugin {

    /**
     * Has no fields, so one instance can serve any number of activities.
     */
    public DefaultActivityDelegate() {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override // onNewIntent
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override // onConfigurationChanged
    public void onConfigurationChanged(Activity activity, Configuration config) {
    }

    @Override // onApplyTheme
    public void onApplyTheme(Activity activity, Resources.Theme theme, int resid, boolean first) {
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onTitleChanged(Activity activity, CharSequence title, int color) {
    }

    @Override // handleBackPressed
    public boolean handleBackPressed() {
        // Returning false lets BaseActivity2.onBackPressed call the platform back handling.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(Activity activity, int featureId, MenuItem item) {
        // onMenuItemSelected asks this only after the superclass declined, so false leaves the
        // item unhandled.
        return false;
    }

    @Override
    // onPrepareOptionsMenu
    public boolean onPrepareOptionsMenu(Activity activity, Menu menu) {
        // BaseActivity2 ORs this into the superclass result, so false changes nothing.
        // onCreateOptionsMenu below works the same way.
        return false;
    }

    @Override
    public void onStart(Activity activity) {
        // empty
    }

    @Override
    public void onPostCreate(Activity activity, Bundle outState) {
        // empty
    }

    @Override
    // onCreateOptionsMenu
    public boolean onCreateOptionsMenu(Activity activity, Menu menu) {
        return false;
    }

    @Override
    public void onStop(Activity activity) {
        // empty
    }

    @Override
    public void onPreCreate(Activity activity, Bundle savedInstanceState) {
        // empty
    }

    @Override
    public void onOptionsMenuClosed(Activity activity, Menu menu) {
        // empty
    }

    @Override
    public void onPause(Activity activity) {
        // empty
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        // empty
    }

    @Override
    public void onResume(Activity activity) {
        // empty
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle outState) {
        // empty
    }

    @Override
    public void onPostResume(Activity activity) {
        // empty
    }

    @Override
    public void onUserLeaveHint(Activity activity) {
        // empty
    }

    @Override
    public void onUserInteraction(Activity activity) {
        // empty
    }

    @Override
    public void onLowMemory(Activity activity) {
        // empty
    }
}
