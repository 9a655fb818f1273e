package com.zenrivio.dsf.threat;

import android.content.Intent;

/**
 * Called at most once per launch, from whichever thread calls ActivityResultBroker.dispatchResult
 * with the matching request code.
 */
public interface ResultCallback {

    /**
     * Invoked when the result of a child Activity is dispatched.
     * A resultCode is provided to indicate why the Activity
     * was terminated. An optional Intent object can also
     * be associated with the result.
     *
     * @param resultCode An <tt>int</tt> value that represents
     * the result code associated with the activity's return.
     * @param resultIntent An <tt>Intent</tt> value that may
     * contain additional information about the Intent, or
     * may be null if none was provided.
     */
    void onResult(int resultCode, Intent resultIntent);

}
