/*
 * Contributes an options-menu item for a feature and navigates when that item is chosen, while
 * taking no space in the layout. onInflate2 reads the menu resource, item id, group, order, icon
 * and title from layout attributes. onViewCreated then requests the options menu, and
 * onCreateOptionsMenu either inflates the resource or adds one item built from those values. While
 * started, the menu is shown only when licensed, and it is updated in onStart and on each license
 * change.
 */
package com.zenrivio.fragment.toolkit;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.license.LicenseListener;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.res.Styleable;

/**
 * Provides view fragment for a feature's menu item and opens a destination fragment associated with the feature when the user selects the menu item.
 */
public class MenuFragment extends ActionFragment implements LicenseListener
{
    /**
     * When nonzero, the whole resource is inflated and no single item is built from the other
     * fields.
     */
    protected int menuResId = 0;
    /**
     * onOptionsItemSelected compares against this id in both modes. With menuResId set, navigation
     * happens only if that resource holds an item with this id.
     */
    protected int menuItemId = 0;
    protected int menuGroupId = 0;
    protected int menuOrder = 0;
    protected int menuIconResId = 0;
    protected CharSequence menuTitle = null;
    
    @Override
    public void onInflate2(final Activity activity, final AttributeSet attrs, final Bundle savedInstanceState) {
        super.onInflate2(activity, attrs, savedInstanceState);
       
        final TypedArray a = android.content.a.a.a(activity.obtainStyledAttributes(attrs, Styleable.MenuFragment));
        // Attributes absent from the layout are not counted and keep their defaults of 0 or null.
        final int count = a.getIndexCount();
        for (int i = 0; i < count; ++i) {
            final int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    menuResId = a.getResourceId(attr, 0);
                    break;
                   
                case 1:
                    menuItemId = a.getResourceId(attr, 0);
                    break;
                   
                case 2:
                    menuGroupId = a.getResourceId(attr, 0);
                    break;
                   
                case 3:
                    menuOrder = a.getInt(attr, 0);
                    break;
                   
                case 4:
                    menuIconResId = a.getResourceId(attr, 0);
                    break;
                
                case 5:
                    menuTitle = a.getString(attr);
                    break;
            }
        }
        
        a.recycle();
    }
    
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if (menuResId != 0) {
            inflater.inflate(menuResId, menu);
        }
        else {
            // Added with an empty title. The icon and title are applied only if configured, so a 0
            // icon or a null title leaves that part unset.
            final MenuItem item = menu.add(menuGroupId, menuItemId, menuOrder, "");
            if (menuIconResId != 0) {
                item.setIcon(menuIconResId);
            }
           
            if (menuTitle != null) {
                item.setTitle(menuTitle);
            }
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A placeholder view set to GONE, so the fragment contributes no visible layout.
        final View view = new View(getActivity().getApplicationContext());
        view.setVisibility(View.GONE);
        return view;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // navigate runs only for this item's id; any other item returns false.
        return (item.getItemId() == menuItemId) && navigate();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // The direct onLicenseChanged call sets menu visibility at once rather than waiting for
        // the next license event.
        new LicenseManagerDelegate(getActivity()).addListener(this);
        onLicenseChanged();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        new LicenseManagerDelegate(getActivity()).removeListener(this);
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this request, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }
    
    @Override
    public void onLicenseChanged() {
        setMenuVisibility(isLicensed());
    }
}
