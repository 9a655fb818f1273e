/*
 * Keeps one process-wide registry of managed components keyed by name, fills it from a
 * ComponentProvider and an optional inflater resource, then calls initialize() on every registered
 * component. initialize() moves state from 0 through 1 and 2 to 3 and notifies waiters at 2 and 3,
 * so other threads can block in waitUntilInflated() or waitInitialization(). Providers also map
 * alias names in getComponent(), but only until initialization ends. At the end it releases
 * postponed broadcasts through PostponableReceiver and tells the change listeners.
 */
package com.zenrivio.framework;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.ObjectCollection;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.inflater.DefaultInflater;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflatableParent;
import com.zenrivio.inflater.InflaterFactory;
import com.zenrivio.utils.ChangeListener;
import com.zenrivio.utils.SyncChangeObservable;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class Framework implements Inflatable, InflaterFactory, InflatableParent<Inflatable> {
  private static final String THIS_TAG = "Framework";

  /**
   * Name to component; a later registration under the same name replaces the entry.
   */
  private final Map<String, ManagedComponent> componentMap = new HashMap<String, ManagedComponent>();
  /**
   * Same components as componentMap, in registration order. The loops take toArray() snapshots so
   * they can call components without holding the lock.
   */
  private final ObjectCollection<ManagedComponent> managerRegistry = new ArrayObjectList<ManagedComponent>(ManagedComponent.class);
  private final Collection<ComponentProvider> providers = new LinkedList<ComponentProvider>();

  private final Context appContext;
  private int state = 0; /* 0-not inflated, 1-inflating, 2-inflated, 3-finished */
  /**
   * Told once when initialize() completes; addChangeListener() calls late listeners directly.
   */
  private final SyncChangeObservable<ChangeListener> initObservers = new SyncChangeObservable<ChangeListener>();
 
  /**
   * Volatile so the unlocked first check in getInstance() sees a fully built instance.
   */
  private static volatile Framework instance = null;

  private Framework(Context context) {
    this.appContext = context;
  }

  /**
   * The context from the first call is kept for good; contexts passed on later calls are ignored.
   */
  public static Framework getInstance(Context context) {
	if (null == instance) {
	  synchronized(Framework.class) {
	    if (null == instance) {
	      instance = new Framework(context);
	    }
	  }
	}
	return instance;
  }

  /**
   * The Framework is both the inflater's factory and its root. Errors are logged rather than
   * thrown, so initialize() carries on with whatever was registered.
   */
  private void inflateFromResource(int inflaterResId) {
	try {
	  DefaultInflater inflater = new DefaultInflater(appContext);
	  inflater.setFactory(this);
	  inflater.inflate(inflaterResId, this, true, new String[0]);
	} catch (Exception ex) {
	  LoggerHolder.error(THIS_TAG, "Inflating framework", ex);
	}
  }

  /**
   * The provider is added under the lock so getComponent() can use its aliases at once. Children
   * are fetched by manager name and added only to managers that are InflatableParent.
   */
  private void addProvider(final ComponentProvider provider) {
    synchronized(this) {
      providers.add(provider);
    }
  
    Collection<ManagedComponent> managers = provider.getManagers();
    for (ManagedComponent mgr : managers) {
      registerComponent(mgr);
      if (mgr instanceof InflatableParent<?>) {
    	Collection<Object> children = provider.getChildren(mgr.getName());
        for (Object child : children) {
          ((InflatableParent) mgr).addChild(child);
        }
      }
    }
  }

  /**
   * Example: registering A named "x" and then B named "x" removes A from managerRegistry, adds B
   * and returns A. Registering A again under its own entry returns null and leaves the registry as
   * it is.
   */
  public ManagedComponent registerComponent(ManagedComponent u) {
    ManagedComponent old = null;
	synchronized(this) {
	  old = componentMap.put(u.getName(), u);
	  if (old == u)
	    old = null;
	  else {
	    if (null != old) {
		  managerRegistry.remove(old);
		}
		managerRegistry.add(u);
	  }
	}
	return old;
  }

  /**
   * A direct name is tried first, then each provider's alias in order, and the first hit wins.
   * Example: "storage-agent" is not a key, so ManagerProvider maps it to the storage manager's
   * name, which is looked up. Returns null when nothing matches.
   */
  public ManagedComponent getComponent(String name) {
	synchronized(this) {
	  ManagedComponent result = componentMap.get(name);

	  if (null == result) {
	    for (ComponentProvider item : providers) {
	      String componentName = item.getComponentName(name);
	      if (null != componentName) {
	        result = componentMap.get(componentName);
	        if (null != result)
	          break;
	      }
	    }
	  }
	  return result;
	}
  }

  /**
   * The two framework tags resolve to this Framework itself; any other tag is a component lookup
   * and may be null.
   */
  public Inflatable resolveView(String tag, Context context, AttributeSet attrs) {
    return (tag.equals("builder") || tag.equals("delegated-service")) ? this : getComponent(tag);
  }

  @Override
  public void onInflateFinished() {
  }

  /**
   * Only the first call runs: any later call sees a nonzero state, logs a warning and returns,
   * even after initialization has finished.
   */
  public void initialize(ComponentProvider provider, int inflaterResId) {
	synchronized(this) {
	  if (0 != state) {
	    if (LoggerHolder.isLoggable(THIS_TAG, 5)) {
	      LoggerHolder.warn(THIS_TAG, "initialize() conflicting, mState = " + state);
	    }
	    return;
	  }
	  state = 1;
	}

    if (null != provider)
      addProvider(provider);

    // Zero means there is no inflater resource to read.
    if (0 != inflaterResId) {
      inflateFromResource(inflaterResId);
    }

    // State 2 releases waitUntilInflated(); components are registered here but not yet
    // initialized.
    synchronized(this) {
      state = 2;
      notifyAll();
    }
    
    // Works on a snapshot, so components registered during initialize() are not initialized by
    // this loop.
    ManagedComponent[] managers = managerRegistry.toArray();

    for (ManagedComponent item : managers) {
      try {
        item.initialize();

      } catch (Throwable uncaught) {
        // A failing manager is logged so the remaining managers still get initialize().
        LoggerHolder.error(THIS_TAG, "Initializing framework", uncaught);
      }
    }

    // After this getComponent() resolves only direct names, because alias lookup went through the
    // providers.
    synchronized(this) {
      providers.clear();
    }

    // State 3 releases waitInitialization() and makes isInitialized() true.
    synchronized(this) {
      state = 3;
      notifyAll();
    }

    // Postponed broadcasts are released only after every manager's initialize() has run.
    PostponableReceiver.release();
    initObservers.dispatchChange();
    LoggerHolder.verbose(THIS_TAG, "Initialized");
  }

  @Override
  public void addChild(Inflatable child) {
    // A provider contributes its managers and their children; a child of any other type is
    // ignored.
    if (child instanceof ComponentProvider) {
      addProvider((ComponentProvider) child);
    } else if (child instanceof ManagedComponent) {
      registerComponent((ManagedComponent) child);
    }
  }

  /**
   * The listener is added before the state check, so one added after completion gets onChange()
   * right away, while earlier ones wait for dispatchChange().
   */
  public void addChangeListener(ChangeListener listener) {
    initObservers.addListener(listener);

    synchronized(this) {
      if (3 != state) {
	    return;
      }
    }

    listener.onChange();
  }

  @Override
  public Object createView(String name, Context context, AttributeSet attrs) {
    return resolveView(name, context, attrs);
  }

  public void onApplicationCreate() {
  }

  /**
   * Runs only once state is 3, over a snapshot, logging each component's failure and continuing.
   */
  public void onLowMemory() {
    if (isInitialized()) {
      ManagedComponent[] managers = managerRegistry.toArray();
      for (ManagedComponent item : managers) {
        try {
          item.onLowMemory();
        } catch (Throwable uncaught) {
          LoggerHolder.error(THIS_TAG, "onLowMemory()", uncaught);
        }
      }
    }

  }

  /**
   * Removal errors are only logged.
   */
  public void removeChangeListener(ChangeListener listener) {
    try {
      initObservers.removeListener(listener);
    } catch (Exception ex) {
      LoggerHolder.warn(THIS_TAG, "unregisterInitalizationObserver()", ex);
    }
  }

  public void onConfigurationChanged() {
    if (isInitialized()) {
      ManagedComponent[] managers = managerRegistry.toArray();
      for (ManagedComponent item : managers) {
        try {
          item.onConfigurationChanged();
        } catch (Throwable uncaught) {
          LoggerHolder.error(THIS_TAG, "onConfigurationChanged()", uncaught);
        }
      }
    }
  }

  /**
   * Returns once state reaches 2 or 3. An interrupt is caught, logged and followed by another
   * wait.
   */
  public void waitUntilInflated() {
	synchronized(this) {
	  while (1 == state || 0 == state) {
	    if (LoggerHolder.isLoggable(THIS_TAG, 3)) {
	      LoggerHolder.verbose(THIS_TAG, "waitUntilInflated: current = " + state);
	    }

	    try {
	      wait();
	    } catch (Exception ex) {
	      if (LoggerHolder.isLoggable(THIS_TAG, 3)) {
	        LoggerHolder.verbose(THIS_TAG, "waitUntilInflated", ex);
	      }
	    }
	  }
	}

  }

  /**
   * Blocks until state 3, so it waits indefinitely if initialize() is never called. Interrupts are
   * caught and the wait resumes.
   */
  public void waitInitialization() {
	synchronized(this) {
	  while (3 != state) {
	    if (LoggerHolder.isLoggable(THIS_TAG, 3)) {
	      LoggerHolder.verbose(THIS_TAG, "waitInitialization: current = " + state);
	    }

	    try {
	      wait();
	    } catch (Exception ex) {
	      if (LoggerHolder.isLoggable(THIS_TAG, 3)) {
	        LoggerHolder.verbose(THIS_TAG, "waitInitialization", ex);
	      }
	    }
	  }
    }
  }

  public boolean isInitialized() {
	synchronized(this) {
	  return (3 == state);
	}
  }
}
