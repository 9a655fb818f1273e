/*
 * Clickable list-style entry built on the action fragment. It inflates the entry layout and binds
 * the icon, title, summary and background taken from attributes. On a click, a registered filter
 * may consume it; otherwise navigate() runs. The entry view's selected state is the AND of two
 * flags, pressed (set by setEnabled) and active (set by setVisible), and it is refreshed whenever
 * either flag changes. Views are found in onCreateView, so setters called before that do nothing,
 * and bindViews applies the stored values afterwards.
 */
package com.zenrivio.fragment.toolkit;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.res.Styleable;
import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;
import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.fragment.FragmentEntry;
import com.zenrivio.utils.CompatibilityUtils;

import java.lang.ref.WeakReference;

public class EntryFragment extends ActionFragment implements View.OnClickListener, VisibilityListener, ItemFilter, IntValueListener, EnableListener {

	protected int backgroundRes = 0;
	protected int iconRes = 0;
	protected CharSequence titleText = null;
	protected CharSequence summaryText = null;

	private View entryView = null;
	private ImageView iconView = null;
	private TextView titleView = null;
	private TextView summaryView = null;
	private ImageView nextView = null;
	private boolean pressed = false;
	private boolean active = false;

	/**
	 * Does nothing before the view exists; bindViews calls it again once the view is created.
	 */
	final void updateSelected() {
		if (this.entryView != null) this.entryView.setSelected(isSelected());
	}
	
	@Override
	protected void onInit(Activity activity) {
		// Called from initOnce before BaseFragment reads its attributes, so a layout attribute
		// still overrides this default.
		layoutId = Layout.entry_fragment;
	}

	@Override
	public void onInflate2(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate2(activity, attrs, savedInstanceState);
		
		TypedArray a = android.content.a.a.a(activity.obtainStyledAttributes(attrs, Styleable.EntryFragment));
		
		final int N = a.getIndexCount();
		
		int index;
		for(int i = 0; i< N; i++) {
			index = a.getIndex(i);

			switch (index) {
				case 0:
					backgroundRes = a.getResourceId(index, 0);
					break;
				case 1:
					iconRes = a.getResourceId(index, 0);
					break;
				case 2:
					titleText = a.getString(index);
					break;
				case 3:
					summaryText = a.getString(index);
					break;
			}
		}
		
		a.recycle();
	}

	protected void bindViews(View v) {
		// Zero means no background attribute was given, so the layout's own background is kept.
		if (backgroundRes != 0) {
			this.setBackgroundRes(backgroundRes);
		}

		// setIconRes ignores 0, and a null title or summary hides that view.
		this.setIconRes(iconRes);
		this.setTitle(titleText);
		this.setSummary(summaryText);
		this.updateSelected();
	}

	/**
	 * Filters held weakly, in registration order, and consulted by onClick before navigation.
	 */
	private final ArrayObjectList<WeakReference> clickListeners = new ArrayObjectList<WeakReference>(1, WeakReference.class);

	@Override
	public void setFilter(ResultCallback listener) {
		clickListeners.add(new WeakReference(listener));
	}

	public void setTitle(CharSequence text) {
		if (this.titleView != null) {
			if (text != null) {
				this.titleView.setVisibility(View.VISIBLE);
				this.titleView.setText(text);
			} else {
				// A null title only hides the view; its previous text is left in place.
				this.titleView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (this.active != visible) {
			this.active = visible;
			this.updateSelected();
		}
	}

	@Override
	public void reload() {
		//	We reload by simulating a click event
		if ((this.entryView != null) && this.entryView.isEnabled()) {
			onClick(this.entryView);
		}
	}

	@Override
	public void setLevel(int value) {
		if (this.entryView != null) {
			Drawable drawable = this.entryView.getBackground();
			if (drawable != null) {
				// Does nothing when the entry has no background drawable.
				drawable.setLevel(value);
			}
		}
	}

	public void setSummary(CharSequence text) {
		if (this.summaryView != null) {
			if (text != null) {
				this.summaryView.setText(text);
				this.summaryView.setVisibility(View.VISIBLE);
			} else {
				this.summaryView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean hasMore() {
		// True only when a license is held and the entry view exists and is enabled.
		return (isLicensed() && (this.entryView != null) && this.entryView.isEnabled() );
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (this.pressed != enabled) {
			this.pressed = enabled;
			this.updateSelected();
		}
	}

	public void setNextVisible(boolean visible) {
		if (this.nextView != null) {
			if (visible) {
				this.nextView.setVisibility(View.VISIBLE);
			} else {
				this.nextView.setVisibility(View.GONE);
			}
		}
	}

	public void setEntryEnabled(boolean enabled) {
		if (this.entryView != null) {
			this.entryView.setEnabled(enabled);
		}
	}

	
	public void setBackgroundRes(int background) {
		if (this.entryView != null) {
			Drawable oldBackground = this.entryView.getBackground();
			
			// Replaces the background while keeping the view's padding; the old drawable's level
			// is then copied onto the new one.
			CompatibilityUtils.setBackgroundKeepPadding(this.entryView, background);
			
			if (oldBackground != null) {
				setLevel(oldBackground.getLevel());
			}
		}
	}

	public void setIconRes(int resid) {
		if ((this.iconView != null) && (resid != 0)) {
			this.iconView.setImageResource(resid);
		}
	}

	@Override
	public void onClick(View view) {
		final WeakReference[] listeners = this.clickListeners.toArray();
		final int N = listeners.length;

		// The first filter that returns true consumes the click and navigate is skipped; filters
		// that were collected are passed over.
		for(int i = 0; i< N; i++) {
			final ResultCallback callback = (ResultCallback)listeners[i].get();

			if ((callback != null) && callback.onResult(new FragmentEntry(this))) {
				return;
			}
		}

		navigate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View frameView = super.onCreateView(inflater, container, savedInstanceState);
		
		// Layouts without an ViewIds.entry view use the root view as the entry.
		this.entryView = frameView.findViewById(ViewIds.entry);
		
		if (this.entryView == null) {
			this.entryView = frameView;
		}
		
		//	Lookup the views
		this.iconView = (ImageView) this.entryView.findViewById(ViewIds.icon);
		this.titleView = (TextView) this.entryView.findViewById(ViewIds.title);
		this.summaryView = (TextView) this.entryView.findViewById(ViewIds.summary);
		this.nextView = (ImageView) this.entryView.findViewById(ViewIds.next);
		
		this.bindViews(this.entryView);
		
		//	Hook the click handler
		this.entryView.setOnClickListener(this);
		
		return frameView;
	}

	public boolean isPressed() {
		return this.pressed;
	}

	public boolean isActive() {
		return this.active;
	}

	protected boolean isSelected() {
		// Non-short-circuit AND on two booleans. For example, pressed true and active false gives
		// false, so the entry shows as selected only when both flags are true.
		return this.pressed & this.active;
	}
}
