/*
 * Help screen that reads its help URL, tutorial flag and per-context anchor from attribute sets.
 * onCreate and onRestart both call initContentView, which loads the URL and then calls
 * loadHelpAttributes. The shared attributes field is reassigned between attribute sets, so each
 * read uses whichever set was loaded last.
 */
package com.zenrivio.mdm.application;

import android.os.Bundle;

import com.zenrivio.attributes.AttributesManagerDelegate;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.help.OnlineHelpActivity;

public class MDMOnlineHelp extends OnlineHelpActivity
{
    /**
     * Gives a fixed anchor for the key "VSM" and null for any other key. The caller only passes a
     * non-null helpContext, so key.equals cannot see null here.
     */
    private String getHelpAnchorName(String key)
    {
        String anchor = null;
        if( key.equals("VSM") )
        {
            anchor = "";
        }
        
        return anchor;
    }
    
    @Override
    protected void loadHelpAttributes()
    {
        // The base set is read only for SupportTutorial, which defaults to false. The framework
        // set is loaded afterwards for the anchor.
        attributes = attributesManager.getAttributes("com.zenrivio.attributes");
        supportTutorial = attributes.getBoolean("SupportTutorial", false);

        if (helpContext != null)
        {
            attributes = attributesManager.getAttributes("com.zenrivio.attributes/framework");
            // The stored value wins over the fallback. For example, a helpContext of "VSM" looks
            // up "HelpAnchor_VSM" and falls back to getHelpAnchorName("VSM").
            helpAnchor = attributes.getString("HelpAnchor_" + helpContext, getHelpAnchorName(helpContext));
        }
    }
    
    @Override
    protected void initContentView()
    {
        attributesManager = new AttributesManagerDelegate(this);
        attributes = attributesManager.getAttributes("com.zenrivio.attributes/framework");
        helpUrl = attributes.getString("HelpUrl", null);
        LoggerHolder.verbose("MDMOnlineHelp", "Get help URL from attributes: " + helpUrl);

        loadHelpAttributes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setupView(savedInstanceState);
        initContentView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        // On restart the URL and anchor are read again, so attribute changes made while the screen
        // was stopped are picked up.
        initContentView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
