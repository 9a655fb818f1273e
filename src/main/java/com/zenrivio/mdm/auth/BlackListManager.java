package com.zenrivio.mdm.auth;

import android.content.Context;

import com.zenrivio.utils.KeyValuePair;
import com.zenrivio.utils.XmlItemParser;

import java.util.HashSet;
import java.util.Set;

/**
 * The revoked vendor keys, in their encrypted form, read from an XML resource whose items each
 * hold one key. One instance per process; the resource of the first call is kept.
 */
public class BlackListManager
{
    private static BlackListManager instance = null;

    private final Context context;
    private final int resourceId;
    private Set<String> keys = new HashSet<String>();
    private BlackListListener listener = null;

    private BlackListManager(Context context, int resourceId)
    {
        this.context = context.getApplicationContext();
        this.resourceId = resourceId;
        keys = load();
    }

    public static synchronized BlackListManager getInstance(Context context, int resourceId)
    {
        if (instance == null)
        {
            instance = new BlackListManager(context, resourceId);
        }
        return instance;
    }

    private Set<String> load()
    {
        Set<String> set = new HashSet<String>();
        for (KeyValuePair item : XmlItemParser.parse(context, resourceId))
        {
            set.add(item.value.trim());
        }
        return set;
    }

    public synchronized boolean contains(String key)
    {
        return keys.contains(key);
    }

    /**
     * Reads the list again; the listener is told when it changed.
     */
    public void update()
    {
        Set<String> fresh = load();
        BlackListListener l;
        synchronized (this)
        {
            if (fresh.equals(keys))
            {
                return;
            }
            keys = fresh;
            l = listener;
        }
        if (l != null)
        {
            l.onBlackListChanged();
        }
    }

    public synchronized void setListener(BlackListListener listener)
    {
        this.listener = listener;
    }

    public synchronized void clearListener()
    {
        this.listener = null;
    }
}
