/*
 * Process-wide registry that fans status and reset notifications out to StatusListener objects;
 * getInstance lazily creates the single instance under the class lock.
 */
package com.zenrivio.mdm.connmgr;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public  class ListenerRegistry 
{
    protected static ListenerRegistry instance = null;
    protected List<StatusListener> listeners = null;
    
    private ListenerRegistry()
    {
	    this.listeners = new LinkedList<StatusListener>();
    }
    
    public synchronized static ListenerRegistry getInstance(Context ctxt)
    {
    	if (ListenerRegistry.instance == null)
    	{
    		ListenerRegistry.instance = new ListenerRegistry();
    	}
    	return ListenerRegistry.instance;
    }
    
    /**
     * Notifications iterate over this snapshot outside the lock, so a listener added during a
     * callback neither receives that callback nor causes ConcurrentModificationException.
     */
    private synchronized List<StatusListener> copyListeners()
    {
    	return new LinkedList<StatusListener>(this.listeners);
    }
    
    public void notifyReset()
    {
    	List<StatusListener> list = copyListeners();
    	 
    	for (StatusListener l : list)
    	{
    		l.onReset();
    	}
    }
    public void notifyStatus(int status)
    {
    	List<StatusListener> list = copyListeners();
    	
    	for (StatusListener cur : list)
    	{
    		cur.onStatusChanged(status);
    	}
    }
    
	/**
	 * contains uses equals, so adding the same listener twice keeps one entry and it is notified
	 * once.
	 */
	public synchronized void addListener(StatusListener l)
	{
		if (!this.listeners.contains(l))
		{
			this.listeners.add(l);
		}
	}
}
