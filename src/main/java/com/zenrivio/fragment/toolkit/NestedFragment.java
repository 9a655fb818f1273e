/*
 * Builds its child fragments from the same layout that it shows. onCreateView inflates layoutId as
 * the visible view through FragmentViewFactory. onActivityCreated inflates layoutId a second time
 * into a throwaway EmptyViewGroup, with this fragment as the inflater factory, so each <fragment>
 * element becomes a child fragment that is added or reattached in one transaction. The four fields
 * hold state for that second pass only and are cleared afterwards, and onLoadComplete then reports
 * whether the pass succeeded. Children that implement PageHost get this fragment as their page
 * listener, and onPage shows or hides the view that matches the child's id.
 */
package com.zenrivio.fragment.toolkit;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.res.Styleable;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.fragment.FragmentEntry;
import com.zenrivio.fragment.FragmentFactory;
import com.zenrivio.fragment.FragmentManagerCompat;
import com.zenrivio.fragment.FragmentTransaction;

public class NestedFragment extends BaseFragment implements LayoutInflater.Factory, PageListener {
	/**
	 * fragmentManager, transaction, savedState and container are set only while onActivityCreated
	 * runs its inflate pass, and are null at any other time.
	 */
	private FragmentManagerCompat fragmentManager;
	private FragmentTransaction transaction;
	private Bundle savedState;
	private EmptyViewGroup container;
	
	/**
	 * Looks up an existing child by tag when a tag is given, else by id, so a child restored by
	 * the fragment manager is reused instead of duplicated. A new child gets onInflate2 with no
	 * saved state and is added to the pending transaction. An id of -1 falls back to this
	 * fragment's own id as the container.
	 */
	private FragmentEntry inflateFragment(String name, Context context, AttributeSet attrs, int id, String tag) {
		FragmentEntry entry;
		
		if (null != tag) {
			entry = fragmentManager.findEntryByTag(tag);
		}else{
			entry = fragmentManager.findEntryById(id);
		}
		
		if (null == entry) {
			entry = FragmentFactory.instantiate(context, name);
			Object fragment = entry.getFragment();
			
			if (fragment instanceof FragmentInflaterHook) {
				((FragmentInflaterHook)fragment).onInflate2((Activity)context, attrs, null);
			}else if (LoggerHolder.isLoggable("NestedFragment", 5)) {
				LoggerHolder.warn("NestedFragment", "Inflating an non-CapabilityInflatable fragment - " + name);
			}
			
			if (-1 == id) {
				id = getId();
			}
			
			transaction.add(id, fragment, tag);
		}else{
			Object fragment = entry.getFragment();
			
			if (fragment instanceof FragmentInflaterHook) {
				((FragmentInflaterHook)fragment).onInflate2((Activity)context, attrs, savedState);
			}else if (LoggerHolder.isLoggable("NestedFragment", 5)) {
				LoggerHolder.warn("NestedFragment", "Re-inflating a non-CapabilityInflatable fragment - " + name);
			}
			// A child whose view stayed in this fragment's previous view (the page came back from
			// the back stack) is attached again, so that it builds its view in the new container.
			View child = ((android.support.v4.app.Fragment) fragment).getView();
			// getView() here is this fragment's current view, so the check compares the child's
			// parent with the view of the same id in that layout.
			if (null != child && -1 != id && child.getParent() != getView().findViewById(id)) {
				transaction.detach(fragment).attach(fragment);
			}
		}
		
		return entry;
	}
	
	protected void onLoadComplete(boolean success) {
		
	}

	@Override
	public void onPage(FragmentEntry entry) {
		// Skips entries whose id equals this fragment's own id, such as children added with the
		// fallback id. For any other entry, its container view is set to GONE when the entry is
		// hidden and to VISIBLE otherwise.
		if ((null != entry) &&
			(null != entry.getFragment()) &&
			(entry.getId() != getId())) {
			
			View list = getView();
			
			if (null != list) {
				View view = list.findViewById(entry.getId());
				
				if (null != view) {
					view.setVisibility((entry.isHidden() ? View.GONE:View.VISIBLE));
				}
			}
		}
	}

	protected void saveDialogs(Bundle savedInstanceState) {
		
	}

	protected void notifyAttached(FragmentEntry entry) {
		if (entry.getFragment() instanceof PageHost) {
			((PageHost)entry.getFragment()).setPageListener(this);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		boolean ok;
		
		saveDialogs(savedInstanceState);
		
		try {
			fragmentManager = getCompatFragmentManager();
			transaction = fragmentManager.beginTransaction();
			savedState = savedInstanceState;
			container = new EmptyViewGroup(getActivity());
			LayoutInflater inflater = getActivity().getLayoutInflater().cloneInContext(getActivity());
			
			// Child fragments are created through this factory while inflating
			inflater.setFactory(this);
			// The inflated tree is discarded, since attach is false and the result is unused; this
			// call is made only for the factory callbacks it triggers.
			inflater.inflate(layoutId, container, false);
			
			// Commits only when some child was added or reattached, so a pass that finds every
			// child already in place commits nothing.
			if (!transaction.isEmpty()) {
				transaction.commit();
			}
			
			ok = true;
		}catch (Exception e) {
			LoggerHolder.error("NestedFragment", "onActivityCreated()", e);
			ok = false;
		}finally {
			// Cleared even after an exception, so container is null again and the factory hands
			// back null outside the pass.
			transaction = null;
			fragmentManager = null;
			savedState = null;
			container = null;
		}
		
		onLoadComplete(ok);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflater = inflater.cloneInContext(getActivity());
		inflater.setFactory(new FragmentViewFactory());
		
		return inflater.inflate(layoutId, container, false);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// Only <fragment> tags are handled. The class name comes from the class attribute, else
		// from the styled value at index 0, with the id at index 1 and the tag at index 2. A
		// fragment that has neither an id nor a tag throws, and the exception is caught in
		// onActivityCreated, which then reports failure.
		if ("fragment".equals(name)) {
			String fragmentName = attrs.getAttributeValue(null, "class");
			TypedArray a = android.content.a.a.a(context.obtainStyledAttributes(attrs, Styleable.Fragment));
			
			if (null == fragmentName) {
				fragmentName = a.getString(0);
			}
			
			int id = a.getResourceId(1, -1);
			String tag = a.getString(2);
			
			a.recycle();
			
			if ((null == tag) && (-1 == id)) {
				throw new IllegalArgumentException(attrs.getPositionDescription() + ": Must specify unique android:id or android:tag");
			}
			
			notifyAttached(inflateFragment(fragmentName, context, attrs, id, tag));
		}
		
		// Every tag name gets the same placeholder container back.
		return container;
	}

}
