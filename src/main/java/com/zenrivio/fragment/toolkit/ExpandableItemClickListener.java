/*
 * Item-click listener that forwards each click to ExpandableListFragment.onListItemClick(). It
 * casts the parent AdapterView to ListView, so it must only be attached to a ListView.
 */
package com.zenrivio.fragment.toolkit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ExpandableItemClickListener implements AdapterView.OnItemClickListener {
	final ExpandableListFragment fragment;

	ExpandableItemClickListener(ExpandableListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		fragment.onListItemClick((ListView)parent, v, position, id);		
	}
}
