/*
 * Clears the summary whenever the state is applied as not selected.
 */
package com.zenrivio.fragment.toolkit;

public class SecurityReportEntryFragment extends FeatureFragment {

	@Override
	protected void applyState(boolean selected) {
		super.applyState(selected);
		
		if (!selected) {
			setSummary(null);
		}
	}
	

}
