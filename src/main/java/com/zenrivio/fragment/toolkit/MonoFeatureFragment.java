package com.zenrivio.fragment.toolkit;

/**
 * Feature fragment that applies its state by enabling or disabling the entry.
 */
public class MonoFeatureFragment extends FeatureFragment
{
    @Override
    protected void applyState(boolean e) {
        // Uses a single enable toggle of the entry in place of the icon, summary and arrow updates
        // of FeatureFragment.
        setEntryEnabled(e);
    }
}
