/*
 * Runnable that refreshes the state of the settings fragment it was built with.
 */
package com.zenrivio.vsm;

class SettingsRefreshTask implements Runnable
{

    SettingsRefreshTask(VSMSettingsFragment paramSettingsFragment)
    {
        settingsFragment = paramSettingsFragment;
    }

    @Override
    public void run()
    {
        // getActivity returns null once the fragment is detached, so the refresh is skipped in
        // that case.
        if (settingsFragment.getActivity() != null)
            settingsFragment.refreshState();
    }

    final VSMSettingsFragment settingsFragment;
}
