/*
 * Declares only a null-initialized static instance field.
 */
package com.zenrivio.utils;

public class AppManager {

    private static AppManager instance = null;

}
