/*
 * FrameLayout that holds the balloon content and draws an upward arrow bitmap at its top edge,
 * centred horizontally on an anchor view. setAnchorView records the anchor's centre on screen and
 * adds top padding so the children sit under the arrow. dispatchDraw draws the children first,
 * then the arrow over them.
 */
package com.zenrivio.activityplugins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zenrivio.mdm.DrawableIds;

public class NotificationLayout extends FrameLayout {
	Bitmap arrowBitmap; 
	int anchorCenterX = 0;

	WindowManager windowManager; 
	
	public NotificationLayout(Context context) {
		this(context,null);
	}
	
	public NotificationLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		arrowBitmap= BitmapFactory.decodeResource(context.getResources(), DrawableIds.notification_arrow_up);
	}
	
	/**
	 * Converts dp to pixels at half the display density, truncating the result. For example, 10 dp
	 * at density 2.0 gives (int)(20*0.5) = 10.
	 */
	public static float dpToPx(float dp, Context appContext){
	   return (int)((dp * appContext.getResources().getDisplayMetrics().density)*0.5f);
	} 		
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		Paint p = new Paint();
		int[] location = new int[2];
		getLocationOnScreen(location);
		
		Display d = windowManager.getDefaultDisplay();
		
		// The two display widths cancel out, so the arrow's left edge is anchorCenterX -
		// location[0] - half the arrow width. That is the anchor centre in this view's
		// coordinates, shifted to centre the bitmap. Example: centre 300, view at x 200, arrow 20
		// wide gives 90.
		canvas.drawBitmap(arrowBitmap, d.getWidth() - location[0] - d.getWidth() + anchorCenterX - arrowBitmap.getWidth()/2, 0 , p);
	}	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);	
	} 
	
	public void setAnchorView(View anchorView) {
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		
		int xVal = View.MeasureSpec.getSize(anchorView.getMeasuredWidth());
		int yVal = View.MeasureSpec.getSize(anchorView.getMeasuredHeight());
	    Rect r = new Rect(location[0],location[1],location[0]+xVal,location[1]+yVal);	    
	    anchorCenterX = r.centerX();
	    
	    float p = dpToPx(10,getContext());
		// The top padding is the arrow height minus dpToPx(10), so the content overlaps the lower
		// part of the arrow.
		setPadding(0, (int)(arrowBitmap.getHeight() - p) , 0, 0); 		
		
	    // Redraws only the arrow's area at the top-left of this view.
	    invalidate(new Rect(0,0,arrowBitmap.getWidth(), arrowBitmap.getHeight()));
	}

}
