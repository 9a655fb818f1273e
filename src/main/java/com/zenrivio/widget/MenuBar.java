package com.zenrivio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of buttons, one per added menu item. refresh() rebuilds the buttons from the items; a
 * click is handed to the MenuClickListener with its item.
 */
public class MenuBar extends LinearLayout implements View.OnClickListener {
    private final ArrayList<MenuItem> items = new ArrayList<MenuItem>();
    private MenuClickListener listener;

    public MenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    public void refresh() {
        removeAllViews();
        for (MenuItem item : items) {
            ImageButton button = new ImageButton(getContext());
            button.setImageDrawable(item.getIcon());
            button.setContentDescription(item.getTitle());
            button.setEnabled(item.isEnabled());
            button.setTag(item);
            button.setOnClickListener(this);
            addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onMenuItemClick((MenuItem) view.getTag());
        }
    }
}
