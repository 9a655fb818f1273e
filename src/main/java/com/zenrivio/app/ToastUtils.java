/*
 * Builds Toasts with a custom layout: the text goes into the layout's toast_text view, and the
 * Toast gets that view and the duration.
 */
package com.zenrivio.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;

/**
 * This class assist for displaying toast messages
 */
public class ToastUtils {
    /**
     * Resolves the string resource and delegates to the CharSequence overload.
     */
    public static Toast makeText(Context context, int resid, int duration){
        return makeText(context, context.getResources().getText(resid), duration);
    }

    /**
     * The returned Toast is not shown yet, so the caller must call show().
     */
    public static Toast makeText(Context context, CharSequence text, int duration){
        final LayoutInflater inflater = LayoutInflater.from(context);

        View toastLayout = inflater.inflate(Layout.toast_layout, null);
        TextView toastTxtView = (TextView)toastLayout.findViewById(ViewIds.toast_text);
        toastTxtView.setText(text);

        Toast result = new Toast(context);
        result.setView(toastLayout);
        result.setDuration(duration);
        return result;
    }

}
