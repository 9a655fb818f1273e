package com.zenrivio.dsf.threat.actions;

import android.content.Context;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.Action;

import java.util.Arrays;
import java.util.List;

/**
 * Deletes the message of an SMS/MMS threat from its provider.
 */
public class DeleteMessageAction extends Action {

    private final List<String> schemes = Arrays.asList(ContentType.SMS.getName(), ContentType.MMS.getName());

    public DeleteMessageAction(Context context) {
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
        return getContext().getContentResolver().delete(Messages.uriOf(threat), null, null) > 0;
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
        return "DeleteMessageAction";
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
