/*
 * A minimal MenuItem that keeps only group ID, item ID, order, title, icon and visibility. It is
 * used to hand a synthetic selection, such as the home item, to an activity. Every other setter
 * accepts its argument and returns this without storing it, and the matching getters return null,
 * zero or false.
 */
package com.zenrivio.actionbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

class MenuItemStub implements MenuItem {
    /**
     * Holds the application context, not the one passed in, so a kept stub does not hold an
     * activity. It is used only to resolve icon and title resources.
     */
    private final Context context;
    private int groupId;
    private int itemId;
    private int order;
    private CharSequence title = null;
    private Drawable icon = null;
    /**
     * Starts true and is changed only by setVisible.
     */
    private boolean visible = true;

    /**
     * ActionBarHomeClickListener builds one with group 0, id android.R.id.home, order 0 and an
     * empty title.
     */
    public MenuItemStub(Context context, int groupId, int itemId, int order, CharSequence title) {
        this.context = context.getApplicationContext();
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public char getAlphabeticShortcut() {
        return 0;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public Intent getIntent() {
        return null;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public char getNumericShortcut() {
        return 0;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        // Fixed at true because setEnabled stores nothing, so a stub always looks selectable to
        // the code that receives it.
        return true;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider arg0) {
        return this;
    }

    @Override
    public MenuItem setActionView(int arg0) {
        return this;
    }

    @Override
    public MenuItem setActionView(View arg0) {
        return this;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char arg0) {
        return this;
    }

    @Override
    public MenuItem setCheckable(boolean arg0) {
        return this;
    }

    @Override
    public MenuItem setChecked(boolean arg0) {
        return this;
    }

    @Override
    public MenuItem setEnabled(boolean arg0) {
        return this;
    }

    @Override
    public MenuItem setIcon(int arg0) {
        // Resolves the drawable immediately from the application resources, so an unknown ID fails
        // here rather than when the icon is read.
        icon = context.getResources().getDrawable(arg0);
        return this;
    }

    @Override
    public MenuItem setIcon(Drawable arg0) {
        icon = arg0;
        return this;
    }

    @Override
    public MenuItem setIntent(Intent arg0) {
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char arg0) {
        return this;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener arg0) {
        return this;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener arg0) {
        return this;
    }

    @Override
    public MenuItem setShortcut(char arg0, char arg1) {
        return this;
    }

    /**
     * The only void setter, as MenuItem declares it. The flags are discarded.
     */
    @Override
    public void setShowAsAction(int arg0) {
    }

    @Override
    public MenuItem setShowAsActionFlags(int arg0) {
        return this;
    }

    @Override
    public MenuItem setTitle(int arg0) {
        // Resolves the string resource at once. setTitle(CharSequence) stores the text as given.
        title = context.getText(arg0);
        return this;
    }

    @Override
    public MenuItem setTitle(CharSequence arg0) {
        title = arg0;
        return this;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence arg0) {
        return this;
    }

    @Override
    public MenuItem setVisible(boolean arg0) {
        // Besides icon and title, this is the only setter that keeps its value.
        visible = arg0;
        return this;
    }

}
