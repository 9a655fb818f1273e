/*
 * Threat action that deletes a file-type threat through the file manager service. preCheck accepts
 * a threat only if it is non-null, the device configuration supports the file manager, and the
 * threat's scheme is in the list that getSupportedNames builds once. The deletion itself is done
 * in validate, while perform always returns true. validate returns true only when the file manager
 * is running, is available, and deleteFile completes without throwing.
 */
package com.zenrivio.vsm.action;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.Action;
import com.zenrivio.vsm.config.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class ASFDeleteFileAction extends Action
{

    private List<String> contentTypes;
    private Context context = null;

    public ASFDeleteFileAction(Context paramContext)
    {
        super(paramContext);
        contentTypes = null;
        context = paramContext;
    }

    @Override
    public String getKey()
    {
        return "ASFDeleteFileAction";
    }

    @Override
    public String getName()
    {
        return ActionType.Delete.getName();
    }

    @Override
    public String getTargetKey(Threat paramThreat)
    {
        return null;
    }

    @Override
    public boolean isAsync()
    {
        return true;
    }

    @Override
    protected boolean perform(Threat paramThreat)
    {
        return true;
    }

    @Override
    protected boolean preCheck(Threat paramThreat)
    {
        // Example: a threat whose scheme equals the FILE content type name passes, but any other
        // scheme, or a device without file manager support, gives false.
        if (paramThreat != null && ConfigUtils.isFileManagerSupported(context))
            return getSupportedNames().contains(paramThreat.getScheme());
        else
            return false;
    }

    @Override
    protected boolean validate(Threat paramThreat)
    {
        boolean flag = false;
        if (paramThreat != null) {
            try {
                // The running check and a non-null manager are both required before deleteFile is
                // called; otherwise flag stays false and the result is logged as failed.
                if (ConfigUtils.isFileManagerRunning(context) && FileManagerConnector.getInstance().getFileManager() != null) {
                    FileManagerConnector.getInstance().getFileManager().deleteFile(paramThreat.getName());
                    flag = true;
                }
            }
            catch (Exception exception) {
                LoggerHolder.verbose("ASFDeleteFileAction", exception.toString());
            }
            LoggerHolder.verbose("ASFDeleteFileAction", (new StringBuilder())
                    .append("Result of delete file ")
                    .append(paramThreat.getName())
                    .append(" : ")
                    .append(flag ? "successful" : "failed").toString());
        }
        return flag;
    }

    @Override
    public List<String> getSupportedNames()
    {
        // The list is created on the first call and then reused, so later calls return the same
        // one-element list.
        if (contentTypes == null) {
            contentTypes = new ArrayList<>(1);
            contentTypes.add(ContentType.FILE.getName());
        }
        return contentTypes;
    }
}
