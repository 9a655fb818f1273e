/*
 * Forwards a click on its view to the owning AlertDetails by calling toggleUrlExpand on it.
 */
package com.zenrivio.vsmandroid;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    
    final AlertDetails details;

    ActionClickListener(final AlertDetails owner) {
        details = owner;
    }

    @Override
    public void onClick(View v) {
        details.toggleUrlExpand();
    }

}
