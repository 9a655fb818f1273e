/*
 * A preference fragment configured from layout attributes: title, custom layout, title text and a
 * preferences XML resource. It loads those preferences once in onActivityCreated and drops any
 * ConditionalPreference whose isLicensed() is false. It also keeps a cache of dialogs keyed by id,
 * which are created by createDialog, saved into and restored from instance state, and dismissed on
 * destroy. onInflate2 must run before onCreateView for the layout and title attributes to take
 * effect. Handlers registered through addHandler are held weakly and notified on detach.
 */
package com.zenrivio.fragment.toolkit;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivio.res.Styleable;
import com.zenrivio.res.ViewIds;
import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.fragment.FragmentEntry;
import com.zenrivio.fragment.PreferenceFragmentEx;
import com.zenrivio.preference.ConditionalPreference;

import java.lang.ref.WeakReference;

public class PreferenceFragment extends PreferenceFragmentEx implements FragmentInflaterHook, TitleProvider {
	/**
	 * Returned by getTitle; stays empty unless the title attribute is set.
	 */
	protected String title = "";
	protected int layoutResId = 0;
	protected int preferencesResId = 0;
	/**
	 * Text for the title view; when null, that view is hidden in onCreateView.
	 */
	protected CharSequence titleText = null;

	/**
	 * Makes onAttached run once, whichever of onInflate2 or onAttach happens first.
	 */
	private boolean ownerAttached = false;
	/**
	 * Set only after a successful load, so a load that threw is tried again on the next
	 * onActivityCreated.
	 */
	private boolean preferencesLoaded = false;
	/**
	 * Weak references, so a registered handler is not kept alive by this fragment; the list starts
	 * with capacity 1.
	 */
	private final ArrayObjectList<WeakReference> listeners = 
		new ArrayObjectList<WeakReference>(1, WeakReference.class);
	/**
	 * Created lazily by showDialog or restoreDialogs, and null until then.
	 */
	private SparseArray<Dialog> dialogs;

	private void ensureAttached(Activity activity) {
		if (!ownerAttached) {
			onAttached(activity);
			ownerAttached = true;
		}
	}
	
	/**
	 * Key for one dialog's saved bundle, e.g. dialog id 7 gives "mfe:dialog_7".
	 */
	private static String dialogTag(int dialogId) {
		return "mfe:dialog_" + dialogId;
	}

	/**
	 * Writes nothing when no dialog was ever cached. Otherwise it stores every cached dialog,
	 * shown or not, as one bundle per id, plus the id list, all inside a single bundle under
	 * "mfe:savedDialogs".
	 */
	private void saveDialogs(Bundle outState) {
		if (null != dialogs) {
			int count;
			
			if (0 != (count = dialogs.size())) {
				Bundle dialogsState = new Bundle();
				int dialogIds[];
				Dialog dialog;
				int id;
				
				dialogIds = new int[dialogs.size()];
				
				for (int i = 0; i < count; ++i) {
					dialogIds[i] = id = dialogs.keyAt(i);
					dialog = dialogs.valueAt(i);
					dialogsState.putBundle(dialogTag(id), dialog.onSaveInstanceState());
				}
				
				dialogsState.putIntArray("mfe:savedDialogIds", dialogIds);
				outState.putBundle("mfe:savedDialogs", dialogsState);
			}
		}
	}

	/**
	 * Rebuilds the cache from the saved id list through createDialog. An id with no saved bundle,
	 * or one for which createDialog returns null, is skipped, so the restored cache can hold fewer
	 * dialogs than were saved.
	 */
	private void restoreDialogs(Bundle bundle) {
		Bundle dialogsState;
		
		if (null != (dialogsState = bundle.getBundle("mfe:savedDialogs"))) {
			int dialogIds[];
			Integer id;
			int count;
			Bundle dialogState;
			Dialog dialog;
			
			dialogIds = dialogsState.getIntArray("mfe:savedDialogIds");
			count = dialogIds.length;
			dialogs = new SparseArray<Dialog>(count);
			
			for (int i = 0; i < count; ++i) {
				id = dialogIds[i];
				
				if (null != (dialogState = dialogsState.getBundle(dialogTag(id)))) {
					if (null != (dialog = createDialog(id))) {
						dialogs.put(id, dialog);
						configureDialog(id, dialog);
						dialog.onRestoreInstanceState(dialogState);
					}
				}
			}
		}
	}

	/**
	 * Runs on every show and on every restore; an override should call super to keep the owner
	 * activity set.
	 */
	protected void configureDialog(int dialogId, Dialog dialog) {
		dialog.setOwnerActivity(getActivity());
	}
	
