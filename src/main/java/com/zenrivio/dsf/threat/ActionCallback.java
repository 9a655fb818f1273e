/*
 * Receives the outcome of an action run: the reported action name and whether it succeeded.
 */
package com.zenrivio.dsf.threat;

public interface ActionCallback {

	public void onFinished(String action, boolean success);
}
