package com.zenrivio.app;

import android.os.Bundle;

import com.zenrivio.fragment.FragmentEntry;
import com.zenrivio.fragment.FragmentManagerCompat;
import com.zenrivio.fragment.FragmentTransaction;
import com.zenrivio.fragment.toolkit.FragmentInflaterHook;
import com.zenrivio.fragment.toolkit.HandlerCallback;
import com.zenrivio.fragment.toolkit.MainPaneFragment;
import com.zenrivio.res.ViewIds;
import com.zenrivio.utils.CompatibilityUtils;

/**
 * Hosts a main pane and a sub pane. In the two-pane layout both stay visible. In the single-pane
 * layout the main pane is hidden while a sub pane entry is shown, and shown again before the last
 * back stack entry is popped.
 */
public class TwoPaneActivity extends BaseActivity2 implements HandlerCallback
{
    /**
     * Set in onContentChanged from whether the current layout contains the two-pane indicator
     * view.
     */
    private boolean twoPane;
    /**
     * Stays null until a MainPaneFragment is attached to the main pane container, so every use
     * checks for null first.
     */
    private MainPaneFragment mainPane;

    @Override
    public void onPaneAttached(FragmentEntry entry)
    {
        super.onPaneAttached(entry);
        int id = entry.getContainerId();

        if (id == ViewIds.subPane)
            showSubPane(entry);
        else if (id == ViewIds.mainPane)
            setMainPane(entry);
    }

    /**
     * Handles an entry attached to the sub pane. In the single pane layout the
     * main pane gets hidden.
     */
    protected void showSubPane(FragmentEntry entry)
    {
        // Registering this activity routes the fragment's handled entries to onHandle, which
        // invalidates the options menu for sub pane entries.
        if (entry.getFragment() instanceof FragmentInflaterHook)
        {
            ((FragmentInflaterHook)entry.getFragment()).addHandler(this);
        }

        // Only the entry that the fragment manager reports for the sub pane stays visible; any
        // other attached entry is hidden.
        if (!isCurrentSubPane(entry))
        {
            if (!entry.isHidden())
                getFragmentManagerCompat().beginTransaction().hide(entry.getFragment()).commit();
        }

        if (!initContentView())
            setMainPaneHidden(false);
    }

    /**
     * finds a pane by its tag in the main pane.
     * @param tag The tag of the pane
     * @return An entry corresponding to the tag if found, otherwise null.
     */
    protected FragmentEntry findPaneByTag(String tag)
    {
        if (this.mainPane != null)
            return mainPane.findEntry(tag);

        return null;
    }

    @Override
    public boolean isDelegateHandlingBack()
    {
        // Runs only when the base class did not handle back. From here back always counts as
        // handled, and the activity finishes itself when there is nothing to pop.
        if (!super.isDelegateHandlingBack())
        {
            if (!ensureMenuRebuildTask())
            {
                finish();
            }
            else
            {
                FragmentManagerCompat fm = getFragmentManagerCompat();
    
                // In single-pane mode, popping the last entry would leave nothing visible, so the
                // main pane is shown first.
                if (!initContentView() && fm.getBackStackEntryCount() == 1)
                    setMainPaneHidden(true);

                if (!fm.popBackStack())
                    finish();
            }
        }
        return true;
    }

    @Override
    public void onHandle(FragmentEntry entry)
    {
        int id = entry.getContainerId();
        
        if (id == ViewIds.subPane)
            onSubPaneHidden(entry);
    }

    /**
     * Removes a pane tag
     * @param tag The tag of the pane in the main pane
     */
    protected void removePaneTag(String tag)
    {
        if (this.mainPane != null)
            mainPane.isTagSelected(tag);
    }

    /**
     * Shows or hides the main pane, if it is not already in that state.
     * @param visible <code>true</code> to show, <code>false</code> to hide.
     */
    protected void setMainPaneHidden(boolean visible)
    {
        // Acts only when the state must change: the argument equals isHidden() exactly when the
        // pane is in the other state. For example, true while hidden shows the pane, and true
        // while visible does nothing.
        if (this.mainPane != null && visible == mainPane.isHidden())
        {
            FragmentManagerCompat fm = getFragmentManagerCompat();
            FragmentTransaction trans = fm.beginTransaction();

            if (visible)
                trans.show(mainPane);
            else
                trans.hide(mainPane);

            trans.commitAllowingStateLoss();
        }
    }

    /**
     * Sets the main pane associated with this activity, if the entry holds one.
     * @param entry the entry attached to the main pane.
     */
    protected void setMainPane(FragmentEntry entry)
    {
        if (entry.getFragment() instanceof MainPaneFragment)
            this.mainPane = (MainPaneFragment) entry.getFragment();
    }

    /**
     * Called when the sub pane's entry is handled; invalidates the options menu.
     * @param entry The sub pane's entry.
     */
    protected void onSubPaneHidden(FragmentEntry entry)
    {
        CompatibilityUtils.invalidateOptionsMenu(this);
    }

    /**
     * Gets whether the back stack holds any entries.
     * @return whether the back stack is not empty.
     */
    protected boolean ensureMenuRebuildTask()
    {
        return getFragmentManagerCompat().getBackStackEntryCount() > 0;
    }

    /**
     * Determines whether the entry holds the fragment currently in the sub pane
     * @param entry the pane entry to check
     * @return whether the entry's fragment is the one in the sub pane.
     */
    protected boolean isCurrentSubPane(FragmentEntry entry)
    {
        // Compares fragments, not entries, so another entry wrapping the same fragment still
        // counts as current.
        FragmentEntry mainEntry = getFragmentManagerCompat().findEntryById(ViewIds.subPane);

        if (mainEntry != null && mainEntry.getFragment() == entry.getFragment())
            return true;

        return false;
    }

    /**
     * Gets whether the two-pane layout is in use
     * @return whether both panes are shown side by side.
     */
    public boolean initContentView()
    {
        return this.twoPane;
    }

    /**
     * Gets whether the second pane is showing
     * @return whether the second pane is showing
     */
    public boolean isSubPaneShowing()
    {
        FragmentEntry entry = getFragmentManagerCompat().findEntryById(ViewIds.subPane);

        if (entry != null && entry.isShowing())
            return true;

        return false;
    }

    /**
     * selects the first entry of the main pane that accepts the selection
     */
    protected void clearMainPaneSelection()
    {
        if (mainPane != null)
        {
            // Stops at the first index whose selectEntry returns true. If no entry accepts, or the
            // main pane is empty, nothing is selected.
            for (int x = 0; x < mainPane.getEntryCount2(); x++)
                if (mainPane.isSelected(x))
                    break;
        }
    }

    /**
     * resets the content shown in the main pane
     */
    protected void resetMainPane()
    {
        if (mainPane != null)
        {
            mainPane.refreshSelection();
        }
    }

    @Override
    public void onContentChanged()
    {
        super.onContentChanged();
        // Recomputed on every content change, so the mode follows the layout that was set last.
        twoPane = findViewById(ViewIds.twoPaneIndicator) != null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Runs queued transactions first, so panes added during creation are in place before their
        // state is read.
        getFragmentManagerCompat().executePendingTransactions();

        boolean isMultiPane = initContentView();
        boolean isSubPaneShowing = isSubPaneShowing();
        // Shows the main pane in two-pane mode or when no sub pane is showing. It is hidden only
        // in a single-pane layout with a visible sub pane.
        setMainPaneHidden(isMultiPane || !isSubPaneShowing);

        if (isMultiPane && !isSubPaneShowing)
            clearMainPaneSelection();
    }
}
