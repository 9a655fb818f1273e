package com.zenrivio.dsf.scan.core;

import java.util.HashMap;

/**
 * This class represents a single threat instance.
 */

public final class Threat  {
    private final String scheme; // scheme for referencing the threat
	private final String name;     // reference (e.g. file path, object name, url)
	private final String description;
	private final Threat$Type type;     // threat type
	private final String category;    // threat category
	private final String detail; // threat detail
	private final String extra;  // other extra attributes
	private final int severity;
	private final String uri; // unique identifier of this Threat; scheme://name
	private final int hash; // cached hash code; based on the uri, type name, category, detail and extra
	private HashMap<String, String> extras = null;

	/**
	 * Constructs a Threat instance with the given 'reference', 'type', 'category'.
	 * @param name the unique/complete 'reference' of the unwanted item, e.g. file path.
	 * @param category the 'category' name of the unwanted item, recommended in the format 
	 * of 'general-name'.
	 * @param type the 'type' of the item, as defined by the {@link Threat$Type} enum.
	 */
	private Threat(
	        String scheme, String name, Threat$Type type, String category,
			String detail, String extra, int severity, String description) {
        // Scheme, name, type, category and description are required; a null detail or extra
        // becomes "".
        if (scheme == null || name == null || type == null || category == null || description == null) {
            throw new IllegalArgumentException();
        }
        this.scheme = scheme;
		this.name = name;
		this.type = type;
		this.category = category;
		this.detail = (detail != null) ? detail : "";
		this.extra = (extra != null)? extra : "";
		this.severity = severity;
		this.description = description;
		this.uri = this.scheme+"://"+this.name;

        // The fields are joined without separators, then hashed once because they are final.
        // Severity, description and the extras map do not affect the hash.
        StringBuilder sb = new StringBuilder(512);
        sb.append(this.uri).append(this.type.getName()).append(this.category)
            .append(this.detail).append(this.extra);
        
        hash = sb.toString().hashCode();
	}
	
	/**
	 * Constructs a Threat instance with the given 'reference', 'type', 'category'.
	 * @param name the unique/complete 'reference' of the unwanted item, e.g. file path.
	 * @param category the 'category' name of the unwanted item, recommended in the format 
	 * of 'general-name'.
	 * @param type the 'type' of the item, as defined by the {@link Threat$Type} enum.
	 */
	public static Threat create(
            String scheme, String name, Threat$Type type, String category,
			String detail, String extra, int severity, String description) {
	    return new Threat(scheme, name, type, category, detail, extra, severity, description);
	}

    public static String parseScheme(String uri) {
        String scheme = null;
        final int idxSchemeSep = uri.indexOf("://");
        if (-1 != idxSchemeSep) {
            scheme = uri.substring(0, idxSchemeSep);
        }
        return scheme;
    }

    public static String buildUri(String scheme, String name) {
        return scheme + "://" + name;
    }

    public static String parseName(String uri) {
        String name = null;
        final int idxSchemeSep = uri.indexOf("://");
        if (-1 != idxSchemeSep) {
            name = uri.substring(idxSchemeSep + 3);
        }
        return name;
    }
	
    /**
     * Returns the URI scheme for this Threat
     */
    public String getScheme() {
        return scheme;
    }

    /**
     * Returns an extra attribute, where 'name' is the key name for the extra attribute.
     * @param name the name of the extra.
     * @return String the associated extra value of 'name'.
     */
    public String getExtra(String name) {
        if (extras == null) {
        	return null;
        }
        
        return extras.get(name);
    }

    /**
     * Put extra in threat.
     * @param key
     * @param value
     */
    public void putExtra(String key, String value) {
    	// The map is created on first use, so getExtra and getExtras return null until an extra is
    	// put or set.
    	if (extras == null) {
    		extras = new HashMap<String, String>();
    	}
    	extras.put(key, value);
    }

    /**
     * Set extras in threat.
     * @param extrasSet
     */
    public void setExtras(HashMap<String, String> extrasSet) {
    	// Stores the given map as is; passing null removes all extras.
    	extras = extrasSet;
    }

    /**
     * Returns the unique 'name' of the item containing the threat.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Returns the item's full uri 
     * @return a string in the format of "scheme://name"
     */
    public String getUri() {
    	return uri; 
    }

    /**
     * Returns the type of the item containing threat.
     * @return the associated {@link Threat$Type type}.
     */
    public Threat$Type getType() {
        return type;
    }

    /**
     * Returns the general category of the threat.
     * @return String for general category
     */
    public String getCategory() {
        return category;
    }

    /**
     * Returns the detail information of the threat.
     * @return  String for specific threat definition information
     */
    public String getDetail() {
        return detail;
    }

    @Override
    public boolean equals(Object o) {
    	boolean result = (this == o);
    	if (!result) {
	        if (o != null && o.getClass() == getClass()) {
	            // Equality compares the hashed fields, so threats that differ only in severity,
	            // description or extras are equal.
	            Threat t = (Threat) o;
	            result = hashCode() == t.hashCode() && uri.equals(t.uri) && type.equals(t.type)
	                    && category.equals(t.category) && detail.equals(t.detail) && extra.equals(t.extra);
	        }
    	}

        return result;
    }

    /**
     * Returns the extra attributes.
     * @return String the extra attributes associated with this item.
     */
    public String getExtra() {
        return extra;
    }

    public int getSeverity() {
        return severity;
    }

    @Override
    public int hashCode() {
        return hash; 
    }

    /**
     * Get the description of this threat.
     * @return
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the internal map, or null if no extra was ever added.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }
}
