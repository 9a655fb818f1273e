/*
 * Background job that removes an uninstalled package from the owner's trusted list, but only when
 * that package is currently trusted.
 */
package com.zenrivio.vsm.sdk.manager;

class PackageRemovalTask implements Runnable {
	final String packageName;
	final AppListManager owner;
	
	PackageRemovalTask(AppListManager owner, String pkgname){
		this.owner = owner;
		packageName = pkgname;
	}
	
	@Override
	public void run() {
		if (owner.isTrusted(packageName)){
			owner.removeThreat(packageName);
		}
	}
}
