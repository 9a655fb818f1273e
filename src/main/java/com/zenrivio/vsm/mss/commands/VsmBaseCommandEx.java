package com.zenrivio.vsm.mss.commands;

import android.content.Context;

import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.util.TimeZone;

/**
 * Extension of VsmBaseCommand.
 * Attaches the protection status and the scan and update times to the command.
 */
public abstract class VsmBaseCommandEx extends VsmBaseCommand {
	/**
	 * Status fields that reportStatus attaches to every command.
	 */
	public enum Keys {
		ps, // protection status
		ls, // last scan time
		lu, // last update time
		ns  // next scan time
	};
    VsmConfig settings = null;

    /**
	 * Constructs the object with context and command name.
	 *
	 * @param context the context.
	 * @param command the command name.
	 */
	public VsmBaseCommandEx(Context context, String command) {
		super(context, command);
		settings = VsmConfig.getInstance(context);
	}

	/**
	 * Returns 0 when all three switches are on, 2 when all are off, and 1 for any mix. A switch
	 * that is not set counts as on.
	 */
	public static int getProtectionMode(Context context) {
		int retVal = 1;
		boolean oasSwitch = VsmConfig.getInstance(context).getBoolean(
				"SETTINGS", "OasSwitch", true);
		boolean ossSwitch = VsmConfig.getInstance(context).getBoolean(
				"SETTINGS", "OssSwitch", true);
		boolean osuSwitch = VsmConfig.getInstance(context).getBoolean(
				"SETTINGS", "OsuSwitch", true);

		if (oasSwitch && ossSwitch && osuSwitch) {
			retVal = 0;
		} else if (!oasSwitch && !ossSwitch && !osuSwitch) {
			retVal = 2;
		}

		return retVal;
	}

    protected void reportStatus( Context context ) {

        /*
         * query item 1	: protectionStatus
         * 0 : no threats and OSS/OAS/OSU switches are turned on.
         * 1 : no threats and not all switches are turned on.
         * 2 : threats found.
         */
        VirusScanMgr vsmMgr = VirusScanMgr.getInstance(context);
        ThreatMgr threatMgr = (ThreatMgr)vsmMgr.getService("sdk:ThreatMgr");

        // Found threats take precedence over the switch state.
        int protectMode =
                (threatMgr != null && threatMgr.getThreatCount() > 0 ) ?
                        2 :
                        ( getProtectionMode( context ) == 0 ?
                                0 :
                                1 );

        /*
         * query item 2	: lastScanTime
         */
        long mixScanTime = System.currentTimeMillis();
        // This is the zone offset in seconds. For example, UTC+8 gives 28800000 ms / 1000 = 28800.
        // Adding it turns epoch seconds into local-time seconds.
        long timeOffset = TimeZone.getDefault().getOffset(mixScanTime)/1000;
        mixScanTime /= 1000;
        // reportLastScan is stored in seconds (see VsmScanCommand). When it is absent, the current
        // time is used.
        long tempTime = settings.getLong("SETTINGS", "reportLastScan", mixScanTime);
        tempTime += timeOffset;

        /*
         * query item 3	: lastUpdateTime
         */
        long mixUpdateTime = mixScanTime;
        long tempUpdateTime = settings.getLong("SETTINGS", "reportLastUpdate", mixUpdateTime);
        // When the stored value is exactly this constant, it is treated as not set and the current
        // time is used.
        if(Long.toString(tempUpdateTime).equals("1318818380000"))
        {
            tempUpdateTime = mixUpdateTime;
        }
        tempUpdateTime += timeOffset;

        /*
         * query item 4	: nextScanTime
         */
        long mixNextScanTime = mixScanTime * 1000;
        long tempNextScanTime = settings.getLong("SETTINGS", "OssNextTime", mixNextScanTime);
        // the stored next scan time is in milliseconds
        if (Long.toString(tempNextScanTime).equals("1295378940826"))
        {
            tempNextScanTime = mixNextScanTime;
        }

        putInt(Keys.ps, protectMode);
        putLong(Keys.ls, tempTime);
        putLong(Keys.lu, tempUpdateTime);
        // Only the next scan time is converted from milliseconds here. ls and lu are already in
        // seconds.
        putLong(Keys.ns, tempNextScanTime / 1000 + timeOffset);
    }
}
