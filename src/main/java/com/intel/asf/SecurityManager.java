/*
 * Client-side entry point exposing a shared instance, the platform version, interface lookup by
 * name and version, session timeout and build info; each of its methods throws a RuntimeException
 * when called.
 */
package com.intel.asf;

public class SecurityManager {
	/**
	 * Service name string, distinct from the two interface names below, which are fully qualified
	 * within the com.intel.asf package.
	 */
	public static final String SECURITY_SERVICE = "security";
	public static final String APPLICATION_INTERFACE = "com.intel.asf.ApplicationSecurityManager";
	public static final String FILESYSTEM_INTERFACE = "com.intel.asf.FilesystemSecurityManager";
	public static final InterfaceVersion EVENT_HANDLER_VERSION = null;
	
	public static SecurityManager getInstance() {
		throw new RuntimeException("stub");
	}
	
	/**
	 * ASF revision of platform/framework.
	 */
	public int getAsfVersion() {
		throw new RuntimeException("stub");
	}
	
	public Object getInterface(String interfaceName, InterfaceVersion version) {
		throw new RuntimeException("stub");
	}
	
	/**
	 * Update timeout value for the active session.
	 */
	public boolean setTimeout(int millis) {
		throw new RuntimeException("stub");
	}
	
	// This build's version info.
	public BuildVersion getBuildVersion() {
		throw new RuntimeException("stub");
	}
}
