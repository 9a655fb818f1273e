/*
 * Receives batches of reputation results and turns each one into an action on the owning
 * OasScanApp's callback. Batches are processed only while the owner is enabled. Each result that
 * has a package key is checked against the trusted list first, then classified by the threat
 * manager as malicious, safe or neither. A malicious result becomes a reported Threat with its
 * rating attached, a safe one is sent as an event for the package's URI, and any other result is
 * dropped. onNames does nothing.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.cloudscan.sync.ScanResult2;
import com.zenrivio.cloudscan.sync.ScanListener;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.StringIds;
import com.zenrivio.utils.LogRecords;
import com.zenrivio.vsm.infection.PackageUtils;
import com.zenrivio.vsm.infection.ThreatConverter;

import java.util.List;

class ReputationChangeListener implements ScanListener {
    
    final OasScanApp owner;

    ReputationChangeListener(final OasScanApp app) {
        owner = app;
    }

    @Override
    public void onNames(List<String> names) {
        
    }
    
    @Override
    public void onResults(List<ScanResult2> results) {
        // A null or empty batch, or any batch that arrives while the task is stopped, is ignored
        // as a whole.
        if (owner.enabled && results != null && results.size() != 0) {
            LoggerHolder.verbose("AssistOasPackageScan", "onChange repution list size: " + results.size());
            for (ScanResult2 r : results) {
                // Results without a devKey have no package name to check, so they are skipped.
                if (r.devKey != null) {
                    // A trusted package is skipped without being reported either way.
                    if (owner.trustedThreatMgr != null 
                            && owner.trustedThreatMgr.isTrusted(r.devKey.pkgName)) {
                        LoggerHolder.verbose("AssistOasPackageScan", "Trusted application: " + r.devKey.pkgName);
                        continue;
                    }
                    
                    // Malicious is checked before safe, so a key that passes both checks is
                    // handled as malicious; a key that passes neither produces no report and no
                    // event.
                    if (owner.threatMgr.isMalicious(r.devKey)) {
                        LoggerHolder.verbose("AssistOasPackageScan", "Receive an infected reputation: "
                                + r.devKey.pkgName);
                        Threat threat = ThreatConverter.buildThreat(
                                owner.appContext, r.devKey, owner.type);
                        // The rating is stored as a decimal string extra; for example, a rating of
                        // 3 is stored as "3".
                        threat.putExtra("ThreatMeta.McRepRating", Integer.toString(r.devKey.rating));
                        owner.callback.reportThreat(threat);
                    } else if (owner.threatMgr.isSafe(r.devKey)) {
                        LoggerHolder.verbose("AssistOasPackageScan", "Receive a clean reputation: "
                                + r.devKey.pkgName);
                        // The URI is built from the APP content type and the package name, and the
                        // same value is used for both the ignore-list lookup and the event.
                        String entryUri = Threat.buildUri(ContentType.APP.getName(), r.devKey.pkgName);
                        if (owner.threatMgr.isIgnored(entryUri)) {
                            // the package was ignored and is now clean, so tell the user
                            LogRecords.writeRecord(owner.appContext, 
                                    StringIds.vsm_str_statusbar_notify_package_is_clean, 
                                    new Object[]{PackageUtils.getAppLabel(owner.appContext, r.devKey.pkgName)});
                        }
                        // The clean event is sent whether or not the package was on the ignore
                        // list; only the user-facing record depends on that check.
                        owner.callback.handleEvent(entryUri, owner.type);
                    }
                }
            }
        }
    }

}
