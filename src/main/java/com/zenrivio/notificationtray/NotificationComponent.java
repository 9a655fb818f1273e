package com.zenrivio.notificationtray;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.component.InitializableComponent;

/**
 * Empties the notification tray on initialize.
 */
public class NotificationComponent implements InitializableComponent {

    private final Context appContext;

    /**
     * Constructor
     *
     * @param context The global context of this application environment.
     * @param attrs The attributes set from layout XML file.
     */
    public NotificationComponent(Context context, AttributeSet attrs) {
        // Keeps the application context rather than the context passed in.
        appContext = context.getApplicationContext();
    }

    @Override
    public void initialize() {
        NotificationTray.getInstance(appContext).clear();
    }
}
