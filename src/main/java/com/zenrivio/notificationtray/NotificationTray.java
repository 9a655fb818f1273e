package com.zenrivio.notificationtray;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.util.Log;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.notificationtray.listener.TrayListener;
import com.zenrivio.mdm.DrawableIds;
import com.zenrivio.res.IntegerIds;
import com.zenrivio.res.StringIds;
import com.zenrivio.wsstorage.ConfigManager;
import com.zenrivio.wsstorage.ConfigManager.Configuration;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;

/**
 * A singleton that keeps track of active notifications and shows them
 * through a single status bar icon with an optional ticker text.
 */
public class NotificationTray extends Observable {
	private static NotificationTray instance = null;
	/**
	 * These intents are shared by every caller, so they are only assigned inside static
	 * synchronized methods.
	 */
	private static PendingIntent contentIntent = null;
	private static PendingIntent deleteIntent = null;
	private static PendingIntent statusIntent = null;
	private final Context appContext;
	/**
	 * At Integer.MIN_VALUE every priority passes the ">= minLevel" checks.
	 */
	private int minLevel = Integer.MIN_VALUE;
	private final Handler handler;
	private final HashMap<Integer, NotificationEntry> eventsById = new HashMap<Integer, NotificationEntry>();
	/**
	 * Only the keys matter; they are ids the user cancelled. The value -1 is a placeholder.
	 */
	private final HashMap<Integer, Integer> cancelledIds = new HashMap<Integer, Integer>();
	private final HashMap<Integer, WeakReference<TrayListener>> listeners = 
			new HashMap<Integer, WeakReference<TrayListener>>();
	private final LinkedList<NotificationEntry> visibleEvents = new LinkedList<NotificationEntry>();
	private final LinkedList<NotificationEntry> recommendedEvents = new LinkedList<NotificationEntry>();
	/**
	 * Events at or above this priority go to the visible list, and the rest go to the recommended
	 * list.
	 */
	private int levelThreshold = 0;
	private final LinkedList<PendingTicker> pendingTickers = 
			new LinkedList<PendingTicker>();
	private boolean refreshScheduled = false;
	private final TrayStatus trayStatus = new TrayStatus();
	/**
	 * Holds System.nanoTime units, which scheduleRefresh converts to milliseconds.
	 */
	private long lastRefreshTime = 0;
	private final Runnable refreshTask = new RefreshTask(this);
	private final Runnable notifyTask = new NotifyTask(this);
	
/**
 * Instantiates a new notification tray.
 *
 * @param context the context
 */
private NotificationTray(Context context) {
		this.appContext = context.getApplicationContext();
		handler = BackgroundWorker.getHandler();
		// clean up a tray icon and pending intent left over by a previous instance
		
		NotificationManager manager = (NotificationManager) appContext.
				getSystemService(Context.NOTIFICATION_SERVICE);
		// 4369 is the single tray notification id, used by every notify and cancel call in this
		// class.
		manager.cancel(4369);
		// All click intents share the "mfe.nhs.clicked" action, so this build matches any click
		// PendingIntent still registered, and cancelling it drops that intent.
		new NotificationIntentBuilder(appContext, 1).build().cancel();
		
		// read in levelThreshold from the shared ConfigManager
		levelThreshold = ConfigManager.getInstance(context).
				getIntConfig(Configuration.MIN_HIGH_PRIORITY_NOTIFICATION_LEVEL);
		// read in events cancelled by user from shared preferences
		SharedPreferences prefs = appContext.getSharedPreferences(
				"nt_prefs", 0);
		String cancelMap = prefs.getString("user_cancel_map", null);
		if(cancelMap != null) {
			// drop [ ] and space chars
			cancelMap = cancelMap.replaceAll("[\\[\\] ]", "");
			LoggerHolder.verbose("NotificationTray", "Cancelled Entries = " + cancelMap);
			String[] cleanWords = cancelMap.split(",");
			for(int i = 0; i < cleanWords.length; i++) {
				try {
					cancelledIds.put(Integer.parseInt(cleanWords[i]), -1);
				} catch (NumberFormatException e) {
					// malformed entries are skipped
				}
			} //for
		} //if
		LoggerHolder.verbose("NotificationTray", "New instance for NotificationTray :: Constructor");
	}
	
/**
 * Gets the single instance of NotificationTray.
 *
 * @param context the context
 * @return single instance of NotificationTray
 */
public static synchronized NotificationTray getInstance(Context context) {
		// Only the first caller's context is used; later contexts are ignored.
		if(instance == null) {
			instance = new NotificationTray(context);
		} //if
		return instance;
	}

/**
 * Dispatch cancel.
 *
 * @param id the id
 * @param flags the flags
 */
private void dispatchCancel(int id, int flags) {
		boolean needsListener = false;
		// Only flag 0, a user cancellation, records the id and notifies the listener. Other flags
		// do nothing.
		switch(flags) {
			case 0:
				needsListener = true;
				// updates shared preferences in case of user_cancelled
				cancelledIds.put(id, -1);
				SharedPreferences prefs = appContext.getSharedPreferences(
						"nt_prefs", 0);
				Editor editor = prefs.edit();
				editor.putString(
					"user_cancel_map", cancelledIds.keySet().toString()).commit();
				break;
		} //switch
		// dispatch to TrayListener if necessary
		if(needsListener && listeners.get(id) != null) {
			TrayListener listener = listeners.get(id).get();
			//send the cancellation flags
			if(listener != null) {
				listener.onCancel(flags, id);
			} //if
		} //if
	}
	
/**
 * Update event intent.
 *
 * @param context the context
 * @param id the id
 */
private static synchronized void updateEventIntent(Context context, int id) {
		// Only the buy notification's click intent carries the cancel extra.
		if( id == context.getResources().getInteger(IntegerIds.ws_ntf_buy_id))
		{
			// This rewrites the extras of the shared click PendingIntent, so the tray icon always
			// targets the most recent top event.
			contentIntent = new NotificationIntentBuilder(context, 1, id).enableCancel().
										build();
		}
		else
		{
			contentIntent = new NotificationIntentBuilder(context, 1, id).
										build();
		}
	}
	
/**
 * Update tray content.
 *
 * @param ticker the ticker
 * @param tickerText the ticker text
 * @param number the number
 * @param event the event
 * @return true, if successful
 */
private boolean updateTrayContent(CharSequence ticker, CharSequence tickerText, 
																		int number, NotificationEntry event) {
		if(LoggerHolder.isLoggable("NotificationTray", Log.DEBUG)) {
			LoggerHolder.verbose("NotificationTray", "updateTrayContent: ticker = " + 
				((ticker != null) ? ticker.toString() : "null" ) + ", number = " +
				Integer.toString(number) + ", event = " + ((event != null) ? 
				event.toString() : "null"));
			LoggerHolder.verbose("NotificationTray", "old status: showing = " + 
				Boolean.toString(trayStatus.showing) + ", ticker = " + 
				((trayStatus.ticker != null) ? trayStatus.ticker.toString() : "null" ) + 
				", number = " + Integer.toString(trayStatus.number) +
				", event = " + ((trayStatus.lastEvent != null) ? 
				trayStatus.lastEvent.toString() : "null"));
		} //if
		
		boolean updated = false;
		// ticker != null || number != lastNumber || event != lastEvent || (showing && number == 0)
		if(ticker != null || number != trayStatus.number || event != trayStatus.lastEvent 
			|| (trayStatus.showing && number == 0)) {
			
			trayStatus.ticker = ticker;
			trayStatus.tickerText = tickerText;
			trayStatus.number = number;
			trayStatus.lastEvent = event;
			NotificationManager manager = (NotificationManager) appContext.
					getSystemService(Context.NOTIFICATION_SERVICE);
			// The icon is removed only when there is neither a ticker nor a visible event.
			if(ticker == null && number == 0) { // hide tray content
				trayStatus.showing = false;
				manager.cancel(4369);
				LoggerHolder.verbose("NotificationTray", "Cancled tray icon.");
			} //if
			else {
				// lazy initialization
				updateDeleteIntent(appContext);
				// create and set notification object
				Notification notification = new Notification();
				notification.icon = DrawableIds.shell;
				notification.tickerText = trayStatus.ticker;
				notification.deleteIntent = deleteIntent;
				
				switch(number) {
					// A ticker with no visible events.
					case 0: //no events to show except the ticker
						// lazy initialization
						updateStatusIntent(appContext);
						notification.setLatestEventInfo(appContext, 
							new LicenseManagerDelegate(appContext).getProductId(),
							trayStatus.ticker, statusIntent);
						LoggerHolder.verbose("NotificationTray", "To show ticker tray icon.");
						break;
					case 1: // only one event to show
						// event is non-null here when called from refresh, since number > 0 means
						// visibleEvents is non-empty.
						updateEventIntent(appContext, event.id);
						notification.setLatestEventInfo(appContext, 
							appContext.getString(StringIds.notification_one),
																	event.contentText, contentIntent);
						LoggerHolder.verbose("NotificationTray", "To show single event tray icon.");
						break;
					default: // multiple events to show
						updateEventIntent(appContext, event.id);
						notification.setLatestEventInfo(appContext, 
							appContext.getString(StringIds.notification_multiple, number),
																	event.contentText, contentIntent);
						LoggerHolder.verbose("NotificationTray", "To show multi event tray icon.");
						break;
				} //switch
				trayStatus.showing = true;
				manager.notify(4369, notification);
			} //else
			// A true result makes refresh restamp lastRefreshTime; an unchanged tray leaves the
			// old stamp.
			updated = true;
		} //if
		return updated;
	}
	
/**
 * Update delete intent.
 *
 * @param context the context
 */
private static synchronized void updateDeleteIntent(Context context) {
		if(deleteIntent == null) {
			deleteIntent = new NotificationIntentBuilder(context, 2).build();
		} //if
	}
	
/**
 * Adds the pending ticker.
 *
 * @param event the event
 */
private void addPendingTicker(NotificationEntry event) {
		// addToList runs first and sets flag 4 on events below levelThreshold, so recommended
		// events never queue a ticker.
		if(event.priority >= minLevel) {
			addToList(event);
		} //if
		// flag 4 suppresses the ticker
		if(!event.hasFlag(4)) {
			PendingTicker ticker = new PendingTicker();
			ticker.title = event.tickerText;
			ticker.text = event.contentText;
			ticker.priority = event.priority;
			ticker.event = event;
			pendingTickers.add(ticker);
			LoggerHolder.verbose("NotificationTray", "Added to pending ticker list");
		} //if
	}
	
/**
 * Update status intent.
 *
 * @param context the context
 */
private static synchronized void updateStatusIntent(Context context) {
		if(statusIntent == null) {
			statusIntent = new NotificationIntentBuilder(
					context, 0).build();
		} //if
	}
	
/**
 * Removes the pending ticker.
 *
 * @param event the event
 */
private void removePendingTicker(NotificationEntry event) {
		// This mirrors addPendingTicker's checks, so an event's ticker is searched for only if one
		// could have been queued.
		if(event.priority >= minLevel) {
			removeFromList(event);
		} //if
		if(!event.hasFlag(4)) {
			Iterator<PendingTicker> iter = pendingTickers.iterator();
			while(iter.hasNext()) {
				PendingTicker ticker = iter.next();
				// Match is by identity, and each event queues at most one ticker.
				if(ticker.event == event) {
					iter.remove();
					LoggerHolder.verbose("NotificationTray", "Removed from pending ticker list.");
					break;
				} //if
			} //while
		} //if
	}

/**
 * Adds the event to the visible or the recommended list.
 *
 * @param event the event
 */
private void addToList(NotificationEntry event) {
		if(event != null) {
			// removeFromList repeats this comparison, so an event's priority must not change while
			// it is listed, or it is removed from the wrong list.
			if(event.priority >= levelThreshold) {
				visibleEvents.add(event);
				if(LoggerHolder.isLoggable("NotificationTray", Log.DEBUG)) {
					LoggerHolder.verbose("NotificationTray", "Added to visible list: " + event.toString());
				} //if
				// visible events always carry flag 1
				if(event.hasFlag(1) == false) {
					// Flag 1 marks visible events; the row view hides their suspend button.
					event.flags |= 1;
				} //if
			} //if
			else {
				recommendedEvents.add(event);
				if(LoggerHolder.isLoggable("NotificationTray", Log.DEBUG)) {
					LoggerHolder.verbose("NotificationTray", "Added to recommended list: " + event.toString());
				} //if
				// recommended events drop flag 1 and carry flag 4
				if(event.hasFlag(1)) {
					// Each XOR is guarded by a flag check, so it clears flag 1 and sets flag 4
					// rather than toggling them.
					event.flags ^= 1;
				} //if
				if(event.hasFlag(4) == false) {
					event.flags ^= 4;
				} //if
			} //else
		} //if
	}
	
/**
 * Removes the event from the visible or the recommended list.
 *
 * @param event the event
 */
private void removeFromList(NotificationEntry event) {
		// The listener is dropped with every removal, including when an event is replaced.
		listeners.remove(event.id);
		if(event != null) {
			if(event.priority >= levelThreshold) {
				visibleEvents.remove(event);
				if(LoggerHolder.isLoggable("NotificationTray", Log.DEBUG)) {
					LoggerHolder.verbose("NotificationTray", "Removed from visible list: " + event.tickerText);
				}
			} //if
			else {
				recommendedEvents.remove(event);
				if(LoggerHolder.isLoggable("NotificationTray", Log.DEBUG)) {
					LoggerHolder.verbose("NotificationTray", "Removed from recommended list: " + event.tickerText);
				}
			} //else
		} //if
	}

/**
 * if not already set to be changed, notify all Observers on the handler. 
 */
private void postNotify() {
		// hasChanged coalesces several changes into one NotifyTask post; notifyObservers clears
		// the flag again.
		if(hasChanged() == false) {
			setChanged();
			handler.post(notifyTask);
		} //if
	}

/**
 * if not already flagged as scheduled, start the ticker process
 */
private void scheduleRefreshIfIdle() {
		// The flag stays true until refresh finds nothing more to show, so only one refresh chain
		// runs at a time.
		if(refreshScheduled == false) {
			refreshScheduled = true;
			scheduleRefresh();
		} //if
	}

/**
 * Schedule refresh using Handler object.
 */
private void scheduleRefresh() {
		// Keeps refreshes at least 3000 ms apart. For example, 1200 ms since the last refresh
		// gives a delay of 1800. Over 3000 ms gives a negative delay, which Handler runs as soon
		// as possible.
		long delay = 3000L - 
				(System.nanoTime() - lastRefreshTime) / 1000000;
		handler.postDelayed(refreshTask, delay);
		if(LoggerHolder.isLoggable("NotificationTray", Log.DEBUG)) {
			LoggerHolder.verbose("NotificationTray", "Scheduled next refresh action, delay = " + Long.toString(delay));
		}
	}
	
/**
 * Refreshes tray icon and ticker according to latest content.
 */
final void refresh() {
		synchronized(this) {
			PendingTicker ticker = null; 
			NotificationEntry event;
			// refresh pending tickers
			while(pendingTickers.isEmpty() == false) {
				// Tickers below minLevel are discarded. Only one ticker is taken per refresh, and
				// the rest wait for the next refresh.
				ticker = pendingTickers.removeFirst();
				// only add to tray if > minLevel
				if(ticker.priority >= minLevel) {
					break;
				} //if
				ticker = null;
			} //while
	
			// refresh visible list
			event = findTopEvent();
	
			CharSequence tickerTitle = (ticker != null)? ticker.title : null;
			CharSequence tickerText = (ticker != null)? ticker.text : null;
			// The tray count covers visible events only; recommended events are never counted.
			if(updateTrayContent(tickerTitle, tickerText,
																visibleEvents.size(), event)) {
				lastRefreshTime = System.nanoTime();
				LoggerHolder.verbose("NotificationTray", "Updated refresh time stamp.");
			} //if

			if(LoggerHolder.isLoggable("NotificationTray", Log.DEBUG)) {
				LoggerHolder.verbose("NotificationTray", "Number of pending tickers = " + 
					Integer.toString(pendingTickers.size()) + ", number of visible" +
					" ntofications = " + Integer.toString(visibleEvents.size()));
			} //if
			// A ticker shown with no visible events needs one more refresh to remove the icon,
			// because that refresh sees no ticker and a zero count.
			if(pendingTickers.isEmpty() == false || (visibleEvents.isEmpty() && ticker != null)) {
				scheduleRefresh();
			}
			else {
				// Clearing the flag lets the next scheduleRefreshIfIdle start a new chain.
				refreshScheduled = false;
			} //else
		} //synchronized
	}

/**
 * Find the first visible event with the highest priority.
 *
 * @return the notification entry
 */
private NotificationEntry findTopEvent() {
		NotificationEntry entry = null;
		if(visibleEvents != null && visibleEvents.size() > 0) {
			entry = visibleEvents.peekFirst();
			Iterator<NotificationEntry> iter = visibleEvents.iterator();
			while(iter.hasNext()) {
				NotificationEntry current = iter.next();
				// A strict comparison keeps the earliest-added event among equal priorities.
				if(current.priority > entry.priority) {
					entry = current;
				} //if
			} //while
		} //if
		return entry;
	}

/**
 * Marks the tray as no longer showing content.
 */
void markTrayHidden() {
		synchronized(this) {
			// Only the flag is reset; the notification itself is not cancelled here.
			trayStatus.showing = false;
		}
	}

public void cancel(int id) {
		// Removes the event without recording a user cancellation or calling the listener.
		cancelEvent(id, false);
	}
	
/**
 * Add a ticker text that will show up in the status bar.
 *
 * @param priority the priority
 * @param ticker the ticker
 */
public void addTicker(int priority, CharSequence ticker) {
		synchronized(this) {
			PendingTicker pTicker = new PendingTicker();
			pTicker.title = ticker;
			pTicker.text = ticker;
			pTicker.priority = priority;
			pTicker.event = null;
			pendingTickers.add(pTicker);
			if(LoggerHolder.isLoggable("NotificationTray", Log.DEBUG)) {
				LoggerHolder.verbose("NotificationTray", "Added to pending ticker list: p = " + 
							Integer.toString(priority) + ", text = " + ((ticker != null)? ticker.toString() : "null" ));
			} //if
			scheduleRefreshIfIdle();
		} //synchronized
	}	
	
/**
 * Cancel event with matching id.
 *
 * @param id the id
 * @param dispatch whether to record the user cancellation and notify the listener
 */
public void cancelEvent(int id, boolean dispatch) {
		synchronized(this) {
			if(dispatch) {
				// This runs before removal, because removeFromList drops the listener. The id is
				// recorded even if no matching event exists.
				dispatchCancel(id, 0);
			} //if
			NotificationEntry event = eventsById.remove(Integer.valueOf(id));
			if(event != null) {
				removePendingTicker(event);
				if(event.priority >= minLevel) {
					postNotify();
					// A hidden tray needs no refresh for a removal.
					if(trayStatus.showing) {
						scheduleRefreshIfIdle();
					} //if
				} //if
			} //if
		} //synchronized
	}

public void addEvent(NotificationEntry event) {
		addEventWithListener(event, null);
	}

/**
 * Add an event, replacing any event with the same id.
 *
 * @param event the event
 * @param listener the listener
 */
public void addEventWithListener(NotificationEntry event, 
								WeakReference<TrayListener> listener) {
		NotificationEntry newEvent = event.copy();
		synchronized(this) { //replace event with the same id
			// The old entry's ticker and list membership are removed first, so each id appears at
			// most once.
			NotificationEntry oldEvent = eventsById.put(newEvent.id, newEvent);
			if(oldEvent != null) {
				removePendingTicker(oldEvent);
			} //if
			addPendingTicker(newEvent);
			// record WeakReference for listener
			if(listener != null && listener.get() != null) {
				listeners.put(newEvent.id, listener);
			} //if
			
			//notify only if higher than minLevel
			if(newEvent.priority >= minLevel || (oldEvent !=null && oldEvent.priority >= minLevel)) {
				postNotify();
			} //if
			scheduleRefreshIfIdle();
		} //synchronized
	}
	
/**
 * Clear all events in the tray. Existing events in the recommended list and
 * visible list will be removed.
 */
public void clear() {
		synchronized(this) {
			eventsById.clear();
			visibleEvents.clear();
			recommendedEvents.clear();
			pendingTickers.clear();
			postNotify();
			// Forcing showing makes the next refresh take the "showing && number == 0" path and
			// cancel the icon. Listeners and cancelledIds are kept.
			trayStatus.showing = true;
			scheduleRefreshIfIdle();
		} //synchronized
	}
	
/**
 * Return total number of events currently in the recommended list and
 * visible list.
 *
 * @return the event count
 */
public int getEventCount() {
		synchronized(this) {
			// This counts recommended events too, unlike the tray count.
			return  (visibleEvents.size() + recommendedEvents.size());
		} //synchronized
	}

/**
 * Return a list of unique events in the tray
 *
 * @return the events
 */
public NotificationEntry[] getEvents() {
		synchronized(this) {
			LinkedList<NotificationEntry> entries = new LinkedList<NotificationEntry>();
			// Visible events come first, followed by recommended events.
			entries.addAll(visibleEvents);
			entries.addAll(recommendedEvents);			
			return entries.toArray(new NotificationEntry[entries.size()]);
		} //synchronized
	}
	
/**
 * 
 * @return The priority threshold for visible notifications.
 */

public int getLevelThreshold() {
		// Read without the lock; it is assigned only in the constructor.
		return levelThreshold;
	}
}
