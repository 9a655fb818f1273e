package com.zenrivio.vsm.mss.commands;

import android.content.Context;

/**
 * Report-only command. execute does nothing.
 */
public class VsmDetectionCommand extends VsmBaseCommandEx {

	public VsmDetectionCommand(Context context, String id, String mw, int mt, int at, int rs) {
		super(context, "vdetect");
		// DO not report in case of invalid parameter
		if(id !=null) {
			long mixScanTime = System.currentTimeMillis();
			mixScanTime /= 1000;
			// Inside this class, Keys means the nested enum, not VsmBaseCommandEx.Keys.
			putLong(Keys.tm, mixScanTime);
			putString(Keys.id, id);
			putString(Keys.mw, mw);
			putInt(Keys.mt, mt);
			putInt(Keys.at, at);
			putInt(Keys.rs, rs);
		}
		reportStatus(context);
	}

	@Override
	public void execute() { }

	public enum Keys{
		tm,   // scan time
		id,   // detection id
		mw,   // malware name
		mt,   // malware type
		at,   // action type
		rs,   // report status
	}
}
