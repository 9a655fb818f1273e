/*
 * Base activity that puts its content in a decor layout split into numbered layers, sends
 * resources, inflaters and the class loader through PluginManager, and forwards lifecycle and menu
 * callbacks to an optional ActivityPlugin. The flag word given to the constructor decides which of
 * these features run. Every content call goes to a ViewLayerManager that is created on first use.
 * Layer 0 holds the activity's own views. Layer 6 holds a progress overlay, which is added while
 * the Framework is not yet initialized and cleared when the Framework reports a change. On
 * pre-Honeycomb devices, invalidating the options menu also posts a MenuRebuildTask, which runs
 * the menu callbacks again.
 */
package com.zenrivio.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.reflect.Constructor;

import com.zenrivio.concurrent.UiThreadRunner;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.fragment.FragmentCallback;
import com.zenrivio.framework.Framework;
import com.zenrivio.layers.LayerHost;
import com.zenrivio.layers.ViewLayerManager;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.res.IntegerIds;
import com.zenrivio.res.Layout;
import com.zenrivio.resources.PluginManager;
import com.zenrivio.utils.ChangeListener;

public class BaseActivity2 extends FragmentCallback implements LayerHost {
    // Feature bits: 1 = delegate, 2 = plugin resources, 4 = screen orientation,
    // 12 = fixed portrait, 20 = fixed landscape
    final private int featureFlags;
    /**
     * Set once onRetainCustomNonConfigurationInstance runs. On API levels below 11,
     * isChangingConfigurations reports this value instead of the platform answer.
     */
    private boolean retainingInstance = false;
    /**
     * Created by initContentView. Every layer method checks it for null, so whichever layer call
     * comes first builds the decor.
     */
    private ViewLayerManager contentHelper = null;
    /**
     * Registered with Framework by initProgressOverlay. onDestroy removes and nulls it, so the
     * Framework stops calling back into a destroyed activity.
     */
    private ChangeListener progressCallback = null;
    /**
     * Stays null unless flag bit 1 is set. Every forwarding override checks for null, so the
     * activity works with no plugin.
     */
    private ActivityPlugin callbacks = null;
    /**
     * Cached PluginManager wrappers, built on first request and only when flag bit 2 is set.
     * wrappedResources is brought back in step with the base resources in onConfigurationChanged.
     */
    private Resources wrappedResources = null;
    private LayoutInflater wrappedInflater = null;
    private MenuInflater wrappedMenuInflater = null;

    public BaseActivity2() {
        // every feature bit except the fixed portrait/landscape ones
        this(2147483623);
    }

    public BaseActivity2(int flags) {
        featureFlags = flags;
    }

    /**
     * Wraps the inflater and returns true when the activity is not a FragmentActivity or the
     * inflater already has a factory. Otherwise it returns false and leaves wrappedInflater null,
     * so the caller hands out the plain inflater and the next request tries again.
     */
    private boolean wrapInflater(LayoutInflater inflater) {
        if (!(this instanceof FragmentActivity) || inflater.getFactory() != null) {
            wrappedInflater = PluginManager.getInstance(this).getLayoutInflater(this, inflater);
            return true;
        }
        return false;
    }
    
    private Runnable menuRebuildTask;
    
    /**
     * Synchronized so that two first calls cannot create two tasks. Keeping a single instance lets
     * removeCallbacks in supportInvalidateOptionsMenu cancel an earlier post.
     */
    private synchronized void ensureMenuRebuildTask() {
        if (menuRebuildTask == null)
            menuRebuildTask = new MenuRebuildTask(this);
    }

