/*
 * Declares the command set a bound client uses to control and query the MDM service, from start
 * and stop through log and threat retrieval to listener registration. MdmCmdStub maps each method
 * to a transaction code on the service side.
 */
package com.zenrivio.mdm.connmgr;

import android.os.IInterface;

import java.util.List;

public interface MdmCmd extends IInterface
{

    void clearLogs();

    void clearWindow(int dif, int mingw, int maxgw, int month);

    void flushLogs();

    List<IPCSecurityLog> getLogs();

    long getLastScanTime();
    
    long getLastUpdateTime();
    
    String getServerUrl();

    long getTotalCount();

    List<Threat> getThreats();

    String getVersion();

    String getDeviceId();
    
    boolean isEnabled();

    boolean isScanning();

    boolean isConnected();

    boolean isRunning();
    
    boolean isSecure();

    int getState(); 

    boolean isPolicyApplied();

    List<IPCSecurityLog> queryLogs(String vender, String productId,
            String session_key);

    void refresh();

    /**
     * Listeners arrive as binders and are unwrapped through MdmEventListenerStub.asInterface, so a
     * null binder reaches the implementation as null.
     */
    void registerListener(MdmEventListener listener);

    void reset();

    void setAutoRemove(boolean autoRemove);

    void setEnabled(boolean status);

    void setNotifyEnabled(boolean isEnabled);

    void setWindow(int dif, int mingw, int maxgw, int month);

    void start();

    void stop();

    void sync();

    void unregisterListener(MdmEventListener listener);

}
