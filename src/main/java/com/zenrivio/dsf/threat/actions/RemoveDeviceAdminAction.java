package com.zenrivio.dsf.threat.actions;

import android.content.Context;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.Action;

import java.util.Arrays;
import java.util.List;

/**
 * Asks the user to deactivate the device admins of an app threat, which must go before the app
 * can be uninstalled.
 */
public class RemoveDeviceAdminAction extends Action {

    /** Key of this action, the target of the app delete actions while the app is a device admin. */
    static final String NAME = "remove device admin";

    private final List<String> schemes = Arrays.asList(ContentType.APP.getName());

    public RemoveDeviceAdminAction(Context context) {
        super(context);
    }

    @Override
    public String getTargetKey(Threat threat) {
        return null;
    }

    @Override
    protected boolean preCheck(Threat threat) {
        return threat != null && schemes.contains(threat.getScheme()) && isHostAttached();
    }

    @Override
    protected boolean validate(Threat threat) {
        return Apps.hasActiveAdmin(getContext(), threat.getName());
    }

    @Override
    protected boolean perform(Threat threat) {
        for (ComponentName admin : Apps.activeAdmins(getContext(), threat.getName())) {
            Intent intent = new Intent().setClassName("com.android.settings",
                    "com.android.settings.DeviceAdminAdd");
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
            if (!startForResult(intent)) {
                return false;
            }
        }
        return !Apps.hasActiveAdmin(getContext(), threat.getName());
    }

    @Override
    public List<String> getSupportedNames() {
        return schemes;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getKey() {
        return "RemoveDeviceAdminAction";
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
