/*
 * Copies compatibility info from one Resources object to another by reflection: the static block
 * looks up the class and both accessors once, and copyCompatibilityInfo invokes them.
 */
package com.zenrivio.resources;

import android.content.res.Resources;

import com.zenrivio.debug.LoggerHolder;

import java.lang.reflect.Method;

class CompatResources {
    private static Class<?> compatibilityClass = null;
    private static Method  getCompatInfoMethod = null;
    private static Method  setCompatInfoMethod = null;
    
    static {
        // A failed lookup leaves that field and all later ones null; the copy then fails and is
        // logged.
        try {
            compatibilityClass = Class.forName("android.content.res.CompatibilityInfo");
            getCompatInfoMethod = Resources.class.getDeclaredMethod("getCompatibilityInfo");
            setCompatInfoMethod = Resources.class.getDeclaredMethod("setCompatibilityInfo", compatibilityClass);
        } catch (Exception ex) {
        }
    }
    
    public static final void copyCompatibilityInfo(Resources dst, Resources src) {
        try {
            // src.getCompatibilityInfo()
            Object compatInfo = getCompatInfoMethod.invoke(src);
            
            // dst.setCompatibilityInfo(compatInfo)
            setCompatInfoMethod.invoke(dst, compatInfo);
        } catch (Exception ex) {
            // Any failure, including a null reflected method, only logs a warning and leaves dst
            // unchanged.
            LoggerHolder.warn("ExtResources", "setCompatibilityInfo", ex);
        }
    }
}
