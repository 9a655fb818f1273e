/*
 * Declares only a static null instance and a static lock object.
 */
package com.zenrivio.utils;

public final class Snapshot {

        private static Snapshot instance = null;

        private static Object lock = new Object();

    }
