package com.zenrivio.dsf.threat;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.Threat;

import java.util.List;

/**
 * A single step applied to a threat. execute runs preCheck, validate and perform with the caller's
 * host attached.
 */
public abstract class Action {

	private Action parentAction = null;
	
	/**
	 * Guards the wait in startForResult and the notify in ActionResultListener.
	 */
	final Object lock = new Object();
    /**
     * Stays -1 until a result is dispatched.
     */
    int resultCode = -1;
    Intent resultIntent = null;
    private final Context context;
    private final ResultCallback resultCallback = new ActionResultListener(this);
    private Object host = null;

	
    /**
     * Constructs an Action instance. The provided context will be
     * used for processes that require a valid context value.
     *
     * @param context An interface to global information about an application
     * environment. If the Context is not null, its application context is
     * stored in the current instance; otherwise no context is stored.
     * @see Context
     */
	protected Action(Context context){
        // Keeps only the application context, so the action holds no reference to an Activity.
        if(context != null) this.context = context.getApplicationContext();
        else this.context = null;
	}
	
    /**
     * This method returns the Application-Context used in the
     * Action.
     *
     * @return the Application-Context for the Action.
     */
    public final Context getContext() { return context; }

    /**
     * Returns a valid Action target key for the given Threat
     *
     * @param threat An Object that represents Threat applicable
     * @return A valid Key (CharSequence) that represents the next action key for the given Threat
     */
    public abstract String getTargetKey(final Threat threat);

    /**
     * This method sets the parent action of this Action; if no parent
     * is set, the value reported by the getParent() method will be null.
     *
     * @param parent The parent Action to be set.
     */
    public final void setParent(Action parent) { parentAction = parent; }

    /**
     * Starts the Intent as a child activity for result using the host
     * provided during the call to execute(), and blocks until the
     * result has been delivered.
     *
     * @param intent The Intent used to start the child activity.
     * @return false if the host failed to start the activity, true once
     * the result has been received.
     * @exception An <tt>IllegalStateException</tt> exception is
     * thrown if the call to execute() that initiated the Action did
     * not provide a host.
     */
    protected final boolean startForResult(Intent intent){
    	// Needs a host, which exists only while execute is running.
    	if(this.host == null) throw new IllegalStateException("Impossible to start activity. I'm not prepared!");
    	// The lock is held from launch until wait, so a result dispatched from another thread
    	// cannot notify before this thread waits. The call blocks, so it must not run on the
    	// thread that dispatches results.
    	synchronized(lock){
    		this.resultCode = -1;
    		this.resultIntent = null;
            try {
                ActivityResultBroker.getInstance().launchForResult(this.host, intent, resultCallback);
            } catch (Exception ex) {
            	LoggerHolder.verbose("Action", "startActivityForResult", ex);
        		LoggerHolder.verbose("Action","Provided Host failed to start activity. A trace of its superclass is below.");
        		// Logs the host's class chain, to show which host lacked a usable
        		// startActivityForResult.
        		Class<?> cx = this.host.getClass();
            	do{
            		LoggerHolder.verbose("Action", "  | " + cx.getName());
            		cx = cx.getSuperclass();
            	}while(cx != null);
                return false;
            }
    		// Interrupts are ignored and the wait restarts. Only a notify ends the loop.
    		while(true){
	    		try{
	    			lock.wait();
	    			break;
	    		}catch(InterruptedException e){ /*Skipped!*/}
    		}
    	}
        return true;
    }

    /**
     * Synchronized, so one execution per instance at a time. Each step runs only if the one before
     * returned true, and the host is cleared afterwards.
     */
    public final synchronized boolean execute(Threat theThreat, Object host){
    	this.host = host;
    	boolean ok = preCheck(theThreat); 
    	if(ok) ok = validate(theThreat);
    	if(ok) ok = perform(theThreat);
    	this.host = null;
    	return ok;
    };

    /**
     * This method returns the parent action of this action,
     * or null if none was set.
     *
     * @return The parent <tt>Action</tt>.
     */
    public final Action getParent() { return parentAction; }

    /**
     * <p>Preliminary check</p>
     * 
     * @param theThreat
     * @return True if the action may go on
     */
    protected abstract boolean preCheck(Threat theThreat);
    
    
    
    protected final boolean isHostAttached(){
    	return this.host != null;
    }

    /**
     * Validates the given Threat and its associated data values.
     *
     * @param theThreat A Threat value passed during the call to
     * the execute() method.
     * @return True if the action may be performed for the threat,
     * false otherwise.
     */
    protected abstract boolean validate(Threat theThreat);

    /**
     * <p>Return a list of key names</p>
     *
     * @return list of key names
     */
    public abstract List<String> getSupportedNames();

    /**
     * Performs the action for the given threat. The host passed to
     * execute() is kept unchanged during the execution of this method.
     *
     * @param theThreat The threat passed to execute().
     * @return A <tt>boolean</tt> returns true if this action is performed and succeed, false otherwise
     */
    protected abstract boolean perform(Threat theThreat);

    public abstract String getName();

    public abstract String getKey();

    public abstract boolean isAsync();
}
