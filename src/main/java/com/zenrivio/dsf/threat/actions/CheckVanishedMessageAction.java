package com.zenrivio.dsf.threat.actions;

import android.content.Context;
import android.database.Cursor;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.Action;

import java.util.Arrays;
import java.util.List;

/**
 * Succeeds when the message of an SMS/MMS threat is no longer in the provider, which removes the
 * threat.
 */
public class CheckVanishedMessageAction extends Action {

    private final List<String> schemes = Arrays.asList(ContentType.SMS.getName(), ContentType.MMS.getName());

    public CheckVanishedMessageAction(Context context) {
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
        Cursor cursor = getContext().getContentResolver().query(Messages.uriOf(threat), null, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() == 0;
        } finally {
            cursor.close();
        }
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
        return "CheckVanishedMessageAction";
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
