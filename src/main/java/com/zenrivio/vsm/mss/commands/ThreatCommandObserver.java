/*
 * Reacts to threat manager events. An added threat is sent at once as a VsmDetectionCommand on the
 * calling thread. A removed threat is recorded in the owner's shared list while a scan has opened
 * that list. When no scan runs and no threats remain, an all-empty detection command is sent
 * instead.
 */
package com.zenrivio.vsm.mss.commands;

import android.content.Context;

import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.res.StringIds;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.sdk.ThreatObserver;

import java.util.List;

public class ThreatCommandObserver implements ThreatObserver {
	final VsmCommandsObserver commands;

    public ThreatCommandObserver(VsmCommandsObserver owner, Context context) {
        this.commands = owner;
        this.commands.context = context;
    }

    /**
     * Arguments are cast by position to a name, a category and three Integers, so a wrong order or
     * type throws ClassCastException on the caller's thread.
     */
    private void dispatchDetection(Object... args) {
    	VsmDetectionCommand cmd = new VsmDetectionCommand(this.commands.context,
    			(String)args[0], (String)args[1], (Integer)args[2], (Integer)args[3], (Integer)args[4]);
    	cmd.execute(null);
    }

	@Override
	public List<String> getObservedTypes() {
		return null;
	}

	@Override
	public void onThreatAdded(Threat threat) {
		// Builds a label of the form "scheme: description (name)" from the threat's getters.
		String vname = threat.getScheme() + ": " + threat.getDescription() + " (" + threat.getName() + ")";
		String category = threat.getCategory();

		// A null or empty category is replaced by the localized empty-value string, so the command
		// carries that placeholder instead.
		if ((category == null) || (category.length() == 0)) {
			category = this.commands.context.getString(StringIds.vsm_str_empty_value);
		}
		// The type is sent as its enum ordinal, so reordering that enum changes the numbers sent.
		dispatchDetection(vname, category, threat.getType().ordinal(), 0, 1);
	}

	@Override
	public void onThreatChanged(Threat oldthreat, Threat newthreat) {
	}

	@Override
	public void onThreatRemoved(Threat threat) {

		/**
		 * Collects the removed threat for the consolidated report
		 * at the end of the scan.
		*/
		if(this.commands.threats!=null) {

			String category = threat.getCategory();
			category = (category == null) || 
					(category.length() == 0) ? 
							this.commands.context.getString(StringIds.vsm_str_empty_value) : category;
			
			// The type "1" is what ScanCommandObserver.onDone counts when it tallies removed
			// threats.
			this.commands.threats.add(new ThreatRecord(
					this.commands, String.valueOf(1), category));
		}
		
		// Returns early while a device scan runs or threats remain, so the empty record goes out
		// only once the list has emptied outside a scan.
		if(ScanRequests.isDeviceScanRunning(this.commands.context)
				|| this.commands.threatMgr.getThreatCount() != 0) return;
		
		//no scan running and no threats left: send an empty detection record
		dispatchDetection(null, null, 0, 0, 0); 

	}
}
