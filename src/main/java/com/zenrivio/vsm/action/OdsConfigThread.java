/*
 * Runs on a background thread and updates the service's watches after an on-demand-scan setting
 * changes. Only three keys have an effect. OdsType "0" clears all watches and "1" restores the
 * defaults. Either path key makes the thread re-read the stored path index and rebuild the watches
 * to match it.
 */
package com.zenrivio.vsm.action;

import com.zenrivio.vsm.config.VsmConfig;

class OdsConfigThread extends Thread {
	String value = "";
	String key;
	final AsfEventService service;

	public OdsConfigThread(AsfEventService service, String key, String value) {
		super();
		this.service = service;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		if (key == null || value == null) {
			return;
		}
		
		if (key.equals("OdsType") || key.equals("OdsScanPathIndex")
				|| key.equals("OdsScanPathReal")) {
			if (key.equals("OdsType")) {
				if (value.equals("0")) {
					service.clearWatches();
				} else if (value.equals("1")) {
					service.clearWatches();
					service.watchDefaultPaths();
				}
			} else {
				// The new index is read back from VsmConfig, not from value, and the default 3
				// selects the default paths. Index -1, 0 or 2 only clears the watches. An index
				// outside -1 to 4 leaves them unchanged.
				switch (VsmConfig.getInstance(service.getApplicationContext())
						.getInt("SETTINGS", "OdsScanPathIndex", 3)) {
				case -1:
				case 0:
					service.clearWatches();
					break;
					
				case 1:
					service.clearWatches();
					service.watchPresetPaths();
					break;
					
				case 2:
					service.clearWatches();
					break;
				case 3:
					service.clearWatches();
					service.watchDefaultPaths();
					break;
					
				case 4:
					String realPath;
					// The custom path falls back to "/" when it has not been stored.
					realPath = VsmConfig
							.getInstance(service.getApplicationContext())
							.getStringOrDefault("SETTINGS", "OdsScanPathReal", "/");

					service.clearWatches();
					// A custom path equal to defaultScanPath gets the full default set, not a
					// single watch.
					if (realPath.equals(service.defaultScanPath)) {
						service.watchDefaultPaths();
						break;
					}
					service.watchPath(realPath);
					
					break;
				}
			}
		}
	}
}
