/*
 * Item-click listener that forwards each click to ListFragmentEx.onListItemClick(). It casts the
 * parent AdapterView to ListView, so it must only be attached to a ListView.
 */
package com.zenrivio.fragment.toolkit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final ListFragmentEx fragment;

	ListItemClickListener(ListFragmentEx fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.onListItemClick((ListView)parent, view, position, id);		
	}
}
