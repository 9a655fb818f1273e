/*
 * Mutable holder for on-demand scan choices. The constructor fills in defaults and turns cloudScan
 * on only when the owning VsmConfig reports cloud scanning as supported.
 */
package com.zenrivio.vsm.config;

import android.content.Context;

public class OnDemandOptions
{
	final VsmConfig owner;
	public boolean messageScan;
	public boolean packageScan;
	public int scanPathIndex;
	public String scanPathReal;
	public boolean compress;
	public boolean cloudScan;
	public boolean reserved;

	   public OnDemandOptions(VsmConfig config, Context context)
	   {
	      this.owner = config;
	      this.messageScan = false;
	      this.packageScan = false;
	      this.scanPathIndex = 3;
	      this.scanPathReal = null;
	      this.compress = true;
	      this.cloudScan = false;
	      this.reserved = false;
	      if (config.isCloudScanSupported())
	        this.cloudScan = true;
	   }
}
