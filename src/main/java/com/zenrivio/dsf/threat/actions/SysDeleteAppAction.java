package com.zenrivio.dsf.threat.actions;

import android.content.Context;
import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.Action;

import java.util.Arrays;
import java.util.List;

/**
 * Uninstalls the app of an app threat without asking, where the app holds the system permission
 * to delete packages. An active device admin of the app is removed first.
 */
public class SysDeleteAppAction extends Action {

    private final List<String> schemes = Arrays.asList(ContentType.APP.getName());

    public SysDeleteAppAction(Context context) {
        super(context);
    }

    @Override
    public String getTargetKey(Threat threat) {
        return Apps.hasActiveAdmin(getContext(), threat.getName()) ? RemoveDeviceAdminAction.NAME : null;
    }

    @Override
    protected boolean preCheck(Threat threat) {
        return threat != null && schemes.contains(threat.getScheme())
                && getContext().checkCallingOrSelfPermission(Manifest.permission.DELETE_PACKAGES)
                        == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected boolean validate(Threat threat) {
        return Apps.isInstalled(getContext(), threat.getName());
    }

    @Override
    protected boolean perform(Threat threat) {
        PendingIntent done = PendingIntent.getBroadcast(getContext(), 0,
                new Intent(getKey()), PendingIntent.FLAG_IMMUTABLE);
        getContext().getPackageManager().getPackageInstaller().uninstall(threat.getName(),
                done.getIntentSender());
        return Apps.waitRemoved(getContext(), threat.getName());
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
        return "SysDeleteAppAction";
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
