package com.zenrivio.messaging;

import com.zenrivio.inflater.Inflatable;

/**
 * Marker type; MessagingManagerImpl lists any inflated child that implements it as a handler.
 */
public interface ItemHandler extends Inflatable {
}
