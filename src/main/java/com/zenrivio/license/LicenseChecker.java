package com.zenrivio.license;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.utils.EmptyStrings;

import java.util.regex.Pattern;

/**
 * A helper class used to check the license.
 * 
 */
public final class LicenseChecker {
    /**
     * Splits on a literal '|', escaped because a bare pipe is regex alternation. Example: "a|b"
     * gives {"a", "b"}.
     */
    private static final Pattern PIPE_PATTERN = Pattern.compile("\\|");
    /** Default value when no license defined. */
    private static final String[] DEFAULT_NAMES = EmptyStrings.empty;
    
    /**
     * Null only in EMPTY. Its names list is empty, so its checks return before any delegate is
     * built.
     */
    private final Context context;
    private final String[] names;

    /** An empty license checker instance.<br/>Always return TRUE */
    public static final LicenseChecker EMPTY = new LicenseChecker();
    
    /**
     * A private construct used to construct an empty license checker.
     */
    private LicenseChecker() {
        this.context = null;
        this.names = DEFAULT_NAMES;
    }
    
    /**
     * A public construct for a license checker.
     * @param context Application context.
     * @param names Licenses split by '|'.
     */
    public LicenseChecker(Context context, String names) {
        // Keeps the application context rather than the caller's. A null context throws here.
        this.context = context.getApplicationContext();
        // Null or "" gives no names. Trailing empties are dropped ("a|" gives {"a"}), but a
        // leading one is kept ("|a" gives {"", "a"}).
        if (!TextUtils.isEmpty(names)) {
            this.names = PIPE_PATTERN.split(names);
        } else {
            this.names = DEFAULT_NAMES;
        }
    }
    
    /**
     * Used to check weather any licenses defined is valid.<br/> <br/>
     * <b>Note</b>: If no license defined, this will return TRUE.<br/>
     * @return TRUE is any defined license are valid.
     */
    public boolean anyLicensed() {
        // An empty list counts as licensed. Otherwise this returns true at the first valid name.
        // Each call builds a new delegate.
        boolean result = true;
        String[] names = getNames();
        if (names == null || names.length <= 0) {
            return result;
        }
        
        // Ready to check the license
        LicenseManager manager = new LicenseManagerDelegate(context);
        for (String name : names) {
            if (manager.isValidLicense(name)) {
                return result;
            }
        }
        
        result = false;
        return result;
    }
    
    /**
     * Used to check weather any license defined is available.<br/>
     * <br/>
     * <b>Note</b>: If no license defined, this will return TRUE.<br/>
     * 
     * @return TRUE if any defined license is available.
     */
    public boolean anyAvailable() {
        // An empty list counts as available. Otherwise this returns true at the first name the
        // manager has.
        boolean result = true;
        String[] names = getNames();
        if (names == null || names.length <= 0) {
            return result;
        }

        // Ready to check the license
        LicenseManager manager = new LicenseManagerDelegate(context);
        for (String name : getNames()) {
            if (manager.hasLicense(name)) {
                return result;
            }
        }
        
        result = false;
        return result;
    }
    
    /**
     * Used to check weather all licenses are available and valid normally.<br/> <br/>
     * <b>Note</b>: If no license defined, this will return FALSE.<br/>
     * @return TRUE if all defined licenses are available and valid normally.
     */
    public boolean allValid() {
        // An empty list gives false. The loop returns false at the first name whose isExpired is
        // false, so true needs every name to report expired.
        boolean result = false;
        String[] names = getNames();
        if (names == null || names.length <= 0) {
            return result;
        }

        // Ready to check the license
        LicenseManager manager = new LicenseManagerDelegate(context);
        for (String name : getNames()) {
            if (!manager.isExpired(name)) {
                return result;
            }
        }
        
        result = true;
        return result;
    }
    
    /**
     * Used to get the licenses list.
     * @return The license list defined in this class.
     */
    public String[] getNames() {
        return names;
    }
}
