package com.zenrivio.dsf.threat.actions;

import android.content.Context;
import java.io.File;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.Action;

import java.util.Arrays;
import java.util.List;

/**
 * Succeeds when the file of a file threat no longer exists, which removes the threat.
 */
public class CheckVanishedFileAction extends Action {

    private final List<String> schemes = Arrays.asList(ContentType.FILE.getName());

    public CheckVanishedFileAction(Context context) {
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
        return !new File(threat.getName()).exists();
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
        return "CheckVanishedFileAction";
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
