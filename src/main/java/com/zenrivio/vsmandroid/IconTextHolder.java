/*
 * Holds an icon view and a text label view together.
 */
package com.zenrivio.vsmandroid;

import android.widget.ImageView;
import android.widget.TextView;

class IconTextHolder{
    ImageView icon;
    TextView label;
}
