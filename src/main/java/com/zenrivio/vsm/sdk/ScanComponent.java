package com.zenrivio.vsm.sdk;

/**
 * This class implements the virus scan component disabling operation.
 */
public abstract class ScanComponent {
  /**
   * The current enable/disable state, shared by all components.
   */
  protected static boolean enabled = false;
  
  /**
   * Method to enable or disable virus scan component.
   * 
   * @param enable
   *          Pass <code>true</code> to enable and <code>false</code> to disable.
   */
  protected void setEnabled(boolean enable) {
    // The flag is static, so this call enables or disables every component at once; onDisable runs
    // only on the component it was called on.
    enabled = enable;
    if (!enable) {
      onDisable();
    }
  }
  
  /**
   * Returns whether the VSM components are enabled or not.
   * 
   * @return State of VSM component is returned.
   *         <code>true</code> means the component is enabled and <code>false</code> means the component is disabled.
   */
  protected boolean isEnabled() {
    return enabled;
  }
  
  /**
   * Called when <em>setEnabled(false)</em> is called.
   */
  protected abstract void onDisable();
}
