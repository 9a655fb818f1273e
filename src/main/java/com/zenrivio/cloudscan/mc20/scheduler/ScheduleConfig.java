package com.zenrivio.cloudscan.mc20.scheduler;

/**
 * period 1 is daily and 2 weekly, any other value cancels the alarm; timeOffset is seconds after
 * local midnight.
 */
public class ScheduleConfig {

    public int period = 0;
    public int weekDay = 0;
    public long timeOffset = 0;
}
