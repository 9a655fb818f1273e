/*
 * Shows stored log records in a list inside a sub-pane, with an options menu item that clears them
 * and a dialog that shows one record's date and message. onCreate starts a LogLoadThread that is
 * handed this fragment and its activity, and then returns without waiting for it. The logRecords
 * list is shared state: clearing and nulling it happen under the static lock, and after a clear or
 * destroy it is null. Menu enablement is recomputed from logRecords, and dialog 1 reads the record
 * at selectedRecordIndex, so that index must be valid before the dialog is built.
 */
package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.fragment.toolkit.SubPaneFragment;
import com.zenrivio.mdm.DrawableIds;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.utils.LogEntry;
import com.zenrivio.utils.LogRecords;
import com.zenrivio.vsm.config.ConfigUtils;
import com.zenrivio.wsstorage.StateManager;

import java.util.LinkedList;
import java.util.List;

public class LogFragment extends SubPaneFragment {
	/**
	 * Static, so every instance of this fragment synchronizes on the same object when it empties
	 * and nulls logRecords.
	 */
	static final Object lock = new Object();
	Context appContext = null;

	private final int logLevel = 1;

	boolean emptyViewEnabled = false;
	private View emptyView = null;
	ListView logListView = null;
	/**
	 * Becomes null after clearLogs or onDestroy, which is why the menu code checks for null before
	 * reading the size.
	 */
	List<LogEntry> logRecords = new LinkedList<LogEntry>();

	/**
	 * A value of -1 means no record is selected; createDialog case 1 indexes logRecords with it,
	 * so it must hold a valid position by then.
	 */
	int selectedRecordIndex = -1;

	/**
	 * Reset to 0 on menu creation, on menu preparation and on pause.
	 */
	int menuState = 0;

	/**
	 * Empties and nulls the in-memory list under the lock, detaches the adapter and attaches the
	 * empty view, and only then clears the persisted records through LogRecords.clearRecords.
	 */
	private void clearLogs() {
		synchronized (lock) {
			if (logRecords != null) {
				logRecords.clear();
				logRecords = null;
			}
		}

		logListView.setAdapter(null);

		updateEmptyView();

		LogRecords.clearRecords(appContext);
	}

	@Override
	public Dialog createDialog(int dialogId) {

		Dialog ret = null;
		switch (dialogId) {
		case 1:
			// details of the selected log record
			View logView = (View) LayoutInflater.from(appContext).inflate(
					Layout.vsm_log_record, null);

			TextView dateView = (TextView) logView
					.findViewById(ViewIds.id_log_record_time);
			dateView.setTextColor(Color.WHITE);
			// Precondition: logRecords must be non-null and selectedRecordIndex must be within
			// range, or get throws.
			dateView.setText(logRecords.get(selectedRecordIndex).date);

			TextView msgView = (TextView) logView
					.findViewById(ViewIds.id_log_record_contents);
			msgView.setTextColor(Color.WHITE);
			// Multi-line, so a long message wraps instead of being cut to one line.
			msgView.setSingleLine(false);
			msgView.setText(logRecords.get(selectedRecordIndex).message);

			// Not cancelable, so only the OK listener or the key listener closes it; the title is
			// the application name from StateManager.
			ret = new AlertDialog.Builder(appContext)
					.setCancelable(false)
					.setTitle(
							StateManager.getInstance(appContext)
									.getApplicationName()).setView(logView)
					.setPositiveButton(android.R.string.ok, new LogRecordOkListener(this))
					.setOnKeyListener(new LogRecordKeyListener(this)).create();

			break;
		default:
			ret = super.createDialog(dialogId);
			break;
		}
		return ret;

	}

	@Override
	protected void onInit(Activity activity) {
		super.onInit(activity);

		layoutId = Layout.vsm_log;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application context is kept for inflating, for building dialogs and for
		// LogRecords.clearRecords.
		appContext = getActivity().getApplicationContext();

		Thread logLoadThread = new LogLoadThread(this, getActivity());

		logLoadThread.setPriority(ConfigUtils.getConfigVersion());

		logLoadThread.start();

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Item id 1 is the id that onOptionsItemSelected maps to clearLogs; it is enabled only
		// when at least one record is loaded.
		menu.add(0, 1, 0,
				getString(StringIds.vsm_str_menu_item_clean_log))
				.setEnabled(logRecords != null && logRecords.size() > 0)
				.setIcon(DrawableIds.ic_clear);

		menuState = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = super
				.onCreateView(inflater, container, savedInstanceState);

		logListView = (ListView) rootView.findViewById(android.R.id.list);

		if (emptyViewEnabled) {
			logListView.setOnItemClickListener(new LogItemClickListener(this));
		}

		// The empty view starts detached; updateEmptyView attaches it later, and only when it is a
		// TextView.
		logListView.setEmptyView(null);

		emptyView = rootView.findViewById(android.R.id.empty);

		TextView titleTextView = (TextView) rootView.findViewById(ViewIds.pageTitle);
		if (titleTextView != null) {
			titleTextView.setText(StringIds.vsm_str_menu_item_log);
			titleTextView.setOnClickListener(new SeparateLogClickListener(this));
		}
		
		return rootView;
	}

	@Override
	public void onDestroy() {

		// Releases the list under the same lock that clearLogs uses.
		synchronized (lock) {
			if (logRecords != null) {
				logRecords.clear();
				logRecords = null;
			}
		}

		// onCreateView may not have run, so the list view can still be null here.
		if (logListView != null) {
			logListView.setAdapter(null);
			logListView.setOnItemClickListener(null);
			logListView = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case 1:
			clearLogs();
			ret = true;
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	@Override
	public void onPause() {

		this.menuState = 0;

		super.onPause();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Enablement is recomputed each time the menu is shown, because records may have been
		// loaded or cleared since the menu was created.
		MenuItem menuItem = menu.findItem(1);

		if (menuItem != null)
			menuItem.setEnabled(logRecords != null && logRecords.size() > 0);

		menuState = 0;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
	}

	protected void updateEmptyView() {

		// An empty view of any other type is never attached.
		if (emptyView != null && (emptyView instanceof TextView)) {
			logListView.setEmptyView(emptyView);
		}
	}

	protected void clearEmptyView() {
		logListView.setEmptyView(null);
	}
}
