package com.zenrivio.utils;

import android.content.Context;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.DefaultScanPolicy;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.core.Threat$Type;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.vsm.sdk.manager.AppListManager;

/**
 * {@link TrustAppPolicy} is a subclass of {@link DefaultScanPolicy} which used
 * to review the scan result of "app" scan. An "app" scan result whose threats
 * can be trusted is dropped when the app is on the trusted list.
 */
public class TrustAppPolicy extends DefaultScanPolicy {
    private final String TAG = "TrustAppPolicy";
    private Context context = null;

    /**
     * Constructor of TrustAppPolicy
     * @param context either Activity or ApplicationContext
     */
    public TrustAppPolicy(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The default policy decides first. Returning null drops the result, which marks the app as
     * trusted.
     */
    @Override
    public ScanResult mergeResults(ScanResult lastScanResult,
            ScanResult newScanResult) {
        ScanResult result = super.mergeResults(lastScanResult, newScanResult);
        if (result != null
                && result.getName().equals(ContentType.APP.getName())) {
            // One trustable threat is enough. Once the flag is set, no later threat resets it.
            boolean canBeTrusted = false;
            Threat[] threats = result.getThreats();
            if (threats != null && threats.length > 0) {
                for (Threat threat : threats) {
                    // A threat carrying a rating is judged only by that rating. Its type is
                    // checked only when the rating is absent.
                    String strCloudRating = threat
                    .getExtra("ThreatMeta.McRepRating");
                    if (strCloudRating != null) {
                        LoggerHolder.verbose(TAG, "strCloudRating: "
                                + strCloudRating);
                        try {
                            // A rating that is not an integer is ignored and leaves the flag
                            // unchanged.
                            int cloudRating = Integer
                                    .parseInt(strCloudRating);
                            // Only the rating value 3 marks a threat as trustable.
                            if (cloudRating == 3) {
                                canBeTrusted = true;
                            }
                        } catch (NumberFormatException e) {
                        }
                    } else {
                        LoggerHolder.verbose(TAG, "getType: "
                                + threat.getType().toString());
                        if (threat.getType() == Threat$Type.PUP
                                || threat.getType() == Threat$Type.Suspicious) {
                            canBeTrusted = true;
                        }  
                    }
                }
            }
            LoggerHolder.verbose(TAG, "canBeTrusted: " + canBeTrusted);
            if (canBeTrusted) {
                // The result is dropped only when the app is on the trusted list; otherwise the
                // unchanged result is returned.
                if (AppListManager.getInstance(context).isTrusted(
                        result.getScanObj().getIdentifier())) {
                    // Trust this app
                    result = null;
                }
            }
        }
        return result;
    }

    @Override
    public String getName() {
        return ContentType.APP.getName();
    }

}
