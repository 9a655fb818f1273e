package com.zenrivio.storage;

/**
 * Used storage changing event.
 * 
 */
public interface StorageListener {
    /**
     * When storage changed, this event will be fired.
     * <br> <b>Note:</b> This is a notification, so storage changes should <b>NOT</b> be
     * done in the callback.
     * @param storage The changed storage.
     * @param key The key in the storage which has changed.
     */
    void onChanged(EditableStorage storage, String key);
}
