/*
 * Mutable schedule fields. triggerDate starts at 0, which VsmConfig's save methods reject until it
 * is set within 1 to 7.
 */
package com.zenrivio.vsm.config;

public class ScheduleSettings
{
	final VsmConfig owner;
	public boolean switchOn;
	public int interval;
	public int triggerDate;
	public int triggerTime;

	   public ScheduleSettings(VsmConfig config)
	   {
	      this.owner = config;
	      this.switchOn = false;
	      this.interval = 2;
	      this.triggerDate = 0;
	      this.triggerTime = 0;
	   }
}