	protected void onAttached(Activity activity) {
		
	}
	
	@Override
	public void onInflate2(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		TypedArray a;
		int count;
		int attr;
		
		ensureAttached(activity);
		a = android.content.a.a.a(activity.obtainStyledAttributes(attrs, Styleable.PreferenceFragment));
		count = a.getIndexCount();
		
		// getIndex visits only the attributes present in the XML, so any absent attribute keeps
		// its field default. Each case is a position in Styleable.PreferenceFragment.
		for (int i = 0; i < count; ++i) {
			attr = a.getIndex(i);
			
			switch (attr) {
				case 0:
					title = a.getString(attr);
					break;
					
				case 1:
					layoutResId = a.getResourceId(attr, 0);
					break;
					
				case 2:
					titleText = a.getString(attr);
					break;
					
				case 3:
					preferencesResId = a.getResourceId(attr, 0);
					break;
			}
		}
		
		a.recycle();
	}

	@Override
	public void filterPreferences(PreferenceScreen screen) {
		// Drop preferences that report themselves as unavailable
		for (int i = 0; i < screen.getPreferenceCount(); /* empty */ ) {
			Preference preference = screen.getPreference(i);
			
			if ((preference instanceof ConditionalPreference) &&
				(!((ConditionalPreference)preference).isLicensed())) {
				
				screen.removePreference(preference);
			}else{
				++i;
			}
		}
		
		super.filterPreferences(screen);
	}

	@Override
	public void addHandler(HandlerCallback handler) {
		// Nothing prevents duplicates: registering the same handler twice notifies it twice on
		// detach.
		listeners.add(new WeakReference(handler));
	}

	@SuppressWarnings("deprecation")
	public final boolean showDialog(int dialogId) {
		if (null == dialogs) {
			dialogs = new SparseArray<Dialog>();
		}
		
		Dialog dialog = dialogs.get(dialogId);
		
		if (null == dialog) {
			dialog = createDialog(dialogId);
			
			if (null == dialog) {
				return false;
			}
			
			dialogs.put(dialogId, dialog);
		}
		
		configureDialog(dialogId, dialog);
		dialog.show();

		return true;
	}
	
	@SuppressWarnings("deprecation")
	public final void dismissDialog(int dialogId) {
		if (null != dialogs) {
			Dialog dialog = dialogs.get(dialogId);
			
			if (null != dialog) {
				dialog.dismiss();
				dialogs.remove(dialogId);
			}
		}
	}
	
	/**
	 * Subclasses return a dialog per id; with this default, showDialog always returns false.
	 */
	protected Dialog createDialog(int dialogId) {
		return null;
	}
	
	@SuppressWarnings("deprecation")
	protected void loadPreferences(Bundle savedInstanceState) {
		if (!preferencesLoaded && (0 != preferencesResId)) {
			try {
				addPreferencesFromResource(preferencesResId);
				preferencesLoaded = true;
			}catch (Exception e) {
				LoggerHolder.warn("PreferenceFragment", "addPreferencesFromResource()", e);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		loadPreferences(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
		
		if (null != savedInstanceState) {
			restoreDialogs(savedInstanceState);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ensureAttached(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		
		// A non-zero layoutResId replaces the superclass layout; either way, the view must contain
		// the title id for the title text to be shown.
		if (0 != layoutResId) {
			view = inflater.inflate(layoutResId, container, false);
		}else{
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		
		View titleView = view.findViewById(ViewIds.title);
		
		if (titleView instanceof TextView) {
			if (null != titleText) {
				((TextView)titleView).setText(titleText);
			}else{
				titleView.setVisibility(View.GONE);
			}
		}
		
		return view;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Dismisses only dialogs that are still showing; the cache itself is kept.
		if (null != dialogs) {
			int count = dialogs.size();
			
			for (int i = 0; i < count; ++i) {
				Dialog dialog = dialogs.valueAt(i);
				
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
		// Iterates over a snapshot of the list. Cleared references are skipped, and each live
		// handler receives a new FragmentEntry wrapping this fragment.
		WeakReference[] references = listeners.toArray();
		HandlerCallback h;
		
		for (WeakReference reference : references) {
			if (null != (h = (HandlerCallback)reference.get())) {
				h.onHandle(new FragmentEntry(this));
			}
		}
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
		// Platform inflation goes through onInflate2 as well, so attributes are read the same way
		// in both inflation paths.
		onInflate2(activity, attrs, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveDialogs(outState);
	}

	@Override
	public String getTitle() {
		return title;
	}
}
