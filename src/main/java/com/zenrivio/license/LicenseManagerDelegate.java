/*
 * Forwards each LicenseManager call to the framework component registered under "mfe.mls". When no
 * such component is found, it logs a warning and answers with fixed defaults: false, 0, an empty
 * string, or nothing. A successful lookup is cached in a static field shared by all instances, so
 * later instances start with it and skip the lookup. The choice is fixed per instance at
 * construction, since each method tests only this instance's delegate field.
 */
package com.zenrivio.license;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.framework.Framework;

/**
 * Class used to delegate the license manager.
 * 
 */
public final class LicenseManagerDelegate implements LicenseManager {
	/**
	 * Written only after a non-null lookup; volatile so that an instance built on another thread
	 * reads the latest cached implementation.
	 */
	private static volatile LicenseManager sInstance;
    /**
     * Field initializers run before the constructor body, so this holds the cached implementation,
     * or null if none was cached yet.
     */
    private LicenseManager delegate = sInstance;
    
    /**
     * Public construct to construct the delegate.<br/>
     * If no implementation is found, the methods do nothing and return
     * default values.
     * 
     * @param context Application context.
     */
    public LicenseManagerDelegate(Context context) {
        if (delegate == null) {
            // The component is cast to LicenseManager, so a component under this name of another
            // type fails here with ClassCastException.
            delegate = (LicenseManager) Framework.getInstance(context).getComponent("mfe.mls");
            
            // Null results are not cached, so every new instance retries the lookup until one
            // succeeds.
            if (delegate != null) {
            	sInstance = delegate;
            } else {
            	LoggerHolder.warn("JunkFilouDelegate", "Implementation not found.");
            }
        }
    }

    /** {@inheritDoc} */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void addListener(LicenseListener listener) {
        // Without an implementation the listener is dropped, so it never receives
        // onLicenseChanged.
        if (delegate != null) {
            delegate.addListener(listener);
        } else {
        	LoggerHolder.warn("JunkFilouDelegate", "Do nothing.");
        }
    }

    /** {@inheritDoc} */
    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean hasLicense(String name) {
        boolean ret = false;
        if (delegate != null) {
            ret = delegate.hasLicense(name);
        } else {
        	LoggerHolder.warn("JunkFilouDelegate", "Returing false.");
        }
        return ret;
    }

    /** {@inheritDoc} */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void removeListener(LicenseListener listener) {
        if (delegate != null) {
        	delegate.removeListener(listener);
        } else {
        	LoggerHolder.warn("JunkFilouDelegate", "Do nothing.");
        }
    }
    
    /** {@inheritDoc} */
    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean isValidLicense(String name) {
        // A false result here makes LicenseChecker.anyLicensed return false for any non-empty list
        // of names.
        boolean ret = false;
        if (delegate != null) {
            ret = delegate.isValidLicense(name);
        } else {
        	LoggerHolder.warn("JunkFilouDelegate", "Returing false.");
        }
        return ret;
    }
    
	/** {@inheritDoc} */
    @SuppressWarnings("ConstantConditions")
	@Override
	public boolean isExpired(String name) {
		// With no implementation this reports not expired, so LicenseChecker.allValid returns
		// false at the first name.
		boolean ret = false;
        if (delegate != null) {
            ret = delegate.isExpired(name);
        } else {
        	LoggerHolder.warn("JunkFilouDelegate", "Returing false.");
        }
        return ret;
	}
	
	/** {@inheritDoc} */
    @SuppressWarnings("ConstantConditions")
	@Override
	public boolean isActivated() {
		boolean ret = false;
        if (delegate != null) {
            ret = delegate.isActivated();
        } else {
        	LoggerHolder.warn("JunkFilouDelegate", "Returing false.");
        }
        return ret;
	}
	
	/** {@inheritDoc} */
    @SuppressWarnings("ConstantConditions")
	@Override
	public int getLicenseCount() {
		// Returns 0 both when no implementation exists and when the implementation itself reports
		// 0; callers cannot tell these apart.
		int ret = 0;
        if (delegate != null) {
            ret = delegate.getLicenseCount();
        } else {
        	LoggerHolder.warn("JunkFilouDelegate", "Returing 0.");
        }
        return ret;
	}

	/** {@inheritDoc} */
    @SuppressWarnings("ConstantConditions")
	@Override
	public long getExpiryTime() {
		long ret = 0;
        if (delegate != null) {
            ret = delegate.getExpiryTime();
        } else {
        	LoggerHolder.warn("JunkFilouDelegate", "Returing 0.");
        }
        return ret;
	}

	/** {@inheritDoc} */
    @SuppressWarnings("ConstantConditions")
	@Override
	public String getLicenseKey() {
		// Defaults to the empty string rather than null; a value from the implementation is
		// returned unchanged.
		String ret = "";
        if (delegate != null) {
            ret = delegate.getLicenseKey();
        } else {
        	LoggerHolder.warn("JunkFilouDelegate", "Returing empty.");
        }
        return ret;
	}

	/** {@inheritDoc} */
	@SuppressWarnings("ConstantConditions")
	@Override
	public String getProductId() {
		String ret = "";
        if (delegate != null) {
            ret = delegate.getProductId();
        } else {
        	LoggerHolder.warn("JunkFilouDelegate", "Returing empty.");
        }
        return ret;
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("ConstantConditions")
	@Override
	public String getSkuCode() {
		String ret = "";
        if (delegate != null) {
            ret = delegate.getSkuCode();
        } else {
        	LoggerHolder.warn("JunkFilouDelegate", "Returing empty.");
        }
        return ret;
	}

	/** {@inheritDoc} */
	@SuppressWarnings("ConstantConditions")
	@Override
	public String getLicenseType() {
		String ret = "";
        if (delegate != null) {
            ret = delegate.getLicenseType();
        } else {
        	LoggerHolder.warn("JunkFilouDelegate", "Returing empty.");
        }
        return ret;
	}
	
	/** {@inheritDoc} */
    @SuppressWarnings("ConstantConditions")
	@Override
	public void notifyListeners() {
		// Only the implementation's listeners are notified; with no implementation, nothing is
		// called.
		if (delegate != null) {
            delegate.notifyListeners();
        } else {
        	LoggerHolder.warn("JunkFilouDelegate", "Do nothing.");
        }
	}
}
