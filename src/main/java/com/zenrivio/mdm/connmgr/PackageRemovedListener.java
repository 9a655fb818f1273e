/*
 * Callback receiving the bare name of a removed package, as produced by AppRemoveReceiver.
 */
package com.zenrivio.mdm.connmgr;

interface PackageRemovedListener
{
    void onPackageRemoved(String packageName);
}
