package com.zenrivio.dsf.threat.actions;

import android.content.Context;
import com.zenrivio.cloudscan.sync.ActionReportManager;
import com.zenrivio.vsm.sdk.TrustedThreat;
import com.zenrivio.vsm.sdk.manager.AppListManager;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.Action;

import java.util.Arrays;
import java.util.List;

/**
 * Adds the app of an app threat to the trusted-app list, which removes the threat.
 */
public class TrustAppAction extends Action {

    private final List<String> schemes = Arrays.asList(ContentType.APP.getName());

    public TrustAppAction(Context context) {
        super(context);
    }

    @Override
    public String getTargetKey(Threat threat) {
        return null;
    }

    @Override
    protected boolean preCheck(Threat threat) {
        return threat != null && schemes.contains(threat.getScheme());
    }

    @Override
    protected boolean validate(Threat threat) {
        return Apps.isInstalled(getContext(), threat.getName());
    }

    @Override
    protected boolean perform(Threat threat) {
        boolean trusted = AppListManager.getInstance(getContext())
                .addThreat(new TrustedThreat(threat.getName(), threat.getCategory()));
        if (trusted) {
            ActionReportManager.getInstance(getContext()).onUserAction(threat.getName(), true);
        }
        return trusted;
    }

    @Override
    public List<String> getSupportedNames() {
        return schemes;
    }

    @Override
    public String getName() {
        return ActionType.Trust.getName();
    }

    @Override
    public String getKey() {
        return "TrustAppAction";
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
