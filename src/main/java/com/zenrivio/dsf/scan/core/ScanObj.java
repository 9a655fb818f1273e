package com.zenrivio.dsf.scan.core;

import com.zenrivio.dsf.common.ScanBase;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The <code>ScanObj</code> class defines interface for a
 * generic object to be scanned.
 */
public abstract class ScanObj extends ScanBase {
    /**
     * DATA objects are scanned from getContent(), URI objects from the file named by
     * getIdentifier().
     */
    public enum DataType {
        DATA, URI
    }

    private int flags = 0;
    private AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * Starts false, and nothing in this class sets it.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Starts at the lowest int so that the first raiseThreatLevel call always sets the level.
     */
    private int threatLevel = Integer.MIN_VALUE;
    private final String scheme;

    /**
     * Create a ScanObj instance.
     * @param scheme    Scheme of this object
     */
    protected ScanObj(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Get the scheme of this object.
     * @return ref to scheme
     */
    public final String getScheme() {
        return scheme;
    }

    /**
     * Get the display name of this object.
     * @return
     */
    public abstract String getDisplayName();

    /**
     * Get the type of this object. 
     * @return
     */
    public abstract ScanObj.DataType getDataType();

    /**
     * Get the unique identifier of this object.
     * @return
     */
    public abstract String getIdentifier();
    
    /**
     * Return the content of this object for use with a scanner.
     */
    public abstract byte[] getContent();
    
    /**
     * Get the location of this object.
     * @return
     */
    public abstract String getLocation();
    
    /**
     * Set flags to customize scanner handling.
     * @param mask
     */
    public final void setFlags(int mask) {
        // Replaces every bit; earlier flags are not kept.
        flags = mask;
    }

    /**
     * Build the URI of this object in the form scheme://location.
     */
    public final String getUri() {
        return scheme + "://" + getLocation();
    }

    /**
     * Raise the threat level of this object.
     * @param weight
     */
    public final void raiseThreatLevel(int weight) {
        // Keeps the highest weight seen; lower weights are ignored.
        if (weight > threatLevel) {
            threatLevel = weight;
        }
    }
    
    /**
     * Get the flags associated with this object.
     * @return
     */
    public final int getFlags() {
        return flags;
    }

    /**
     * Return scan status of this object.
     * @return  true: object is online, false object is offline.
     */
    public final boolean isEnabled() {
        return enabled.get();
    }
    
    /**
     * Disable the object so it won't be scanned.
     */
    public final void disable() {
        enabled.set(false);
    }

    /**
     * Get the cancelled flag of this object.
     * @return
     */
    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Get the threat level of this object.
     * @return
     */
    public final int getThreatLevel() {
        return threatLevel;
    }
}
