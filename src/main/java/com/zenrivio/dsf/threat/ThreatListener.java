/*
 * Notified as a threat is added, completed, removed or fails under a named action; completion
 * tells whether the action was async.
 */
package com.zenrivio.dsf.threat;

import com.zenrivio.dsf.scan.core.Threat;

public interface ThreatListener {

	public void onAdded(String action, Threat threat);

	public void onCompleted(String action, Threat threat, boolean async);

	public void onRemoved(String action, Threat threat);

	public void onFailed(String action, Threat threat);
}
