package com.zenrivio.dsf.threat.actions;

import android.content.Context;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.Action;

import java.util.Arrays;
import java.util.List;

/**
 * Succeeds when the app of an app threat is no longer installed, which removes the threat.
 */
public class CheckVanishedAppAction extends Action {

    private final List<String> schemes = Arrays.asList(ContentType.APP.getName());

    public CheckVanishedAppAction(Context context) {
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
        return true;
    }

    @Override
    protected boolean perform(Threat threat) {
        return !Apps.isInstalled(getContext(), threat.getName());
    }

    @Override
    public List<String> getSupportedNames() {
        return schemes;
    }

    @Override
    public String getName() {
        return ActionType.CheckVanished.getName();
    }

    @Override
    public String getKey() {
        return "CheckVanishedAppAction";
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
