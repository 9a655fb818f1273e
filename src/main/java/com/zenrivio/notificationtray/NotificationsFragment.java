/*
 * Fragment that mirrors NotificationTray's events as views, split into a notifications list and a
 * recommendations list by the tray's priority threshold. It observes the tray between onStart and
 * onStop. update reconciles getEvents against the cached EventHolders using a generation counter
 * and keeps items sorted by descending priority. refreshViews then rebinds changed holders, drops
 * those the latest update did not see, and toggles the empty and summary views. update refreshes
 * directly only on the main thread; from other threads it posts one MSG_NOTIFY_DATASETCHANGED
 * message instead.
 */
package com.zenrivio.notificationtray;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.concurrent.UiThreadRunner;
import com.zenrivio.fragment.toolkit.DialogicFragment;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Observable;
import java.util.Observer;

public class NotificationsFragment extends DialogicFragment implements
        ViewGroup.OnHierarchyChangeListener, Observer {
    private static final int MSG_NOTIFY_DATASETCHANGED = 0x01;

    /**
     * Holds the application context rather than the activity.
     */
    static Context context = null; // assigned in onCreateView

    /**
     * Holder per event id, used to find existing views during update; it must stay in step with
     * items.
     */
    private final SparseArray<EventHolder> viewsById = new SparseArray<EventHolder>();
    /**
     * Holders sorted by descending priority; the list index is also the position each holder binds
     * at.
     */
    private final ArrayList<EventHolder> items = new ArrayList<EventHolder>();

    private ViewGroup container;
    private View notificationsContainer;
    private View recommendationsContainer;
    private LinearLayout notificationsList;
    private LinearLayout recommendationsList;
    private View emptyView;
    private View contentView;
	private TextView summaryView;
    private LayoutInflater inflater;
    private NotificationTray notificationManager;
    /**
     * Increases on each update; a holder whose position differs from it was not in the latest
     * event list.
     */
    private int generation = 0;
    protected int layoutId = Layout.notifications_fragment;

    /**
     * Bound to the main looper, so update can compare its thread with the caller's.
     */
    private final Handler handler = new FragmentHandler(this,
            Looper.getMainLooper());


    /**
     * New holders go ahead of existing ones with equal or lower priority. Example: priorities
     * [5,3,1] plus a new 3 gives [5,3new,3,1]; a new 0 is appended.
     */
    private void insertSorted(EventHolder eventHolder) {
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).event.priority <= eventHolder.event.priority) {
                items.add(i, eventHolder);
                return;
            }
        }
        items.add(eventHolder);
    }

    final void updateVisibility() {
        // A list with no children hides its whole container, header included.
        if (recommendationsList.getChildCount() <= 0) {
            recommendationsContainer.setVisibility(View.GONE);
        } else {
            recommendationsContainer.setVisibility(View.VISIBLE);
        }

        if (notificationsList.getChildCount() <= 0) {
            notificationsContainer.setVisibility(View.GONE);
        } else {
            notificationsContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void refreshViews() {
        synchronized (this) {
            // Read once, so every holder in this pass is split against the same threshold.
            final int levelThreshold = notificationManager.getLevelThreshold();
            final ListIterator<EventHolder> iter = items.listIterator();
            while (iter.hasNext()) {
                final EventHolder eventHolder = iter.next();
                // Only stale holders, or holders whose bound event differs from their current
                // event, are touched; the others keep their views.
                if (eventHolder.position != generation
                        || eventHolder.event != eventHolder.holder.event) {
                    eventHolder.holder.recycle();
                    // Stale holders are removed from both structures so viewsById and items stay
                    // in step.
                    if (eventHolder.position != generation) {
                        viewsById.remove(eventHolder.event.id);
                        iter.remove();
                    } else {
                        // Example: with threshold 5, priority 5 goes to notifications and priority
                        // 4 to recommendations.
                        final LinearLayout list = (eventHolder.event.priority >= levelThreshold) ? notificationsList
                                : recommendationsList;
                        // previousIndex is this holder's index in items after the removals so far,
                        // so views bind in sorted order.
                        eventHolder.holder.bind(eventHolder.event, inflater, list,
                                iter.previousIndex());
                    }
                }
            }

            // The empty view is optional in the layout; contentView is switched only when it
            // exists.
            if (null != emptyView) {
                if (items.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
			
            if ( null != summaryView ) {
                // Exactly one item selects the singular guideline text; zero or several select the
                // plural.
                summaryView.setText(1 == items.size() ? 
						StringIds.notification_guideline_one : 
						StringIds.notification_guideline_multiple);
            }
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (parent != null && (parent.getId() == ViewIds.notifications ||
                parent.getId() == ViewIds.recommendations)) {
            // Re-shows the container when a child arrives in a list that updateVisibility had
            // hidden.
            if (parent.getParent() != null && ((ViewGroup) parent.getParent()).getVisibility() !=
                    View.VISIBLE) {
                ((ViewGroup) parent.getParent()).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent != null && (parent.getId() == ViewIds.notifications ||
                parent.getId() == ViewIds.recommendations)) {
            final ViewGroup vg = (ViewGroup) parent;
            // The list may still count the child being removed, so one or fewer means it may now
            // be empty.
            if (vg.getChildCount() <= 1) {
                // This parent may become empty once the child is removed;
                // refresh the containers on the UI thread.
                UiThreadRunner.post(new FragmentRefresh(this));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
		
        NotificationsFragment.context = getActivity().getApplicationContext();
        notificationManager = NotificationTray.getInstance(getActivity());
        this.inflater = inflater;
        emptyView = view.findViewById(ViewIds.empty);
        contentView = view.findViewById(ViewIds.content);
		// The summary view may be absent, in which case refreshViews skips the guideline text.
		summaryView = (TextView) view.findViewById(ViewIds.summary);
		
        this.container = (ViewGroup) view.findViewById(ViewIds.container);
        notificationsContainer = view.findViewById(ViewIds.notifications_container);
        notificationsList = (LinearLayout) view.findViewById(ViewIds.notifications);
        // Both lists report to this fragment so their containers' visibility follows their child
        // counts.
        notificationsList.setOnHierarchyChangeListener(this);
        recommendationsContainer = view.findViewById(ViewIds.recommendations_container);
        recommendationsList = (LinearLayout) view.findViewById(ViewIds.recommendations);
        recommendationsList.setOnHierarchyChangeListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        synchronized (this) {
            for (final EventHolder eventHolder : items) {
                eventHolder.holder.recycle();
            }
            viewsById.clear();
            items.clear();
            inflater = null;
            container = null;
            emptyView = null;
            contentView = null;
            // Listeners are detached so later child removals do not post refreshes against this
            // destroyed view; the null container also makes later update calls return early.
            recommendationsList.setOnHierarchyChangeListener(null);
            notificationsList.setOnHierarchyChangeListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering and then calling update at once makes the views reflect events that changed
        // while the fragment was stopped.
        notificationManager.addObserver(this);
        update(null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        notificationManager.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        synchronized (this) {
            boolean dirty = false;

            // Container is null before onCreateView and after onDestroyView, so there are no views
            // to update.
            if (null == container) {
                return;
            }

            generation++;

            final NotificationEntry[] events = notificationManager.getEvents();
            // A size mismatch catches events that vanished from the tray, since those give no pass
            // through the loop below.
            if (events.length != viewsById.size()) {
                dirty = true;
            }

            for (final NotificationEntry event : events) {
                EventHolder eventHolder = viewsById.get(event.id);
                if (eventHolder == null) {
                    eventHolder = new EventHolder(notificationManager, event, generation);
                    viewsById.put(event.id, eventHolder);
                    insertSorted(eventHolder);
                    dirty = true;
                } else {
                    eventHolder.position = generation;
                    // A different entry object counts as a change even if its fields are equal.
                    if (eventHolder.event != event) {
                        final int oldPriority = eventHolder.event.priority;
                        eventHolder.event = event;
                        // The holder is moved only when its priority changed, which keeps items
                        // sorted.
                        if (oldPriority != event.priority) {
                            items.remove(eventHolder);
                            insertSorted(eventHolder);
                        }
                        dirty = true;
                    }
                }
            }

            if (dirty) {
                // View work must stay on the main thread; other threads only schedule the refresh.
                if (handler.getLooper().getThread().getId() != Thread.currentThread().getId()) {
                    // If a refresh message is already pending, no second one is queued.
                    if (!handler.hasMessages(MSG_NOTIFY_DATASETCHANGED)) {
                        handler.sendEmptyMessage(MSG_NOTIFY_DATASETCHANGED);
                    }
                    // skip refresh now
                    dirty = false;
                }
            }

            if (!dirty) {
                return;
            }
        }

        // Runs outside this block, but refreshViews takes the same lock itself.
        refreshViews();
    }

}