    /**
     * Runs from MenuRebuildTask, and only on pre-Honeycomb devices for an activity that is not
     * finishing. It builds a temporary MenuBuilder by reflection, passes it through
     * onCreatePanelMenu and onPreparePanel so the menu callbacks fire, then clears it. A
     * reflection failure is logged at debug level, and the invalidate call still follows.
     */
    void rebuildOptionMenu() {
        if (!isFinishing() && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            LoggerHolder.verbose(TAG, "rebuildOptionMenu()");
            try {
                // Builds a throw-away options menu so the menu callbacks run on pre-Honeycomb devices
                Class<?> cls = Class.forName("com.android.internal.view.menu.MenuBuilder");
                Constructor<?> ctor = cls.getDeclaredConstructor(new Class<?>[] {
                    Context.class
                });
                Object menu = ctor.newInstance(getApplicationContext());

                onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, (Menu) menu);
                onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, (Menu) menu);
                ((Menu) menu).clear();
            } catch (Exception exception) {
                if (LoggerHolder.isLoggable("BaseActivity", Log.DEBUG)) {
                    LoggerHolder.verbose("BaseActivity", "rebuildOptionMenu(" + getClass().getName() + ")", exception);
                }
            } 
            // Calls the superclass directly, because this class's override would post another
            // MenuRebuildTask and the rebuild would repeat without end.
            super.supportInvalidateOptionsMenu();
        }
    }
    
    /**
     * The floating decor replaces the normal one when the window has a floating style. The
     * ViewLayerManager is created only after the final decor layout is set.
     */
    private void initContentView() {
        super.setContentView(Layout.activity_decor);
        if (getWindow().isFloating())
            super.setContentView(Layout.activity_decor_floating);
        contentHelper = new ViewLayerManager(this);
    }

    @Override
    public View inflateLayer(int layerId, int layout) {
        if (contentHelper == null) {
            initContentView();
        }
        return contentHelper.inflateLayer(layerId, layout);
    }

    /**
     * Passes its argument to clearLayer as a layer id. ShowProgressTask calls it with 6 to remove
     * the progress overlay.
     */
    public void setContentLayout(int layout) {
        if (contentHelper == null) {
            initContentView();
        }
        contentHelper.clearLayer(layout);
    }

    /**
     * Without layout params the view goes through setLayerView. The overload below, which takes
     * params, uses replaceLayerView.
     */
    public void setContentViewAt(int layerId, View view) {
        if (contentHelper == null) {
            initContentView();
        }
        contentHelper.setLayerView(layerId, view);
    }

    public void setContentViewAt(int layerId, View view, ViewGroup.LayoutParams params) {
        if (contentHelper == null) {
            initContentView();
        }
        contentHelper.replaceLayerView(layerId, view, params);
    }
    
    /**
     * Adds to layer 0 rather than to the window root, so added views sit with the activity's own
     * content. onContentChanged follows, as it does in setContentView.
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        addContentViewAt(0, view, params);
        onContentChanged();
    }

    public void addContentViewAt(int layerId, View view, ViewGroup.LayoutParams params) {
        if (contentHelper == null) {
            initContentView();
        }
        contentHelper.addLayerView(layerId, view, params);
    }

    /**
     * Returns true only when a plugin exists and claims the back press. onBackPressed calls super
     * only when this returns false, and the method is protected so subclasses can override it.
     */
    protected boolean isDelegateHandlingBack() {
        return callbacks != null ? callbacks.handleBackPressed() : false;
    }

    /**
     * The fixed modes win over the resource. Bits 4 and 8 together (12) give portrait, and bits 4
     * and 16 together (20) give landscape. The default flags 2147483623 have bit 4 set but bits 8
     * and 16 clear, so flags & 12 and flags & 20 both come to 4. The integer resource then
     * decides: 1 gives portrait, 2 gives landscape, and any other value leaves the orientation
     * untouched.
     */
    protected void applyScreenOrientation() {
        if (12 == (featureFlags & 12)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (20 == (featureFlags & 20)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            int orientation = getResources().getInteger(IntegerIds.screenOrientation);
            switch (orientation) {
                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case 2:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
            }
        }
    }

    /**
     * Protected and overridable. onCreate calls it only when flag bit 1 is set.
     */
    protected ActivityPlugin createDelegate() {
        return new ActivityPluginDelegate(this).createActivityPlugin(this);
    }

    /**
     * Called from onCreate while the Framework is not initialized. On the Framework's first change
     * notice, the listener clears layer 6 on the UI thread through ShowProgressTask.
     */
    protected void initProgressOverlay() {
        // layer 6 holds the progress overlay
        inflateLayer(6, Layout.progress_overlay);
        progressCallback = new ProgressOverlayCallback(this);
        Framework.getInstance(this).addChangeListener(progressCallback);
    }

    /**
     * Not gated by flag bit 2, unlike the resource and inflater overrides, so every class load
     * goes through PluginManager.
     */
    @Override
    public ClassLoader getClassLoader() {
        return PluginManager.getInstance(this).getClassLoader(super.getClassLoader());
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        if (2 != (featureFlags & 2))
            return super.getLayoutInflater();

        // Cached after the first successful wrap. When wrapInflater declines, the plain inflater
        // is returned and nothing is cached.
        if (wrappedInflater == null) {
            LayoutInflater inflater = super.getLayoutInflater();
            if (!wrapInflater(inflater))
                return inflater;
        }
        return wrappedInflater;
    }

    @Override
    public MenuInflater getMenuInflater() {
        if (2 != (featureFlags & 2))
            return super.getMenuInflater();

        if (wrappedMenuInflater == null) {
            wrappedMenuInflater = PluginManager.getInstance(this).getMenuInflater(this, super.getMenuInflater());
        }
        return wrappedMenuInflater;
    }

    @Override
    public Resources getResources() {
        if (2 != (featureFlags & 2))
            return super.getResources();

        // Built once and then reused. onConfigurationChanged copies the base configuration and
        // display metrics into it.
        if (wrappedResources == null) {
            wrappedResources = PluginManager.getInstance(this).wrapResources(super.getResources());
        }
        return wrappedResources;
    }

    @Override
    public Object getSystemService(String name) {
        // Only the layout inflater service is intercepted. It shares wrappedInflater with
        // getLayoutInflater, so whichever call comes first decides which base inflater gets
        // wrapped.
        if (2 == (featureFlags & 2)
                && Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (wrappedInflater == null) {
                LayoutInflater inflater = (LayoutInflater) super.getSystemService(name);
                if (!wrapInflater(inflater))
                    return inflater;
            }
            return wrappedInflater;
        }
        return super.getSystemService(name);
    }

    @Override
    public boolean isChangingConfigurations() {
        if (11 <= Build.VERSION.SDK_INT) {
            return super.isChangingConfigurations();
        }
        return retainingInstance;
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        if (callbacks != null)
            callbacks.onApplyTheme(this, theme, resid, first);
    }

    @Override
    public void onBackPressed() {
        if (!isDelegateHandlingBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The cached wrapper would otherwise keep the old configuration. It is updated from the
        // base resources before the plugin hears of the change.
        if (wrappedResources != null) {
            Resources base = super.getResources();
            wrappedResources.updateConfiguration(base.getConfiguration(), base.getDisplayMetrics());
        }
        if (callbacks != null)
            callbacks.onConfigurationChanged(this, config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the orientation is requested before super.onCreate, and the plugin is
        // created and given onPreCreate before super.onCreate, then onCreate after it.
        if (4 == (featureFlags & 4)) {
            applyScreenOrientation();
        }

        if (1 == (featureFlags & 1)) {
            callbacks = createDelegate();
        }
        if (callbacks != null)
            callbacks.onPreCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        if (callbacks != null)
            callbacks.onCreate(this, savedInstanceState);

        // Every activity's title is replaced here with the product id from LicenseManagerDelegate.
        LicenseManagerDelegate delegate = new LicenseManagerDelegate(this);
        String titlestr = delegate.getProductId();
        setTitle(titlestr);

        if (!Framework.getInstance(this).isInitialized())
            initProgressOverlay();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // The results are ORed, so the menu shows if either the superclass or the plugin returns
        // true.
        if (callbacks != null)
            result |= callbacks.onCreateOptionsMenu(this, menu);
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressCallback != null) {
            Framework.getInstance(this).removeChangeListener(progressCallback);
            progressCallback = null;
        }
        if (callbacks != null)
            callbacks.onDestroy(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (callbacks != null)
            callbacks.onLowMemory(this);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean result = super.onMenuItemSelected(featureId, item);
        // The plugin sees the item only when the superclass did not handle it.
        if (!result && callbacks != null)
            result = callbacks.onOptionsItemSelected(this, featureId, item);
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (callbacks != null)
            callbacks.onNewIntent(this, intent);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);

        if (callbacks != null)
            callbacks.onOptionsMenuClosed(this, menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (callbacks != null)
            callbacks.onPause(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (callbacks != null)
            callbacks.onPostCreate(this, savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (callbacks != null)
            callbacks.onPostResume(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        if (callbacks != null)
            result |= callbacks.onPrepareOptionsMenu(this, menu);
        return result;
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        boolean result = super.onPreparePanel(featureId, view, menu);
        // Panels other than the options panel, a null menu, or a false answer from the superclass
        // pass through unchanged. For the options panel, a menu whose items are all hidden returns
        // false, so an empty panel never opens. For example, three items with only the first
        // visible still return true.
        if (!result || featureId != Window.FEATURE_OPTIONS_PANEL || menu == null)
            return result;

        // Only show the options panel when at least one item is visible
        for (int nth = menu.size() - 1; 0 <= nth; --nth) {
            if (menu.getItem(nth).isVisible())
                return true;
        }
        return false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (callbacks != null)
            callbacks.onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (callbacks != null)
            callbacks.onResume(this);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        retainingInstance = true;
        return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (callbacks != null)
            callbacks.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (callbacks != null)
            callbacks.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (callbacks != null)
            callbacks.onStop(this);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (callbacks != null) {
            callbacks.onTitleChanged(this, title, color);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (callbacks != null) {
            callbacks.onUserInteraction(this);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (callbacks != null) {
            callbacks.onUserLeaveHint(this);
        }
    }

    // Layer 0 holds the activity's own content.

    @Override
    public void setContentView(int layout) {
        // Layout ids go through inflateLayer into layer 0. onContentChanged is called here because
        // the content itself is not set through the platform setContentView.
        inflateLayer(0, layout);
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        setContentViewAt(0, view);
        onContentChanged();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setContentViewAt(0, view, params);
        onContentChanged();
    }
    
    @Override
    public void supportInvalidateOptionsMenu() {
        super.supportInvalidateOptionsMenu();
        // The platform invalidate runs first. On pre-Honeycomb devices, any pending rebuild is
        // removed and reposted 10 ms later, so a burst of calls inside that window leads to a
        // single rebuildOptionMenu run.
        if (!isFinishing() && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ensureMenuRebuildTask();
            UiThreadRunner.removeCallbacks(menuRebuildTask);
            UiThreadRunner.postDelayed(menuRebuildTask, 10L);
        }
    }

    private static final String TAG = "BaseActivity";
}
