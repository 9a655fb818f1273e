package com.zenrivio.mdm.connmgr;

import java.util.LinkedList;
import java.util.List;

/**
 * Whether an MDM client holds a session. Listeners hear each change of the state.
 */
public class ConnectionManager
{
    private static ConnectionManager instance = null;

    private final List<ToggleListener> listeners = new LinkedList<ToggleListener>();
    private boolean active = false;

    public static synchronized ConnectionManager getInstance()
    {
        if (instance == null)
        {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public synchronized void addListener(ToggleListener l)
    {
        if (!listeners.contains(l))
        {
            listeners.add(l);
        }
    }

    public void setActive(boolean flag)
    {
        List<ToggleListener> list;
        synchronized (this)
        {
            if (active == flag)
            {
                return;
            }
            active = flag;
            list = new LinkedList<ToggleListener>(listeners);
        }
        for (ToggleListener l : list)
        {
            l.onToggled(flag);
        }
    }
}
