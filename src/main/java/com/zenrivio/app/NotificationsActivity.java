/*
 * Screen showing notifications in a sliding drawer whose closing finishes the activity. Back first
 * goes to the delegate, then closes an open drawer with animation, and the drawer's close callback
 * calls finish. A fresh create also finishes every other tracked instance of this class or a
 * subclass.
 */
package com.zenrivio.app;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.zenrivio.activitystack.ActivityStack;
import com.zenrivio.activitystack.SameClassActivityFilter;
import com.zenrivio.res.ViewIds;
import com.zenrivio.res.Layout;
import com.zenrivio.widget.OnDrawerCloseListener;
import com.zenrivio.widget.SlidingDrawer;

public class NotificationsActivity extends BaseActivity2 implements OnDrawerCloseListener{

    SlidingDrawer slidingDrawer;

    /**
     * Returns true when the back press was consumed, either by the delegate or by starting the
     * drawer's close animation.
     */
    @Override
    public boolean isDelegateHandlingBack() {
        boolean isHandled = super.isDelegateHandlingBack();
        if (!isHandled) {
            if (this.slidingDrawer != null && this.slidingDrawer.isOpened()) {
                this.slidingDrawer.animateClose();
                isHandled = true;
            }
        }
        return isHandled;
    }

    @Override
    public void onDrawerClosed() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layout.notifications_screen);
        View sliderView = findViewById(ViewIds.slider);
        if (sliderView != null && sliderView instanceof SlidingDrawer) {
            this.slidingDrawer = (SlidingDrawer) sliderView;
            this.slidingDrawer.setOnDrawerCloseListener(this);
            // After a restore the drawer is opened directly; on a fresh create, opening is left to
            // the pre-draw listener.
            if (savedInstanceState != null) {
                this.slidingDrawer.open();
            } else {
                this.slidingDrawer.getViewTreeObserver().addOnPreDrawListener(new NotificationsPreDrawListener(this));
            }
        }

        // Done only on a fresh create; a restored instance leaves the other instances alone.
        if(savedInstanceState == null){
            ActivityStack.getInstance(this).finishActivities(new SameClassActivityFilter(this));
        }
    }


    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
        // The notifications menu item acts as Back, so it closes the drawer if it is open.
        if (ViewIds.menu_notifications == menuItem.getItemId()) {
            onBackPressed();
            return true;
        }

        return super.onMenuItemSelected(featureId, menuItem);
    }

}
