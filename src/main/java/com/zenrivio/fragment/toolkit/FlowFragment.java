/*
 * Runs its TaskListenerHost children as a sequence. cancelAll hands control to the host at
 * currentIndex, and that child's event comes back through onTaskEvent, which advances the index
 * and calls cancelAll again. onLoadComplete registers this fragment as listener on each host
 * child, so events arrive only after loading completes. currentIndex is saved with the instance
 * state and restored before the superclass's onActivityCreated runs, so a recreated flow resumes
 * at the same step. When no host is left, finish2 posts a notify runnable only if a listener was
 * added.
 */
package com.zenrivio.fragment.toolkit;

import android.os.Bundle;
import android.util.Log;

import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.UiThreadRunner;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.fragment.FragmentEntry;

import java.lang.ref.WeakReference;

/**
 * Fragment that runs its child tasks one after another.
 */
@SuppressWarnings("unchecked")
public class FlowFragment extends GroupFragment 
    implements TaskListenerHost, TaskListener
{
    /**
     * Listeners are held weakly, so registering here does not keep them alive; the initial
     * capacity is 1.
     */
    final ArrayObjectList<WeakReference> listeners = new ArrayObjectList<WeakReference>(1, WeakReference.class);
    private int currentIndex = 0;	// Index of the next child to process
    
    @Override
    public void cancelAll() {
        // Runs the next child task, or finishes the flow when none is left
        
        TaskListenerHost nextTask = null;
        final int count = getEntryCount();
        
        // Non-host children are skipped, and currentIndex stays on the host found so onTaskEvent
        // can match it. Example: children [label, taskA, taskB] with currentIndex 0 stop at index
        // 1 on taskA.
        for (; currentIndex < count; ++currentIndex) {
            final Object fragment = getEntry(currentIndex).getFragment();
            if (fragment instanceof TaskListenerHost) {
                nextTask = (TaskListenerHost)fragment;
                break;
            }
        }
        
        if (nextTask != null) {
            if (LoggerHolder.isLoggable("FlowFragment", Log.DEBUG)) {
                LoggerHolder.verbose("FlowFragment", "Execute task(" + String.valueOf(currentIndex) + "): " + nextTask.toString());
            }
            
            // The flow goes on only when this child's event reaches onTaskEvent.
            nextTask.cancelAll();
        }
        else {
            LoggerHolder.verbose("FlowFragment", "Flow is finished.");
            finish2();
        }
    }
    
    @Override
    public void addTaskListener(final TaskListener l) {
        listeners.add(new WeakReference(l));
    }
    
    @Override
    public void onTaskEvent(final FragmentEntry e) {
        final Object executed = e.getFragment();
        // getEntry returns null out of range, for example once currentIndex has reached the entry
        // count.
        final FragmentEntry currentEntry = getEntry(currentIndex);
        if (currentEntry == null) {
            LoggerHolder.error("FlowFragment", "onFinished: current task is null, returning");
            return;
        }

        final Object currentFragment = currentEntry.getFragment();
        if (LoggerHolder.isLoggable("FlowFragment", Log.DEBUG)) {
            LoggerHolder.verbose("FlowFragment", "onFinished(" + executed.toString() + "), currentIndex = " + String.valueOf(currentIndex) + ", task = " + (currentFragment != null ? currentFragment.toString() : "null"));
        }

        // An identity check: events from any child other than the current one are ignored, so a
        // stale event cannot skip a step.
        if (currentFragment == executed) {
            currentIndex++;
            cancelAll();
        }
    }
    
    @Override
    protected void onLoadComplete(final boolean restored) {
        super.onLoadComplete(restored);
        LoggerHolder.verbose("FlowFragment", "onPostInflation()");
        final int count = getEntryCount();
        for (int i = 0; i < count; ++i) {
            final Object fragment = getEntry(i).getFragment();
            if (fragment instanceof TaskListenerHost) {
                ((TaskListenerHost)fragment).addTaskListener(this);
            }
        }
    }
    
    public void finish2() {
        if (LoggerHolder.isLoggable("FlowFragment", Log.DEBUG)) {
            LoggerHolder.verbose("FlowFragment", "finish(), this = " + getClass().getName());
        }
        
        // With no listener nothing is posted, and the end of the flow is not reported.
        if (listeners.size() > 0) {
            UiThreadRunner.post(new FlowNotifyRunnable(this));
        }
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            currentIndex = savedInstanceState.getInt("mfe:flow:savedStepIndex");
            
            if (LoggerHolder.isLoggable("FlowFragment", Log.DEBUG)) {
                LoggerHolder.verbose("FlowFragment", "Restored: currentIndex = " + String.valueOf(currentIndex));
            }
        }
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mfe:flow:savedStepIndex", currentIndex);
    }
}
