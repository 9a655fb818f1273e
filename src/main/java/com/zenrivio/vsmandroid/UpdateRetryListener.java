/*
 * Click handler that calls finishUpdate on its UpdateProgress, whichever view was clicked.
 */
package com.zenrivio.vsmandroid;

import android.view.View;

class UpdateRetryListener implements View.OnClickListener {
    final UpdateProgress owner;

    UpdateRetryListener(UpdateProgress parent) {
        owner = parent;
    }

    @Override
    public void onClick(View view) {
        owner.finishUpdate();
    }
}
