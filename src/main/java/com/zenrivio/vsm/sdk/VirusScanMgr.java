package com.zenrivio.vsm.sdk;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.sustention.SustentionLock;
import com.zenrivio.sustention.SustentionManagerDelegate;
import com.zenrivio.vsm.sdk.manager.AppListManager;
import com.zenrivio.vsm.sdk.manager.DeviceScanMgrImpl;
import com.zenrivio.vsm.sdk.manager.McsUpdateMgrImpl;
import com.zenrivio.vsm.sdk.manager.RealtimeScanMgrImpl;
import com.zenrivio.vsm.sdk.manager.ThreatMgrImpl;

/**
 * Java layer virus scanning service provider, custom applications can get related services by calling VirusScanMgr API. Only one VirusScanMgr instance exists at a time.
 */
public class VirusScanMgr {
  private static final String TAG = "VirusScanMgr";

  /**
   * One instance per process, created by the first call with a non-null context.
   */
  private static VirusScanMgr instance = null;

  /**
   * Guards state and sustentionLock; callers of init wait on it until state reaches 2.
   */
  private static Object lock = new Object();
  
  private Context context = null;
  // 0: not initialized, 1: initializing, 2: initialized
  private int state = 0;
  
  private boolean enabled = false;
  private SustentionLock sustentionLock;

  private DeviceScanMgr deviceScanMgr = null;
  
  private RealtimeScanMgr realtimeScanMgr = null;
  
  private ThreatMgr threatMgr = null;
  
  private TrustedThreatMgr trustedThreatMgr = null;
  
  private McsUpdateMgr mcsUpdateMgr = null;

  /**
   * Keeps the application context, so the instance does not hold on to the caller's own context.
   */
  private VirusScanMgr(Context context) {
    this.context = context.getApplicationContext();
  }

  /**
   * Returns null only while no instance exists and context is null; later calls ignore the
   * context.
   */
  public static synchronized VirusScanMgr getInstance(Context context) {
    if (instance == null) {
      if (context == null) {
        return null;
      }
      instance = new VirusScanMgr(context);
    }
    return instance;
  }

  
  /**
   * Gets the service object of the virus scanning.
   * 
   * @param serviceName
   *        requested service name. Here are available serviceNames:
   *        -sdk:DeviceScanMgr : For Device Scanning
   *        -sdk:RealtimeScanMgr : For Realtime Scanning
   *        -sdk:TrustedThreatMgr : For Trusted Management
   *        -sdk:ThreatMgr : For Threat Management
   *        -sdk:McsUpdateMgr : For Signature Update Management
   * @return the service, or null if not initialized or the name is unknown.
   */
  public Object getService(String serviceName) {
    // Returns null until init has fully completed, so no caller sees a partly filled set of
    // managers.
    Object target = null;
    synchronized (lock) {
      if (2 != state) {
        return target;
      }
    }
    if (serviceName.equals("sdk:DeviceScanMgr")) {
        target = deviceScanMgr;
    } else if (serviceName.equals("sdk:RealtimeScanMgr")) {
        target = realtimeScanMgr;
    } else if (serviceName.equals("sdk:ThreatMgr")) {
        target = threatMgr;
    } else if (serviceName.equals("sdk:TrustedThreatMgr")) {
      target = trustedThreatMgr;
    } else if (serviceName.equals("sdk:McsUpdateMgr")) {
      target = mcsUpdateMgr;
    }

    return target;
  }

  /**
   * Initializes the virus scanning service. Acquires default services and register them.
   * 
   * @param callback receives the initialization events
   * 
   */
  public void init(VirusScanInitCallback callback) {
    synchronized (lock) {
      // Only the first caller runs the setup. A caller arriving during setup waits for it to end
      // and returns without its callback being called.
      switch (state) {
      case 0: 
          state = 1;
          break;
      case 2: 
          return;
      default: 
        while (1 == state) {
          try {
            lock.wait();
          } catch (Exception ex) {
          }
        }
        return;
      }
    }
    // Runs outside the lock; managers are created and reported in this fixed order.
    boolean done = false;
    try {
      callback.onBegin();
      deviceScanMgr = DeviceScanMgrImpl.getInstance(context);
      callback.onServiceRegistered("sdk:DeviceScanMgr", deviceScanMgr);
      realtimeScanMgr = RealtimeScanMgrImpl.getInstance(this.context);
      callback.onServiceRegistered("sdk:RealtimeScanMgr", realtimeScanMgr);
      threatMgr = ThreatMgrImpl.getInstance(this.context);
      callback.onServiceRegistered("sdk:ThreatMgr", threatMgr);
      trustedThreatMgr = AppListManager.getInstance(context);
      callback.onServiceRegistered("sdk:TrustedThreatMgr", trustedThreatMgr);
      mcsUpdateMgr = McsUpdateMgrImpl.getInstance(context);
      callback.onServiceRegistered("sdk:McsUpdateMgr", mcsUpdateMgr);
      callback.onEnd();
      LoggerHolder.verbose(TAG, "Virus scan manager initialized.");
      done = true;
    } finally {
      // State 2 is published and waiters are woken only after every manager field is set.
      synchronized (lock) {
        state = done ? 2 : 0;
        lock.notifyAll();
      }
    }
  }
  

  /**
   * Enables or disables all the virus scanning services.
   * 
   * @param enable set true to enable all the minor services and set false to disable them
   * 
   */
  public void setEnabled(boolean enable) {
    // Ignored until init has completed.
    synchronized (lock) {
      if (2 != state) {
        return;
      }
    }
    enabled = enable;
    synchronized (lock) {
      if (enable) {
          // At most one sustention lock is held: repeated enables do not acquire another, and
          // disable releases it.
          if (sustentionLock == null) {
            SustentionManagerDelegate mgr = new SustentionManagerDelegate(context);
            sustentionLock = mgr.acquireLock();
          }
      } else {
        if (sustentionLock != null) {
          sustentionLock.release(context);
          sustentionLock = null;
        }
      }
    }
    ((ScanComponent) deviceScanMgr).setEnabled(enable);
    ((ScanComponent) realtimeScanMgr).setEnabled(enable);
    ((ScanComponent) threatMgr).setEnabled(enable);
    ((ScanComponent) trustedThreatMgr).setEnabled(enable);
    ((ScanComponent) mcsUpdateMgr).setEnabled(enable);
  }
  

  /**
   * Returns whether the all the services are enabled or not.
   * 
   * @return boolean True if the service is enabled and false if the service is disabled.
   */
  public boolean isEnabled() {
    // Reports false before init, whatever setEnabled was last given.
    synchronized (lock) {
      if (2 != state) {
        return false;
      }
    }
    return enabled;
  }
}
