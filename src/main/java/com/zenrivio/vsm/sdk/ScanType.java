/*
 * Marks scan types as ActionCallback implementations and adds no members of its own.
 */
package com.zenrivio.vsm.sdk;

import com.zenrivio.dsf.threat.ActionCallback;

public abstract interface ScanType extends ActionCallback {}
