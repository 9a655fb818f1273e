/*
 * Framework component named "mfe.mls" that answers license queries from a single LicenseService
 * attached as a child during inflation, and keeps listeners for change notifications. Every query
 * forwards to the service, or returns false, 0 or an empty string while none is attached.
 * initialize reloads the service and onLowMemory releases it, each skipping when it is absent.
 * Listeners are called only when notifyListeners is invoked; no other method here triggers them.
 */
package com.zenrivio.license;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.framework.ManagedComponent;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflatableParent;

/**
 * Platform license manager implementation.
 * 
 */
public class LicenseManagerImpl implements ManagedComponent, InflatableParent<Inflatable>, LicenseManager {
	/**
	 * Null until addChild receives a LicenseService; set at most once.
	 */
	private LicenseService service;
	private final ArrayObjectList<LicenseListener> listeners;
	
	public LicenseManagerImpl(Context context) {
		service = null;
		listeners = new ArrayObjectList<LicenseListener>(LicenseListener.class);
	}
	
	public LicenseManagerImpl(Context context, AttributeSet attrs) {
		service = null;
		listeners = new ArrayObjectList<LicenseListener>(LicenseListener.class);
	}
	
	/** {@inheritDoc} */
	@Override
	public String getName() {
		// LicenseManagerDelegate looks components up by this same name, so the two must stay
		// equal.
		return "mfe.mls";
	}

	/** {@inheritDoc} */
	@Override
	public void initialize() {
		// If initialize runs before a service is attached, nothing is reloaded, and no later
		// reload happens in this class.
		if (service != null) {
			service.reload();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onLowMemory() {
		if (service != null) {
			service.release();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onConfigurationChanged() {
	}

	/** {@inheritDoc} */
	@Override
	public void onInflateFinished() {
	}

	/** {@inheritDoc} */
	@Override
	public void addChild(Inflatable item) {
		if (item instanceof LicenseService) {
			// A second service is rejected with IllegalStateException and the first one is kept.
			if (service != null) {
				throw new IllegalStateException("A Service has already been added");
			}
			
			service = (LicenseService)item;
		} else if (LoggerHolder.isLoggable("JunkFilouImpl", Log.WARN)) {
			LoggerHolder.warn("JunkFilouImpl", "addItem() doens't support " + item.getClass().getName());
		}
	}

	/** {@inheritDoc} */
	@SuppressWarnings("ConstantConditions")
    @Override
	public boolean hasLicense(String name) {
		return (service != null) ? service.hasLicense(name) : false;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isValidLicense(String name) {
		return (service != null) ? service.isValidLicense(name) : false;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isExpired(String name) {
		return (service != null) ? service.isExpired(name) : false;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isActivated() {
		return (service != null) ? service.isActivated() : false;
	}
	
	/** {@inheritDoc} */
    @Override
	public int getLicenseCount() {
		return (service != null) ? service.getLicenseCount() : 0;
	}
	
	/** {@inheritDoc} */
    @Override
	public long getExpiryTime() {
		return (service != null) ? service.getExpiryTime() : 0;
	}
	
	/** {@inheritDoc} */
	@Override
	public String getLicenseKey() {
		return (service != null) ? service.getLicenseKey() : "";
	}

	/** {@inheritDoc} */
	@Override
	public String getProductId() {
        return (service != null) ? service.getProductId() : "";
	}
	
	/** {@inheritDoc} */
	@Override
	public String getSkuCode() {
        return (service != null) ? service.getSkuCode() : "";
	}

	/** {@inheritDoc} */
	@Override
	public String getLicenseType() {
        return (service != null) ? service.getLicenseType() : "";
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void addListener(LicenseListener listener) {
		listeners.add(listener);
	}

	/** {@inheritDoc} */
	@Override
	public void removeListener(LicenseListener listener) {
		listeners.remove(listener);
	}
	
	/** {@inheritDoc} */
	@Override
	public void notifyListeners() {
		// Callbacks run on the calling thread in array order; an exception from one listener stops
		// the rest from being called.
		LicenseListener[] snapshot = listeners.toArray();
		for (LicenseListener listener : snapshot) {
			listener.onLicenseChanged();
		}
	}
}
