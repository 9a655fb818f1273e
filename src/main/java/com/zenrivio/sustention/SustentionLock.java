package com.zenrivio.sustention;

import android.content.Context;
import android.os.Parcelable;

/**
 * A lock handed out by the sustention manager; the process is kept alive until it is released.
 */
public interface SustentionLock extends Parcelable {
	void release(Context ctx);
}
