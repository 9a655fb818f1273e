/*
 * Notification content view that inflates the default notification layout and fills its icon,
 * title and summary from values fixed at construction. Each child is looked up by id and set only
 * when it exists and is of the expected widget type, so a layout missing one of these views still
 * inflates.
 */
package com.zenrivio.notificationtray;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;

public class DefaultNotificationView implements NotificationView {

    /**
     * Public final fields, so callers can read the values this view renders.
     */
    public final int iconResId;
    public final CharSequence title;
    public final CharSequence summary;
    public final Drawable icon;

    /**
     * Constructor
     *
     * @param iconResId The resource id of the notification icon.
     * @param title The notification title text.
     * @param summary The notification summary text.
     */
    public DefaultNotificationView(int iconResId, CharSequence title, CharSequence summary) {
        this.iconResId = iconResId;
        this.title = title;
        this.summary = summary;
        // The drawable is left null, so inflate sets the icon from iconResId.
        icon = null;
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the returned view is not attached to anything and the caller
        // adds it.
        View view = inflater.inflate(Layout.notification_default_content, null);

        // set icon view
        View temp = view.findViewById(ViewIds.icon);
        if (null != temp && temp instanceof ImageView) {
            // A drawable, when present, takes precedence over the resource id.
            if (null == icon) {
                ((ImageView) temp).setImageResource(iconResId);
            } else {
                ((ImageView) temp).setImageDrawable(icon);
            }
        }

        // set title text
        temp = view.findViewById(ViewIds.title);
        if (null != temp && temp instanceof TextView) {
            ((TextView) temp).setText(title);
        }

        // set summary text
        temp = view.findViewById(ViewIds.summary);
        if (null != temp && temp instanceof TextView) {
            ((TextView) temp).setText(summary);
        }

        return view;
    }

    @Override
    public void release() {
    }

}
