package com.zenrivio.mdm.auth;

import android.app.ActivityThread;
import android.app.Application;

import com.zenrivio.res.Xml;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The key that certifies vendor keys, read once from the mdmkeystore resource of the running
 * application. Null when it cannot be read.
 */
public class KeyStore
{
    private static String keyString = null;

    public static synchronized String getKeyString()
    {
        if (keyString == null)
        {
            Application app = ActivityThread.currentApplication();
            if (app == null)
            {
                return null;
            }
            try
            {
                InputStream in = app.getResources().openRawResource(Xml.mdmkeystore);
                try
                {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[256];
                    int n;
                    while ((n = in.read(buf)) > 0)
                    {
                        out.write(buf, 0, n);
                    }
                    keyString = out.toString("UTF-8").trim();
                }
                finally
                {
                    in.close();
                }
            }
            catch (Exception e)
            {
                return null;
            }
        }
        return keyString;
    }
}
