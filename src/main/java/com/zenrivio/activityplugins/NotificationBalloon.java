/*
 * Shows a popup balloon with a text message that points at an anchor view. The constructor creates
 * the PopupWindow, inflates the balloon frame and adds the message view to its NotificationLayout.
 * show() first clears any earlier display, then configures the popup, places it just under the
 * anchor and tells the layout where to draw its arrow. It also schedules BalloonDismissTask to
 * close the balloon after five seconds. Tapping the title closes the balloon and opens the
 * notifications screen; touching outside closes it through BalloonTouchListener.
 */
package com.zenrivio.activityplugins;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.zenrivio.app.IntentUtils;
import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;

public class NotificationBalloon implements OnClickListener, OnDismissListener{
    private Activity activity;
    private WindowManager windowManager;
    private View contentView;
    private NotificationLayout layout; 
    

    private LayoutInflater layoutInflater;
    
    /**
     * Needs layoutInflater and popupWindow to exist, so the constructor calls it only after
     * creating both. It must also run before initTipView, which adds the message to layout.
     */
    public void initView() {                 
        contentView = (ViewGroup) layoutInflater.inflate(Layout.baloon_view, null);        
        layout = (NotificationLayout)contentView.findViewById(ViewIds.holder);

        // Configure the view.
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);    
        contentView.setLayoutParams(mLayoutParams);
        popupWindow.setContentView(contentView);        
    }
    /**
     * Milliseconds from show() until the scheduled auto-dismiss.
     */
    private static final int autoDismissDelay = 5000;
    
    private PopupWindow popupWindow;
    private BalloonDismissListener dismissListener;
    Handler handler = new Handler();

    /**
     * The same object is posted as Runnable and as token, so removeCallbacksAndMessages in
     * dismiss() cancels exactly the pending auto-dismiss.
     */
    private Runnable dismissTask = new BalloonDismissTask(this);
    String text="";
    
    public void dismiss() {
        try {
            // Any exception while cancelling or dismissing is swallowed, so dismiss() never throws
            // to its callers.
            handler.removeCallbacksAndMessages(dismissTask);
            popupWindow.dismiss();
        } catch(Exception e) {            
        }
    } 

    public NotificationBalloon(final Activity context, String tipText) {
        this.activity = context;
        text = tipText;
        popupWindow = new PopupWindow(context);
        // The interceptor sees touches before the popup content does, which is how outside touches
        // get handled.
        popupWindow.setTouchInterceptor(new BalloonTouchListener(this));
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        initView();
        initTipView();
    }
            
    private void initTipView() {
        final View messageLayout = layoutInflater.inflate(Layout.tool_tip_text, null);            
        // With null or empty text, the title keeps whatever text the inflated layout already has.
        if (text != null && text.length() > 0) {
            ((TextView)messageLayout.findViewById(ViewIds.tv_title)).setText(text);        
        }            
        messageLayout.setVisibility(View.VISIBLE);
        messageLayout.setFocusable(true);
        messageLayout.setClickable(true);        
        messageLayout.setOnClickListener(this);   
        layout.addView(messageLayout);                
    }     
            
    @Override
    public void onClick(View v) {
        // Only views with the title or holder id react; a click on any other view does nothing.
        if (v.getId() == ViewIds.tv_title || v.getId() == ViewIds.holder) {
            dismiss(); 
            activity.startActivity(IntentUtils.createActionIntent(activity, "mcafee.intent.action.notifications"));
        } 
    }  
    
    public void show(View anchor) {
        if (anchor == null) {
            return;
        }

        // Clears any earlier popup and pending timer, so repeated show() calls leave one popup and
        // one timer.
        dismiss();
		
		// Configure the popup. 
        configurePopup();        
         
        final int[] location = new int[]{5,5};
        anchor.getLocationOnScreen(location);        

        // getSize strips any mode bits, leaving the anchor's measured size in pixels.
        int xVal = View.MeasureSpec.getSize(anchor.getMeasuredWidth());
        int yVal = View.MeasureSpec.getSize(anchor.getMeasuredHeight());
        Rect r = new Rect(location[0], location[1], location[0] + xVal,location[1] + yVal);
        
        // Measuring with unspecified constraints gives the balloon's natural size, which is used
        // for horizontal placement.
        contentView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        xVal = View.MeasureSpec.getSize(contentView.getMeasuredWidth());
        yVal = View.MeasureSpec.getSize(contentView.getMeasuredHeight());
        
        // x is the rightmost left edge that keeps the balloon on screen. If x lies right of the
        // anchor, the balloon starts 20 px left of the anchor; otherwise it is pushed left to x.
        // Example: screen 480 and balloon 200 give x 280. An anchor at left 100 gives 80, and one
        // at left 400 gives 280.
        final int x = windowManager.getDefaultDisplay().getWidth() - xVal;
        int translated;
        if (x > r.left) {
            translated = (int) (r.left - 20);
        } else {
            translated = x;
        }                
        // The top sits a little above the anchor's bottom so the arrow overlaps it. At density 2,
        // dpToPx(12) is 12, so y is bottom minus 12.
        int y = r.bottom - (int) NotificationLayout.dpToPx(12,activity);        
        
        // Must come before showing, so the arrow position and top padding are ready when the popup
        // first draws.
        layout.setAnchorView(anchor);
        
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, translated,y);        
        // The task is posted with itself as token, five seconds after the current uptime.
        handler.postAtTime(dismissTask, dismissTask, SystemClock.uptimeMillis()+autoDismissDelay);         
    }
    /**
     * Re-applies the window settings on every show. It throws IllegalStateException if there is no
     * content view.
     */
    protected void configurePopup() {
        if (contentView != null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Set width to wrap content.
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Set height to wrap content.
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Enable touch and focus.
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            // This is needed for the proper dismissal of the popup window.
            popupWindow.setOutsideTouchable(true);
            // Set the content view of the window.
            popupWindow.setContentView(contentView);
        } else {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
    }

    /**
     * Passes the popup's dismissal on to the optional listener; nothing happens if none is set.
     */
    @Override
    public void onDismiss() {
        if(dismissListener!=null) {
            dismissListener.onDismiss();
        }
    }   

}
