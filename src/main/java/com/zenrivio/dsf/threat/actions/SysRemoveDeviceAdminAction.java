package com.zenrivio.dsf.threat.actions;

import android.content.Context;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.Action;

import java.util.Arrays;
import java.util.List;

/**
 * Deactivates the device admins of an app threat without asking, where the app holds the system
 * permission to manage device admins.
 */
public class SysRemoveDeviceAdminAction extends Action {

    private final List<String> schemes = Arrays.asList(ContentType.APP.getName());

    public SysRemoveDeviceAdminAction(Context context) {
        super(context);
    }

    @Override
    public String getTargetKey(Threat threat) {
        return null;
    }

    @Override
    protected boolean preCheck(Threat threat) {
        return threat != null && schemes.contains(threat.getScheme())
                && getContext().checkCallingOrSelfPermission("android.permission.MANAGE_DEVICE_ADMINS")
                        == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected boolean validate(Threat threat) {
        return Apps.hasActiveAdmin(getContext(), threat.getName());
    }

    @Override
    protected boolean perform(Threat threat) {
        DevicePolicyManager dpm = (DevicePolicyManager) getContext()
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        for (ComponentName admin : Apps.activeAdmins(getContext(), threat.getName())) {
            dpm.removeActiveAdmin(admin);
        }
        return !Apps.hasActiveAdmin(getContext(), threat.getName());
    }

    @Override
    public List<String> getSupportedNames() {
        return schemes;
    }

    @Override
    public String getName() {
        return RemoveDeviceAdminAction.NAME;
    }

    @Override
    public String getKey() {
        return "SysRemoveDeviceAdminAction";
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
