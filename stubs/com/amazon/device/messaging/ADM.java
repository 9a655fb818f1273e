package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stands in for the Amazon Device Messaging client library and service on this machine.
 * Registration issues an id to the app and tells it through its ADM receiver; send() plays the ADM
 * server: it delivers a message for a registered id to the app, with the adm_message_md5 digest.
 */
public class ADM {
    static final String PREFS = "adm_standin";
    static final String KEY_ID = "registration_id";
    public static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";

    private final Context context;

    public ADM(Context context) {
        this.context = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isSupported() {
        return true;
    }

    public String getRegistrationId() {
        return prefs(context).getString(KEY_ID, null);
    }

    public void startRegister() {
        String id = UUID.randomUUID().toString();
        prefs(context).edit().putString(KEY_ID, id).commit();
        Intent intent = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
        intent.putExtra("registration_id", id);
        context.sendBroadcast(intent);
    }

    public void startUnregister() {
        String id = getRegistrationId();
        prefs(context).edit().remove(KEY_ID).commit();
        Intent intent = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
        intent.putExtra("unregistered", id);
        context.sendBroadcast(intent);
    }

    /**
     * The server side: delivers data to the app registered under registrationId. False when no app
     * holds that id.
     */
    public static boolean send(Context context, String registrationId, Map<String, String> data)
            throws Exception {
        if (registrationId == null || !registrationId.equals(prefs(context).getString(KEY_ID, null))) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(data).entrySet()) {
            sb.append(sb.length() == 0 ? "" : ",").append(e.getKey()).append(':').append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        for (Map.Entry<String, String> e : data.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        intent.putExtra("adm_message_md5", Base64.encodeToString(md5, Base64.NO_WRAP));
        context.sendBroadcast(intent);
        return true;
    }
}
