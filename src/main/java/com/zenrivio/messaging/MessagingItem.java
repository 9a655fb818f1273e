/*
 * Marker interface for inflatable items that MessagingManagerImpl.addChild places in its queue.
 */
package com.zenrivio.messaging;

import com.zenrivio.inflater.Inflatable;

public interface MessagingItem extends Inflatable {
}
