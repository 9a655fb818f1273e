/*
 * Common base for the toolkit fragments. It runs a one-time init hook, reads the title, layout and
 * license name from layout attributes, and inflates that layout or an empty hidden view. Listeners
 * added through addHandler and setPageListener are held weakly: handlers hear when the fragment
 * detaches, and page listeners hear when its hidden state changes. The framework's onInflate
 * forwards to onInflate2, which subclasses extend by calling super first and then reading their
 * own styleable. License queries go to a LicenseChecker built from the license name during
 * inflation.
 */
package com.zenrivio.fragment.toolkit;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.res.Styleable;
import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.fragment.FragmentEntry;
import com.zenrivio.license.LicenseChecker;

import java.lang.ref.WeakReference;

public abstract class BaseFragment
	extends DialogicFragment
	implements FragmentInflaterHook, TitleProvider, PageHost {
	
	protected String title = "";
	protected int layoutId = 0;
	protected String licenseName = "";
	
	/**
	 * Hook called when showPage changes the view's visibility, or from onHiddenChanged; the
	 * default does nothing.
	 */
	protected void onVisibilityChanged(int visibility) {
	}
	
	private boolean initialized = false;
	private LicenseChecker license = LicenseChecker.EMPTY;
	/**
	 * Weak references let listeners be collected without being unregistered; entries whose
	 * referent is gone are skipped, not removed.
	 */
	private final ArrayObjectList<WeakReference> activityListeners = new ArrayObjectList<WeakReference>(1, WeakReference.class);
	private final ArrayObjectList<WeakReference> visibilityListeners = new ArrayObjectList<WeakReference>(1, WeakReference.class);

	/**
	 * Shared by onInflate2 and onAttach, so onInit runs exactly once, whichever of the two comes
	 * first.
	 */
	private void initOnce(Activity activity) {
		if (!initialized) {
			onInit(activity);
			initialized = true;
		}
	}
	
	protected void onInit(Activity activity) {
	}

	@Override
	public void onInflate2(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		initOnce(activity);
		// Indices follow Styleable.BaseFragment, so the order of the cases does not matter.
		TypedArray a = android.content.a.a.a(activity.obtainStyledAttributes(attrs, Styleable.BaseFragment));
		
		final int N = a.getIndexCount();
		
		int index;
		for(int i = 0; i< N; i++) {
			index = a.getIndex(i);

			switch (index) {
				case 2:
					licenseName = a.getString(index);
					break;
				case 0:
					title = a.getString(index);
					break;
				case 1:
					layoutId = a.getResourceId(index, 0);
					break;
			}
		}
		
		a.recycle();
		// Rebuilt on each inflation; until then the checker is LicenseChecker.EMPTY.
		license = new LicenseChecker(activity, licenseName);
	}

	@Override
	public void addHandler(HandlerCallback listener) {
		activityListeners.add(new WeakReference(listener));
	}

	@Override
	public void setPageListener(PageListener listener) {
		visibilityListeners.add(new WeakReference(listener));
	}

	@Override
	public void showPage(int visibility) {
		View v = getView();
		
		if (v != null) {
			if (visibility != v.getVisibility()) {
				v.setVisibility(visibility);
				onVisibilityChanged(visibility);
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		initOnce(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v;

		if (this.layoutId != 0) {
			v = inflater.inflate(this.layoutId, container, false);
		} else {
			// With no layout set, returns a GONE placeholder so the fragment still has a non-null
			// root view.
			v = new View(this.getActivity().getApplicationContext());
			v.setVisibility(View.GONE);
		}
		
		return v;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
		final WeakReference[] listeners = this.activityListeners.toArray();
		final int N = listeners.length;
		
		// Each live handler gets an entry wrapping this fragment; ActionFragment uses it to drop
		// its target reference.
		for(int i = 0; i< N; i++) {
			HandlerCallback listener = (HandlerCallback) listeners[i].get();
			
			if (listener != null) {
				listener.onHandle(new FragmentEntry(this));
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		final WeakReference[] listeners;
		final int N;

		listeners = this.visibilityListeners.toArray();
		N = listeners.length;
		
		for(int i = 0; i< N; i++) {
			PageListener listener = (PageListener) listeners[i].get();
			
			if (listener != null) {
				listener.onPage(new FragmentEntry(this));
			}
		}

		View v = getView();
		
		if (v != null) {
			int visibility = v.getVisibility();
			
			// The hook fires only when the view's visibility disagrees with the new hidden state.
			// For example, hidden true with a VISIBLE view fires it, while hidden true with a GONE
			// view does not.
			if( (visibility == View.VISIBLE) != hidden) {
				onVisibilityChanged(visibility);
			}
		}
	}
	
	@Override
	public void onInflate(Activity activity, AttributeSet attrs,
			Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
		onInflate2(activity, attrs, savedInstanceState);
	}

	@Override
	public String getTitle() {
		return title;
	}

	protected boolean isLicensed() {
		return license.anyLicensed();
	}

	protected boolean isExpired() {
		return license.anyAvailable();
	}

	protected boolean isOffline() {
		return license.allValid();
	}
}
