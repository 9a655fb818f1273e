package com.zenrivio.vsmandroid;

import android.view.View;

/**
 * Shows the summary part and loads the threats
 */
class SummaryRevealTask implements Runnable
{
    final OdsSummary summary;
    
    SummaryRevealTask(OdsSummary summary)
    {
        this.summary = summary;
    }
    
    public void run()
    {
        // Touches views, so run it on the UI thread.
        summary.summaryPart.setVisibility(View.VISIBLE);
        summary.loadThreats();
    }
}
