/*
 * Callback that TimeSpinnerChangeListener invokes with the hour and minute just set.
 */
package com.zenrivio.vsmandroid;

public interface TimeChangeListener {
    void onTimeChanged(int hour, int minute);
}
