package com.zenrivio.dsf.threat.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.Action;

import java.util.Arrays;
import java.util.List;

/**
 * Asks the user to uninstall the app of an app threat. An active device admin of the app is
 * removed first.
 */
public class DeleteAppAction extends Action {

    private final List<String> schemes = Arrays.asList(ContentType.APP.getName());

    public DeleteAppAction(Context context) {
        super(context);
    }

    @Override
    public String getTargetKey(Threat threat) {
        return Apps.hasActiveAdmin(getContext(), threat.getName()) ? RemoveDeviceAdminAction.NAME : null;
    }

    @Override
    protected boolean preCheck(Threat threat) {
        return threat != null && schemes.contains(threat.getScheme()) && isHostAttached();
    }

    @Override
    protected boolean validate(Threat threat) {
        return Apps.isInstalled(getContext(), threat.getName());
    }

    @Override
    protected boolean perform(Threat threat) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + threat.getName()));
        return startForResult(intent) && !Apps.isInstalled(getContext(), threat.getName());
    }

    @Override
    public List<String> getSupportedNames() {
        return schemes;
    }

    @Override
    public String getName() {
        return ActionType.Delete.getName();
    }

    @Override
    public String getKey() {
        return "DeleteAppAction";
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
