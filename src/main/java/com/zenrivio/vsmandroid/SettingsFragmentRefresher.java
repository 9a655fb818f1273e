package com.zenrivio.vsmandroid;

/**
 * Refreshes the fragment's preference controller if one is set
 */
class SettingsFragmentRefresher implements Runnable
{
    final OdsSettingsFragment fragment;
    
    SettingsFragmentRefresher(OdsSettingsFragment fragment)
    {
        this.fragment = fragment;
    }
    
    public void run()
    {
        // Does nothing without a controller. A set controller must be an OdsPreferenceController
        // or the cast throws.
        if(fragment.prefChangeHandler != null) {
            ((OdsPreferenceController)fragment.prefChangeHandler).refresh();
        }
    }
}
