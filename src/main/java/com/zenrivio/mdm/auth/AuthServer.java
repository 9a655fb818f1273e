/*
 * Checks vendor keys and keeps the key blacklist current. Building an instance schedules a
 * repeating alarm that starts the blacklist update service. resolveVendorKey passes the incoming
 * key through SymmetricCrypto with the session key from getSessionKey. It then checks the
 * blacklist, decrypts with the KeyStore key and checks the MvkCode, returning null when any step
 * fails.
 */
package com.zenrivio.mdm.auth;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.app.IntentUtils;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.mdm.config.ConfigStore;
import com.zenrivio.mdm.crypto.DataDecryptor;
import com.zenrivio.mdm.crypto.SymmetricCrypto;
import com.zenrivio.res.Xml;

import java.io.IOException;

public class AuthServer
{
    private Context appContext;
    private String sessionKey = null;
    
    public AuthServer(Context aContext)
    {
        appContext = aContext.getApplicationContext();
        
        // schedule the service that updates the black list
        scheduleBlacklistUpdates();
    }
    
    /**
     * The blacklist is checked before any decryption. A blacklisted key, a failed decryption or an
     * invalid MvkCode all give null. IOException from the blacklist lookup propagates to the
     * caller.
     */
    private KeyBase validateVendorKey(String encryptedVendorKey)
    throws IOException
    {
        KeyBase key = null;

        // check the black list first
        if( isBlacklisted(encryptedVendorKey) )
        {
            LoggerHolder.info("MdmAuthServer", "vendor key is black listed.");
        }
        else
        {
            String decryptedVendorKey = DataDecryptor.decrypt(encryptedVendorKey, 
                                                                KeyStore.getKeyString());
            if( decryptedVendorKey == null )
            {
                LoggerHolder.info("MdmAuthServer", "vendor key is not certified.");
            }
            else
            {
                MvkCode code = new MvkCode(decryptedVendorKey);
                if( code.isValid() )
                    key = code;
            }
        }

        return key;
    }

    private void scheduleBlacklistUpdates()
    {
        Intent intent = IntentUtils.createActionIntent(appContext, "com.zenrivio.mdm.auth.service");
        
        // With FLAG_NO_CREATE, getService returns null when no matching pending intent exists yet.
        // The alarm is therefore set only the first time, and later AuthServer instances leave the
        // existing schedule alone.
        PendingIntent pi = PendingIntent.getService(appContext, 0, intent, 
                                                        PendingIntent.FLAG_NO_CREATE);
        if( pi == null )
        {
            LoggerHolder.info("MdmAuthServer", "start MDM auth server schedule");
            AlarmManager mgr = (AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);
            pi = PendingIntent.getService(appContext, 0, intent, 0);
            
            // The interval is a count of days read from the "AuthServerInterval" config entry,
            // defaulting to "1". A non-numeric value makes parseInt throw NumberFormatException.
            int interval = Integer
                    .parseInt(ConfigStore.getInstance(appContext)
                            .resolveValue("AuthServerInterval", "1"));
            LoggerHolder.info("MdmAuthServer", "MDM black list udpate interval : " 
                    +interval);
            LoggerHolder.info("MdmAuthServer",
                "millisecs : AlarmManager.INTERVAL_DAY * interval = " 
                                        + AlarmManager.INTERVAL_DAY * interval);
            // The first run fires at once and then repeats every INTERVAL_DAY × interval. For
            // example, 3 gives 3 × 86,400,000 = 259,200,000 ms. The product is computed as a long,
            // so it does not overflow.
            mgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 
                    AlarmManager.INTERVAL_DAY * interval,
                    pi);
        }
        else
        {
            LoggerHolder.info("MdmAuthServer", "MDM auth server schedule already started");
        }
    }

    private boolean isBlacklisted(String encryptedVendorKey)
    throws IOException
    {
        BlackListManager blacklist = BlackListManager.getInstance(appContext, Xml.vkblacklist);
        return blacklist.contains(encryptedVendorKey);
    }

    public KeyBase resolveVendorKey(String encryptedVendorKey)
    throws Exception
    {
        KeyBase key = null;
        // A null input returns null at once.
        if( encryptedVendorKey != null )
        {
            // sessionKey should already be set through getSessionKey; if it is not, null is passed
            // as the key. Only a result of exactly 88 characters goes on to validation, and any
            // other length gives null.
            String decryptedVendorKey = SymmetricCrypto.aesEncrypt(encryptedVendorKey, sessionKey);
            if( decryptedVendorKey != null  && decryptedVendorKey.length() == 88 )
            {
                key = validateVendorKey(decryptedVendorKey);
            }
        }
        
        return key;
    }
    
    public String getSessionKey()
    throws Exception
    {
        // The key is generated lazily, once per AuthServer instance, and then reused for every
        // later resolveVendorKey call.
        if( sessionKey == null )
        {
            sessionKey = SymmetricCrypto.generateKey(128);
        }
        
        return sessionKey;
    }
}
