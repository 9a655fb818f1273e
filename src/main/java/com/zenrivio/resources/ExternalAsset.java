package com.zenrivio.resources;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import com.zenrivio.debug.LoggerHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A class for representing assets available in the external resource directory.
 */
final class ExternalAsset implements Comparable {
    private final ResourceFolder folder;
    private final Integer        resourceId;
    private final String         path;
    private XmlBlockProxy        xmlDocument;
    
    /**
     * Value asset from a values file. With path null, loadDrawable returns null and openStream
     * yields null, because new File(null) throws and is caught.
     */
    public ExternalAsset(Integer resourceId, ResourceFolder folder) {
        this.folder     = folder;
        this.resourceId = resourceId;
        this.path       = null;
    }
    
    /**
     * File asset. resourceId stays null.
     */
    public ExternalAsset(String path, ResourceFolder folder) {
        this.folder     = folder;
        this.resourceId = null;
        this.path       = path;
    }
    
    /**
     * Returns a score describing how well the specified configuration
     * matches the version folder of this asset.
     * @param config The resource configuration.
     * @param densityDpi The preferred density.
     * @return The match score.
     */
    public int matchScore(Configuration config, int densityDpi) {
        return folder.getMatchMask(config, densityDpi);
    }
    
    /**
     * Compares the version folder of this asset with that of the
     * specified asset.
     * @param other The other asset.
     * @return The comparison result.
     */
    public int compareSpecificity(ExternalAsset other) {
        return folder.compareVersion(other.folder);
    }
    
    /**
     * Loads the drawable resource asset.
     * @param res The parent resources.
     * @return The drawable, or null if it could not be loaded.
     */
    public Drawable loadDrawable(Resources res) {
        Drawable drawable = null;
        
        if (null != path) {
            // Only a lowercase ".xml" suffix is parsed as XML. Any other file is decoded as a
            // bitmap.
            if (path.endsWith(".xml")) {
                // Treat it as an XML drawable.
                XmlResourceParser parser = getXmlParser();
                
                if (null != parser) {
                    try {
                        drawable = Drawable.createFromXml(res, parser);
                    } catch (Exception ex) {
                        if (LoggerHolder.isLoggable("ExternalAsset", Log.WARN))
                            LoggerHolder.warn("ExternalAsset", "Load drawable from " + path, ex);
                    }
                
                    // The parser is closed whether or not the drawable could be created.
                    parser.close();
                }
            } else {
                // Treat as a plain ol' bitmap
                InputStream stream = openStream();
                
                if (null != stream) {
                    TypedValue val = new TypedValue();
                    // Tagging the stream with the folder density lets the bitmap be scaled to the
                    // display density, like a packaged resource.
                    val.density = folder.getDensity();
                    
                    try {
                        // Failures are logged and leave the result null, so callers must handle
                        // null.
                        drawable = Drawable.createFromResourceStream(res, val, stream, path, null);
                    } catch (Exception ex) {
                        if (LoggerHolder.isLoggable("ExternalAsset", Log.WARN))
                            LoggerHolder.warn("ExternalAsset", "Load drawable from " + path, ex);
                    }
                    
                    // The stream is closed even after a failed decode. Close errors are ignored.
                    try {
                        stream.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        
        return drawable;
    }
    
    /**
     * Returns the resource ID associated with this resource. This
     * will only be set for values that are stored in resource files,
     * and will be null for files.
     * @return The resource ID or null if none.
     */
    public Integer getResourceId() {
        return resourceId;
    }
    
    /**
     * Opens a stream reader for the specified asset.
     * @return The stream or null if it couldn't be opened.
     */
    public InputStream openStream() {
        FileInputStream stream = null;
        
        try {
            stream = new FileInputStream(new File(path));
        } catch (Exception ex) {
        }
        
        return stream;
    }
    
    /**
     * Compares the version folder of this asset with that of the
     * specified asset.
     * @param other The other asset.
     * @return The result of the folder comparison.
     */
    public boolean isMoreSpecific(ExternalAsset other) {
        // True only when equalsVersion reports both folders at the same version.
        return folder.equalsVersion(other.folder);
    }
    
    /**
     * Returns an XML parser for the asset, or null if it could not
     * be loaded.
     * @return An XML pull parser.
     */
    public synchronized XmlResourceParser getXmlParser() {
        // The file is read once and kept as a byte block. Later calls build new parsers over the
        // cached bytes until clearCache runs.
        if (null == xmlDocument) {
            InputStream stream = null;
            
            try {
                stream = openStream();
                ByteArrayOutputStream output = new ByteArrayOutputStream(2048);
                byte[] buffer = new byte[ 2048 ];
                int count;
                
                // If openStream returned null, read throws and is caught. The cache stays null,
                // null is returned, and the next call tries the file again.
                while (-1 != (count = stream.read(buffer))) {
                    output.write(buffer, 0, count);
                }
                
                xmlDocument = new XmlBlockProxy(output.toByteArray());
                output.close();
            } catch (Exception ex) {
            } finally {
                try {
                    if (null != stream)
                        stream.close();
                } catch (IOException ex) {
                }
            }
        }
        
        // Each call returns a new parser, which the caller must close.
        return (null != xmlDocument) ? xmlDocument.newParser2() : null;
    }

    @Override
    public int compareTo(Object another) {
        // Sorting relies on this. Order depends only on folder version, never on path or resource
        // ID.
        return compareSpecificity((ExternalAsset)another);
    }
    
    synchronized void clearCache() {
        // Drops the cached bytes, so the next getXmlParser reads the file again.
        if (null != xmlDocument)
            xmlDocument = null;
    }

    @Override
    public boolean equals(Object o) {
        // Two assets whose folder versions compare equal are equal, even when their paths differ.
        return (this == o) || (0 == compareSpecificity((ExternalAsset)o));
    }
}
