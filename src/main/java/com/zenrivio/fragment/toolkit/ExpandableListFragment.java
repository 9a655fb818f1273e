package com.zenrivio.fragment.toolkit;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zenrivio.fragment.FragmentEx;

/**
 * Fragment whose view is, or holds as android.R.id.list, an expandable list: item clicks go to
 * onListItemClick, and the list takes focus once it is shown.
 */
public class ExpandableListFragment extends FragmentEx {

	ExpandableListView listView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ExpandableListView) (view instanceof ExpandableListView ? view : view.findViewById(android.R.id.list));
		listView.setOnItemClickListener(new ExpandableItemClickListener(this));
		listView.post(new ExpandableListRunnable(this));
	}

	/**
	 * Called when an item of the list is clicked. Subclasses override it.
	 */
	public void onListItemClick(ListView l, View v, int position, long id) {
	}
}
