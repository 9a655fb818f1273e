/*
 * Remembers details of one detected threat and writes a log record once an action on it finishes.
 * The constructor or updateThreat captures the application context and the threat's scheme as the
 * content type. For SMS or MMS threats it also captures the sender and title; otherwise it
 * captures the description. onFinished then picks the log call from the action and that content
 * type.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.utils.LogRecords;
import com.zenrivio.vsm.message.MessageThreat;
import com.zenrivio.vsm.sdk.ScanType;

public class ThreatActionHandler2 implements ScanType{
    
    private Context appContext;
    private String threatName = null;
    private String messageId = null;
    private String messageData = null;
    private String contentType = null;
    
    /**
     * Leaves every field null, so updateThreat must run before onFinished has a context to log
     * with.
     */
    public ThreatActionHandler2(){
    }
        
    public ThreatActionHandler2(Context context, Threat threat) {
        // Keeps the application context rather than the given one, so the handler does not hold on
        // to a short-lived context.
        appContext = context.getApplicationContext();
        
        if(threat != null){
            threatName = threat.getDescription();

            contentType = threat.getScheme();
            if(ContentType.SMS.getName().equals(contentType) ||
               ContentType.MMS.getName().equals(contentType)) {
                messageId = MessageThreat.getSender(appContext, threat);
                messageData = MessageThreat.getTitle(appContext, threat);
            }
        }
    }
    
    public void updateThreat(Context context, Threat threat){
        if(threat != null){
            appContext = context.getApplicationContext();
            
            // Record the content type
            contentType = threat.getScheme();
            
            // Retrieve the threat message details from content provider
            if(ContentType.SMS.getName().equals(contentType) ||
               ContentType.MMS.getName().equals(contentType)) {
                messageId = MessageThreat.getSender(appContext, threat);
                messageData = MessageThreat.getTitle(appContext, threat);
            }
            else {
                threatName = threat.getDescription();
            }
        }
        else{
            // A null threat clears everything, so a later onFinished matches no content type and
            // logs nothing.
            threatName = null;
            
            // Record the content type
            contentType = null;
                
            messageId = null;
            messageData = null;
        }
    }
    
    /*
     * Logs the outcome of an action taken on the threat.
     */
    @Override
    public void onFinished(String action, boolean success){
        // action must not be null, since equals is called on it; actions other than Delete and
        // Trust are ignored.
        if(action.equals(ActionType.Delete.getName())){
            if(ContentType.APP.getName().equals(contentType)){
                if(success){
                    LogRecords.logPackageDeleted(appContext, threatName);
                }
                else{
                    LogRecords.logPackageDeleteFailed(appContext, threatName);
                }
            }
            else if(ContentType.SMS.getName().equals(contentType) ||
                    ContentType.MMS.getName().equals(contentType)){
                // Message deletions are logged only when both the sender and the title were found.
                if(messageId != null && messageData != null){
                    if(success){
                        LogRecords.logMessageDeleted(appContext, messageId, messageData);
                    }
                    else{
                        LogRecords.logMessageDeleteFailed(appContext, messageId, messageData);
                    }
                }
            }
            else if(ContentType.FILE.getName().equals(contentType)){
                if(success){
                    LogRecords.logFileDeleted(appContext, threatName);
                }
                else{
                    LogRecords.logFileDeleteFailed(appContext, threatName);
                }
            }
        }
        else if(ActionType.Trust.getName().equals(action)){
            if(success){
                if(ContentType.APP.getName().equals(contentType)){
                    LogRecords.logPackageIgnored(appContext, threatName);
                }
            }
        }
            
    }
}
