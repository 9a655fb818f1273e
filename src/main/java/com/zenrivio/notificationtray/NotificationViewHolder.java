/*
 * Binds one tray entry to a row view and turns taps on that row into intent sends and
 * cancellations. bind inflates the row once, reuses it later, adds the entry's custom content
 * view, and shows either the next or the suspend button depending on flag 1. recycle is expected
 * before rebinding, since bind adds the row to the parent again and appends another custom view.
 * onClick sends the entry's content or delete intent and can ask the tray to cancel the entry.
 */
package com.zenrivio.notificationtray;

import android.app.PendingIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zenrivio.analytics.AnalyticsTracker;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.IntegerIds;
import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;

class NotificationViewHolder implements View.OnClickListener {
	NotificationEntry event;
	View rowView; // which contains contentContainer and suspendButton
	ViewGroup contentContainer;
	View customView;
	View suspendButton;
	NotificationTray tray;
	
	NotificationViewHolder(NotificationTray tray) {
		this.tray = tray;
	}
	
	/**
	 * Detaches the row from its parent and, if a custom view was added, removes it and releases
	 * the entry's content view; the row itself stays for reuse.
	 */
	public void recycle() {
		if(rowView != null) {
			ViewParent parent = rowView.getParent();
			if(parent != null && parent instanceof ViewGroup) {
				((ViewGroup)parent).removeView(rowView);
			} //if
			if(customView != null) {
				contentContainer.removeView(customView);
				event.contentView.release();
			} //if
			event = null;
			customView = null;
		} //if
	}
	
	public void bind(NotificationEntry event, LayoutInflater inflater, ViewGroup parent, int position) {
		// populate content
		this.event = event;
		View sbutton;
		// The row and its child views are inflated and looked up only on the first bind.
		if(rowView == null) {
			rowView = inflater.inflate(Layout.notification_item, parent, false);
			rowView.setOnClickListener(this);
			suspendButton = rowView.findViewById(ViewIds.suspend);
			suspendButton.setOnClickListener(this);
			sbutton = rowView.findViewById(ViewIds.next);
			contentContainer = (ViewGroup) rowView.findViewById(ViewIds.contentContainer);
		} //if
		else {
			sbutton = rowView.findViewById(ViewIds.next);
		} //else
		// A null custom view leaves the container empty.
		customView = this.event.contentView.inflate(inflater);
		if(customView != null) {
			contentContainer.addView(customView);
		} //if
		// The tray sets flag 1 on visible-list entries, which get the next button; all others get
		// the suspend button.
		if(this.event.hasFlag(1)) {
			suspendButton.setVisibility(View.GONE);
			if(sbutton != null) {
				sbutton.setVisibility(View.VISIBLE);
			} //if
		} //if
		else {
			suspendButton.setVisibility(View.VISIBLE);
			if(sbutton != null) {
				sbutton.setVisibility(View.GONE);
			} //if
		} //else
		parent.addView(rowView);
	}

	@Override
	public void onClick(View v) {
		boolean needsCancel = false;
		PendingIntent intent = null;
		if(event != null) {
			if(v==rowView) {
				intent = event.contentIntent;
				// Flag 2 decides whether a row tap also cancels the entry.
				needsCancel = event.hasFlag(2);
				if(NotificationsFragment.context != null && event.id == NotificationsFragment.context.getResources().getInteger(IntegerIds.ap_ntf_new_app_id)) {
					String productId = event.contentText.toString();
					AnalyticsTracker.getInstance().trackEvent("App Reputation","Risky In-App Notification Clicked", 
										productId, 0L);
				}				
			} //if
			else if(v==suspendButton) {
				intent = event.deleteIntent;
				String featureID = event.contentText.toString();
				AnalyticsTracker.getInstance().trackEvent("Notification", "User canceleld",
										featureID , 0L);
				// Suspending always cancels, and cancelEvent with dispatch records the id as
				// user-cancelled and calls its listener.
				needsCancel = true;
			} //else if
		} //if
		if(intent != null) {
			// A failed send is only logged; the cancel below still runs.
			try {
				intent.send();
			} catch(Exception e) {
				if(LoggerHolder.isLoggable("NotificationsFragment", Log.DEBUG)) {
					LoggerHolder.verbose("NotificationsFragment", "onClick(" + 
						event.toString() + "), send: " + intent.toString(), e);
				} //if
			} //catch
		} //if
		if(needsCancel) {
			tray.cancelEvent(event.id, true);
		} //if
	} //onClick
}
