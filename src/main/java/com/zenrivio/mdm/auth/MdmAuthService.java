/*
 * Unbound service started by the blacklist alarm. Each creation submits one AuthUpdateTask to the
 * background worker, and that task stops the service when it finishes.
 */
package com.zenrivio.mdm.auth;

import android.content.Intent;
import android.os.IBinder;

import com.zenrivio.app.BaseService;
import com.zenrivio.concurrent.BackgroundWorker;

public class MdmAuthService extends BaseService
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // No work is done here, so further start requests while the service is alive trigger no
        // extra update; only a new onCreate does.
        return START_STICKY;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        BackgroundWorker.submit(new AuthUpdateTask(this));
    }
}
