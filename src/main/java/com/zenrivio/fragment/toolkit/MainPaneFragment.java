/*
 * Exposes lookup, selection and count over the SelectableGroupFragment attached in the paneEntries
 * container. Each method returns null, false or 0 until such a group has been attached.
 */
package com.zenrivio.fragment.toolkit;

import com.zenrivio.fragment.FragmentEntry;
import com.zenrivio.res.ViewIds;

/**
 * Main pane fragment that holds a selectable group of entries.
 */
@SuppressWarnings("unchecked")
public class MainPaneFragment extends PaneFragment
{
    protected SelectableGroupFragment paneGroup;
    
    public FragmentEntry findEntry(final String tag) {
        return (paneGroup != null) ? paneGroup.findByTag(tag) : null;
    }
    
    public boolean isTagSelected(final String tag) {
        // A tag that is not found gives -1, which is passed to selectItem unchanged.
        return (paneGroup != null) ? paneGroup.selectItem(paneGroup.indexOfTag(tag)) : false;
    }
    
    @Override
    protected void notifyAttached(final FragmentEntry e) {
        super.notifyAttached(e);
        // Only a SelectableGroupFragment in paneEntries is kept, and a later one replaces the
        // earlier.
        if (e.getContainerId() == ViewIds.paneEntries && e.getFragment() instanceof SelectableGroupFragment) {
            paneGroup = (SelectableGroupFragment)e.getFragment();
        }
    }
    
    public boolean isSelected(final int index) {
        return (paneGroup != null) ? paneGroup.selectItem(index) : false;
    }
    
    public int getEntryCount2() {
        return (paneGroup != null) ? paneGroup.getEntryCount() : 0;
    }
    
    public void refreshSelection() {
        if (paneGroup != null) {
            paneGroup.updateSelection();
        }
    }
}
