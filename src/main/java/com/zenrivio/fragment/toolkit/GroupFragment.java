package com.zenrivio.fragment.toolkit;

import com.zenrivio.fragment.FragmentEntry;

import java.util.ArrayList;

/**
 * Fragment that groups child fragment entries.
 */
public class GroupFragment extends NestedFragment
{
    /**
     * Filled by notifyAttached in attach order. Indices used by getEntry and FlowFragment follow
     * that order.
     */
    private final ArrayList<FragmentEntry> entries = new ArrayList<FragmentEntry>();
    
    /**
     * Finds the first entry whose fragment title equals the tag.
     */
    public FragmentEntry findByTag(final String tag) {
        // Returns the first match, while indexOfTag returns the last. The two differ when titles
        // repeat.
        for (final FragmentEntry entry : entries) {
            final Object fragment = entry.getFragment();
            if (fragment instanceof TitleProvider) {
                final String entryTag = ((TitleProvider)fragment).getTitle();
                // tag must not be null. A null title simply does not match.
                if (tag.equals(entryTag)) {
                    return entry;
                }
            }
        }
        return null;
    }
    
    /**
     * Gets the index of the last entry whose fragment title equals the tag.
     * @param tag		String value to look for.
     * @return			Index of the entry, or -1 if there is none.  
     */
    public int indexOfTag(final String tag) {
        for (int i = entries.size() - 1; i >= 0; --i) {
            final Object fragment = entries.get(i).getFragment();
            if (fragment instanceof TitleProvider) {
                final String entryTag = ((TitleProvider)fragment).getTitle();
                if (tag.equals(entryTag)) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    @Override
    protected void onLoadComplete(final boolean restored) {
        // When loaded, clear out the child references
        // The list will be repopulated in notifyAttached(FragmentEntry)
        if (!restored) {
            // On restore the list is kept, so entries attached during the restore stay in it.
            entries.clear();
        }
    }
    
    /**
     * Gets the index of the entry holding the same fragment.
     * @param entry			FragmentEntry whose fragment is looked for.   
     * @return				Index of the entry, or -1 if there is none.
     */
    public int indexOfEntry(final FragmentEntry entry) {
        final Object fragment = entry.getFragment();
        for (int i = entries.size() - 1; i >= 0; --i) {
            // Compares fragment identity, not entry identity, so a different entry wrapping the
            // same fragment still matches.
            if (entries.get(i).getFragment() == fragment) {
                return i;
            }
        }
        return -1;
    }
    
    @Override
    protected void notifyAttached(final FragmentEntry entry) {
        super.notifyAttached(entry);
        entries.add(entry);
    }
    
    /**
     * Gets the Fragment Entry from entries list.
     * @param index    Index to be used for getting entry object     
     * @return			A FragmentEntry Object if the index value is between 0 and the entry size; otherwise returns null.
     */
    public FragmentEntry getEntry(final int index) {
        // An out-of-range index, including -1 from the index lookups, gives null rather than an
        // exception.
        return (index >= 0 && index < entries.size()) ? entries.get(index) : null;
    }
    
    /**
     * Gets the entry count.
     * @return			Integer value
     */
    public int getEntryCount() {
        return entries.size();
    }
}
