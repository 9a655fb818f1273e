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
 * Deletes the file of a file threat.
 */
public class DeleteFileAction extends Action {

    private final List<String> schemes = Arrays.asList(ContentType.FILE.getName());

    public DeleteFileAction(Context context) {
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
        return new File(threat.getName()).isFile();
    }

    @Override
    protected boolean perform(Threat threat) {
        return new File(threat.getName()).delete();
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
        return "DeleteFileAction";
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
