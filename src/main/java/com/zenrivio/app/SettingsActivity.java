/*
 * Two-pane settings screen that can open directly on a pane named by the last segment of the
 * launching intent's action. It counts the sub panes shown, except those carrying a marker title,
 * in levelCount. That count is saved across recreation and feeds ensureMenuRebuildTask. The
 * pending pane name is taken in onCreate or onNewIntent and acted on once in onStart.
 */
package com.zenrivio.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrivio.fragment.FragmentEntry;
import com.zenrivio.fragment.FragmentEx;
import com.zenrivio.fragment.toolkit.TitleProvider;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;

public class SettingsActivity extends TwoPaneActivity {
    private String pendingTag;
    private int levelCount = 0;

    /**
     * Extracts last segment from Action intent
     * @param intent
     *  an Intent
     * @return a segment
     */
    protected String getLastActionSegment(final Intent intent){
        String result = null;
        String action = intent.getAction();
        int seg = action.lastIndexOf('.');
        // For example, action a.b.Privacy gives Privacy, while an action with no dot gives null.
        if(seg >= 0){
            result = action.substring(seg + 1);
        }
        return result;
    }

    @Override
    protected void showSubPane(FragmentEntry fragmentEntry) {
        super.showSubPane(fragmentEntry);
        if (fragmentEntry != null) {
            FragmentEx fragment = (FragmentEx) fragmentEntry.getFragment();
            // Panes whose title is DONT_COUNT_LEVEL_PREF are shown but not counted.
            if ((fragment instanceof TitleProvider) && !"DONT_COUNT_LEVEL_PREF".equals(((TitleProvider)fragment).getTitle())) {
                levelCount++;
            }
        }
    }

    @Override
    protected boolean ensureMenuRebuildTask() {
        // True when initContentView() is false and a counted pane has been shown, or when the back
        // stack holds more than one entry.
        return (!initContentView() && levelCount > 0) || getFragmentManagerCompat().getBackStackEntryCount() > 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.settings_screen);

        View v = findViewById(ViewIds.pageTitle);
        if(v != null && v instanceof TextView){
            ((TextView)v).setText(StringIds.menu_settings);
        }
        // Taken only on a fresh create, so a restored activity does not reapply the launch
        // intent's pane.
        if(savedInstanceState == null){
            pendingTag = getLastActionSegment(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pendingTag = getLastActionSegment(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // When initContentView() is true and no sub pane is showing, the sub-pane view is hidden.
        if(initContentView()){
            if(!isSubPaneShowing()){
                View subPane = findViewById(ViewIds.subPane);
                if(subPane != null){
                    subPane.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current count when the key is absent.
        levelCount = savedInstanceState.getInt("mfe:settings:switch_sub", levelCount);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("mfe:settings:switch_sub", levelCount);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If the pane exists, it is removed via removePaneTag and levelCount is set to -1, so the
        // next counted sub pane brings it to 0. The tag is cleared either way, so this runs once
        // per intent.
        if(pendingTag != null){
            if(findPaneByTag(pendingTag) != null){
                levelCount = 0 - 1;
                removePaneTag(pendingTag);
            }
            pendingTag = null;
        }
    }

}
