package com.zenrivio.vsm.sdk;

/**
 * Virus Scanning Service Startup Callback.
 */
public interface VirusScanInitCallback {
  /**
   * Will be invoked before service initialization.
   */
  void onBegin();

  /**
   * Will be invoked when a service is ready.
   * @param svc_name The name of service
   * @param obj The service object
   */
  void onServiceRegistered(String svc_name, Object obj);

  /**
   * Will be invoked after the initialization is complete.
   */
  void onEnd();
}
