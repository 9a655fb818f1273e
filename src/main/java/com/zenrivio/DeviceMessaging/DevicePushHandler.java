/*
 * Base class for provider-specific push handlers. It gives each one the shared state store and
 * common actions: forcing a heartbeat, storing the push token, and sending the token to the server
 * as an outgoing command.
 */
package com.zenrivio.DeviceMessaging;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.command.Command;
import com.zenrivio.command.Command.Direction;
import com.zenrivio.command.CommandManager;
import com.zenrivio.encryption.Base64Codec;
import com.zenrivio.wsstorage.StateManager;
import com.ixsarix.utils.WSAndroidIntents;

public abstract class DevicePushHandler {
	/**
	 * Fetched once in the constructor and used by StorePushToken.
	 */
	protected StateManager sm;
	public static final String FORCE_HEART_BEAT = "Force Heart Beat";
	protected Context mContext;

    public DevicePushHandler(Context context) {
        mContext = context;
        this.sm = StateManager.getInstance(mContext);
    }
    
    public abstract void DeRegisterDevicePush();
    public abstract void RegisterDevicePush();

	public void RunHeartBeat() {
        Intent startBeatIntent = WSAndroidIntents.START_HEART_BEAT.createIntent(mContext);

        // flag it so that heart beat is forced.
        startBeatIntent.putExtra(FORCE_HEART_BEAT, true);
        mContext.startService(startBeatIntent);
    }

    public void StorePushToken(String deviceToken) {
    	
    	// The token is kept in the state store's C2DM token setting, whatever the provider.
    	sm.setC2dmToken(deviceToken);
    	
    }
    
    /**
     * Called by PushTokenTask on a background thread. Each call builds and sends a fresh UU
     * command.
     */
    public void SendPushTokenToServer(String token) {
    	// Build an upload command carrying the push token and send it to the server
		Command cmd = CommandManager.getInstance(mContext).getCommand("UU");
		cmd.setDirection(Direction.OUTGOING_SERVER_CMD);
		cmd.putField("pkt64", Base64Codec.encodeString(token));
        CommandManager.getInstance(mContext).sendCommand(cmd,null);
    	
    }
}
