/*
 * Managed component named "mfe.messaging" that collects inflated children by type. addChild
 * appends MessagingItem children to a FIFO queue and ItemHandler children to a handler list, and
 * for any other type it logs a warning and drops the child. The constructors and the other
 * lifecycle callbacks keep no state and do nothing.
 */
package com.zenrivio.messaging;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.framework.ManagedComponent;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflatableParent;

import java.util.LinkedList;

public class MessagingManagerImpl implements ManagedComponent,
        InflatableParent<Inflatable> {

    /**
     * Messaging items in the order the inflater added them.
     */
    private final LinkedList<MessagingItem> queue = new LinkedList<MessagingItem>();
    /**
     * Handlers passed in through addChild; the element class is given to the list's constructor.
     */
    private final ArrayObjectList<ItemHandler> itemHandlers = new ArrayObjectList<ItemHandler>(
            ItemHandler.class);

    /**
     * Constructor
     *
     * @param context The global context of the application environment
     * @param attrs The attribute set in the layout file
     */
    public MessagingManagerImpl(Context context, AttributeSet attrs) {
    }

    /**
     * Constructor
     *
     * @param context The global context of the application environment
     */
    public MessagingManagerImpl(Context context) {
    }

    @Override
    public void onInflateFinished() {
    }

    @Override
    public void onConfigurationChanged() {
    }

    @Override
    public String getName() {
        return "mfe.messaging";
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void addChild(Inflatable item) {
        // The checks run in order, so a child that is both a MessagingItem and an ItemHandler goes
        // only into the queue.
        if (item instanceof MessagingItem) {
            queue.add((MessagingItem) item);
        } else if (item instanceof ItemHandler) {
            itemHandlers.add((ItemHandler) item);
        } else if (LoggerHolder.isLoggable("MessagingManagerImpl", 5)) {
            LoggerHolder.warn(MessagingManagerImpl.class.getSimpleName(),
                    "addItem() doens't support " + item.getClass().getName());
        }
    }

}
