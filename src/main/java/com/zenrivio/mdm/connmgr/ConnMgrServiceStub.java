/*
 * Serves the client command calls of the connection manager service. Nearly every call logs the
 * caller location, then checkCaller refuses any process whose pid differs from the id held in
 * service.clientTracker, and the request is then forwarded to service.configManager or
 * service.controller. Any exception from that forwarded call is logged and rethrown wrapped in
 * IllegalStateException. Caller and argument checks throw before the try block, so they reach the
 * client unwrapped. Calls returning log lists convert TimedMessage entries through toSecurityLogs.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Looper;
import android.text.TextUtils;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.scancontrol.TimedMessage;
import com.zenrivio.wsstorage.StateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class ConnMgrServiceStub extends MdmCmdStub
{
    final MdmConnMgrService service;
    
    ConnMgrServiceStub(MdmConnMgrService s)
    {
        service = s;
    }

    /**
     * Accepts interval 0 or 1, dayOfWeek 0 to 6, hour 0 to 23 and minute 0 to 59, logging all four
     * and throwing IllegalStateException otherwise; for example (1, 6, 23, 59) passes while (0, 7,
     * 0, 0) fails on the day alone.
     */
    private void checkSchedule(int interval, int dayOfWeek, int hour, int minute)
    {
        if (((interval != 0) && (interval != 1)) || (dayOfWeek < 0) || (dayOfWeek > 6) || (hour < 0) || (hour > 23) || (minute < 0) || (minute > 59))
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " Argument wrong interval = "+interval +" weeDay = "+dayOfWeek+" hour = "+hour+" minute = "+minute);
            throw new IllegalStateException("Wrong scheduled arguments.");
        }
    }
    
    /**
     * Compares the Binder calling pid with the id stored by ClientSession.setSession, which
     * MdmServiceBinder fills with the accepted caller's pid; while no client is accepted that id
     * is -1, so no real pid matches and every call is refused.
     */
    private void checkCaller()
    {
        if (getCallingPid() != service.clientTracker.getUid())
        {
            throw new IllegalStateException("Unauthorized user.");
        }
    }

    @Override
    public List<IPCSecurityLog> queryLogs(String language, String country, String variant)
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();
        
        // Checked before the try, so a null locale part reaches the caller as this
        // IllegalStateException itself rather than wrapped.
        if ((language == null) || (country == null) || (variant == null))
        {
            throw new IllegalStateException("Locale argument error.");
        }
        
        Locale locale = new Locale(language, country, variant);

        try
        {
            List<TimedMessage> all = service.configManager.getLocalizedThreatNames(locale);

            return toSecurityLogs(all);
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Maps each TimedMessage to an IPCSecurityLog of its time and message, keeping list order and
     * logging every entry; an empty input yields an empty list, and a null input fails on
     * all.size(), which the callers' catch blocks turn into IllegalStateException.
     */
    protected List<IPCSecurityLog> toSecurityLogs(List<TimedMessage> all)
    {
        List<IPCSecurityLog>    logs = new ArrayList<IPCSecurityLog>(all.size());
        
        for (TimedMessage m : all)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " Time = "+m.getTime() + "Desc = "+m.getMessage());
            
            logs.add(new IPCSecurityLog(m.getTime(),m.getMessage()));
        }

        return logs;
    }
  
    @Override
    public void start()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());

        checkCaller();

        try
        {
            // The license comes from the accepted client's KeyBase and is pushed to the
            // controller's notifyStatus; a failure in either lookup is caught and wrapped like the
            // other calls.
            LoggerHolder.verbose("MDM", service.callerLocation() + " license = " + service.clientTracker.getSession().license);

        	service.controller.notifyStatus(service.clientTracker.getSession().license);
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);

            throw new IllegalStateException(e);
        }
    }

    /**
     * The schedule is validated before the try, so a bad value never reaches setScheduledScan.
     */
    @Override
    public void setWindow(int interval, int dayOfWeek, int hour, int minute)
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();

        checkSchedule(interval, dayOfWeek, hour, minute);

        try
        {
            service.configManager.setScheduledScan(interval, dayOfWeek, hour, minute);
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }

    /**
     * The caller check runs before the null test, so an unauthorized process gets
     * IllegalStateException even when passing null, and only the accepted client sees
     * IllegalArgumentException.
     */
    @Override
    public void registerListener(MdmEventListener listener)
    {
        checkCaller();

        if (listener == null)
        {
            throw new IllegalArgumentException("listener shouldn't be null!");
        }
       
        try
        {
            service.configManager.addEventListener(listener);
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores the flag through setOasEnabled; isEnabled reads the same setting back through
     * isOasEnabledNow.
     */
    @Override
    public void setEnabled(boolean flag)
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();
        
        try
        {
            service.configManager.setOasEnabled(flag);
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }

    /**
     * Delegates to service.releaseResources(); this method itself does not clear clientTracker.
     */
    @Override
    public void stop()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();

        try
        {
        	service.releaseResources();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same checks as setWindow, but the validated schedule is stored through setScheduledUpdate
     * instead of setScheduledScan.
     */
    @Override
    public void clearWindow(int interval, int dayOfWeek, int hour, int minute)
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();
        
        checkSchedule(interval, dayOfWeek, hour, minute);

        try
        {
            service.configManager.setScheduledUpdate(interval, dayOfWeek, hour, minute);
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }

    /**
     * Mirrors registerListener, with the caller check and the null check in the same order.
     */
    @Override
    public void unregisterListener(MdmEventListener listener)
    {
        checkCaller();
        
        if (listener == null)
        {
            throw new IllegalArgumentException("listener shouldn't be null!");
        }
        
        try
        {
            service.configManager.removeEventListener(listener);
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores the flag through setOssEnabled; isScanning reads it back through isOssEnabledNow.
     */
    @Override
    public void setNotifyEnabled(boolean flag)
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();

        try
        {
            service.configManager.setOssEnabled(flag);
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prepares a Looper on the calling thread before startUpdate, as refresh and getVersion do
     * before their calls.
     */
    @Override
    public void reset()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();
        
        ensureLooper();
        try
        {
            service.configManager.startUpdate();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores the flag through setOsuEnabled; isRunning reads it back through isOsuEnabledNow.
     */
    @Override
    public void setAutoRemove(boolean flag)
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();
        
        try
        {
            service.configManager.setOsuEnabled(flag);
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void refresh()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();
        
        ensureLooper();
        
        try
        {
            service.configManager.startDeviceScan();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Runs importOasSettingsNow; no log list is touched here.
     */
    @Override
    public void clearLogs()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();

        try
        {
            service.configManager.importOasSettingsNow();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Runs applyUpdateSettingsNow on configManager.
     */
    @Override
    public void flushLogs()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();
 
        try
        {
            service.configManager.applyUpdateSettingsNow();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Runs refreshUpdateSettingsNow on configManager.
     */
    @Override
    public void sync()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();

        try
        {
            service.configManager.refreshUpdateSettingsNow();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }
    
    @Override
    public String getVersion()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();
        
        ensureLooper();
        
        try
        {
            return service.configManager.getUpdateVersion();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isEnabled()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();

        try
        {
            return service.configManager.isOasEnabledNow();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isScanning()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();

        try
        {
            return service.configManager.isOssEnabledNow();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isRunning()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();

        try
        {
            return service.configManager.isOsuEnabledNow();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }
   
    
    /**
     * Same conversion as queryLogs, but taken from getThreatNames with no locale.
     */
    @Override
    public List<IPCSecurityLog> getLogs()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());

        checkCaller();
        
        try
        {
            List<TimedMessage> all = service.configManager.getThreatNames();

            return toSecurityLogs(all);
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Returns configManager.getAppVersion() unchanged.
     */
    @Override
    public String getServerUrl()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());

        checkCaller();
        
        try
        {
            return service.configManager.getAppVersion();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }
    
    
    @Override
    public long getLastUpdateTime()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());

        checkCaller();
        
        try
        {
            return service.configManager.getLastUpdateDate();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Answers with configManager.isVsmLicensed().
     */
    @Override
    public boolean isPolicyApplied()
    {
        LoggerHolder.verbose("MDM", service.callerLocation());

        checkCaller();
        
        try
        {
            return service.configManager.isVsmLicensed();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the activation flag from the StateManager of the application context instead of going
     * through configManager.
     */
    @Override
    public boolean isConnected() {
        StateManager stateManager =  StateManager.getInstance(service.getApplicationContext());
        return stateManager.isActivated();
    }

    /**
     * True only when a user PIN is stored; TextUtils.isEmpty counts a null or zero-length PIN as
     * none.
     */
    @Override
    public boolean isSecure() {
        StateManager stateManager =  StateManager.getInstance(service.getApplicationContext());
        String userPin = stateManager.getUserPin();
        return !TextUtils.isEmpty(userPin);
    }

    /**
     * Returns the service's retryLimit field as the state value.
     */
    @Override
    public int getState() {
        return service.retryLimit;
    }

    /**
     * Returns the account id kept by StateManager.
     */
    @Override
    public String getDeviceId() {
        StateManager stateManager =  StateManager.getInstance(service.getApplicationContext());
        return stateManager.getEbizAccountId();
    }

    @Override
    public List<Threat> getThreats()
    {
        checkCaller();

        try
        {
            return service.configManager.getThreats();
        }
        catch (Exception e)
        {
            // Logs a fixed message instead of the caller location, then wraps the exception like
            // the other calls.
            LoggerHolder.verbose("MDM", "getAllThreats() exception!", e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * Get Last scan time of the device.
     */
    @Override
    public long getLastScanTime()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());

        checkCaller();
        
        try
        {
            return service.configManager.getLastScanDate();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
        
            throw new IllegalStateException(e);
        }
    }
    
    @Override
    public long getTotalCount()
    {
        LoggerHolder.verbose("MDM", "" + service.callerLocation());
        
        checkCaller();

        try
        {
            // Returns configManager.getLastCheckDate() as the count value.
            return service.configManager.getLastCheckDate();
        }
        catch (Exception e)
        {
            LoggerHolder.verbose("MDM", service.callerLocation() + " exception!", e);
            
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Looper.prepare throws if the thread already has a Looper, hence the myLooper test; once
     * prepared, the Looper stays attached to that binder thread for later calls.
     */
    protected void ensureLooper()
    {
        if (Looper.myLooper() == null)
        {
            Looper.prepare();
        }
    }
}
