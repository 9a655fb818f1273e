/*
 * Turns a fragment into a navigation action set up from layout attributes. navigate() first tries
 * to start an activity by class name. It then treats a tracked target fragment as already shown,
 * unless retainTarget is set. Otherwise it replaces a container with a newly instantiated
 * fragment, in the fragment manager chosen by targetLevel. The started fragment is kept in
 * targetFragment and given this object as a handler, so its report through onHandle clears the
 * reference. The target and its level are saved with the instance state and restored in onCreate,
 * or in onActivityCreated when the level is 2.
 */
package com.zenrivio.fragment.toolkit;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.res.Styleable;
import com.zenrivio.app.IntentUtils;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.fragment.FragmentCallback;
import com.zenrivio.fragment.FragmentEntry;
import com.zenrivio.fragment.FragmentFactory;
import com.zenrivio.fragment.FragmentManagerCompat;
import com.zenrivio.fragment.FragmentTransaction;

public class ActionFragment extends BaseFragment  implements HandlerCallback{

	protected String activityTarget = null;
	protected Bundle extras = null;
	protected String fragmentName = null;
	protected int containerId = 0;
	protected String fragmentTag = null;
	protected String backStackName = null;
	protected boolean retainTarget = false;
	/**
	 * Selects the manager through getTargetManager: 0 is the activity's, 1 the enclosing one, and
	 * any other value the ancestor one.
	 */
	protected int targetLevel = 0;
	/**
	 * When true, startFragment2 pops the target manager's back stack before it looks up the
	 * fragment to replace.
	 */
	protected boolean popBeforeStart = false;
	
	/**
	 * Fragment last started by startFragment2 that accepted a handler. It stays null until then
	 * and is cleared by onHandle when that fragment reports itself.
	 */
	private FragmentEntry targetFragment = null;
	
	private FragmentManagerCompat getTargetManager(int level) {
		FragmentManagerCompat fmc;

		// Negative levels also reach the default branch, so -1 selects the ancestor manager just
		// as 2 or 3 do.
		switch(level) {
			case 0:
				// The activity's fragment manager.
				fmc = ((FragmentCallback)getActivity()).getFragmentManagerCompat();
				break;
			case 1:
				// The immediate enclosing fragment manager.
				fmc = getEnclosingManager();
				break;

			default:
				//	The ancestor enclosing fragment manager.
				fmc = getAncestorManager();
				break;
		};
		
		return fmc;
	}

	private void popBackStack(FragmentManagerCompat fm) {
		// An empty back stack is left untouched. With a name, the stack pops back to and including
		// that entry; without one, it pops by entry id 0, inclusive.
		if (fm.getBackStackEntryCount() > 0) {
			if (backStackName != null) {
				fm.popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				fm.popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
	}
	
	private void restoreTargetFragment(FragmentManagerCompat fm, Bundle inState) {
		// The cast below holds because only FragmentInflaterHook fragments are ever stored as the
		// target. Re-registering this object lets the restored target clear the reference again.
		final FragmentEntry fe = fm.getEntry(inState, "mfe:action:targetFragment");
		
		if (fe != null) {
			Object f = fe.getFragment();
			targetFragment = fe;
			((FragmentInflaterHook)f).addHandler(this);			
		}
	}

	/**
	 * Attribute indices follow Styleable.ActionFragment. Absent attributes keep the field
	 * defaults.
	 */
	@Override
	public void onInflate2(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate2(activity, attrs, savedInstanceState);
		
		TypedArray a = android.content.a.a.a(activity.obtainStyledAttributes(attrs, Styleable.ActionFragment));
		
		final int N = a.getIndexCount();
		
		int index;
		for(int i = 0; i< N; i++) {
			index = a.getIndex(i);

			switch (index) {
				case 0:
					activityTarget = a.getString(index);
					break;

				case 1:
					fragmentName = a.getString(index);
					break;

				case 2:
					containerId = a.getResourceId(index, 0);
					break;

				case 3:
					fragmentTag = a.getString(index);
					break;

				case 4:
					backStackName = a.getString(index);
					break;

				case 5:
					retainTarget = a.getBoolean(index, retainTarget);
					break;
					
				case 6: 
					targetLevel = a.getInt(index, targetLevel);
					break;
					
				case 7:
					popBeforeStart = a.getBoolean(index, popBeforeStart);
					break;
			}
		}
		
		// Returns the array to the framework; it must not be read after this call.
		a.recycle();
	}
	
	protected boolean startActivity3(String className) {
		// A null class name returns false, letting navigate go on to its next option.
		return startActivityWithExtras(className, extras);
	}

	protected boolean startFragment3(String className, int containerId, String tag) {
		// Passes no extras, so a fragment started through this path gets no arguments.
		return startFragment2(className, containerId, tag, null);
	}

	protected boolean startFragment2(String className, int containerId, String tag, Bundle extras) {
		try {
			if (className != null) {
				FragmentActivity activity = getActivity();
				FragmentManagerCompat fm = getTargetManager(targetLevel);
				
				if (popBeforeStart) {
					popBackStack(fm);
				}
				
				// An existing fragment is found by tag when one is given, else by container id. It
				// is removed in the same transaction as the replace.
				FragmentEntry fe = (tag != null) ? fm.findEntryByTag(tag) : fm.findEntryById(containerId);
				FragmentTransaction ft = fm.beginTransaction();
		
				if (fe != null) {
					ft.remove(fe.getFragment());
				}
				fe = FragmentFactory.instantiate(activity, className);
				if (extras != null) {
					fe.setArguments(extras);
				}

				Object f = fe.getFragment();

				// Runs the new fragment's inflation hook with no AttributeSet, so its one-time
				// init and attribute defaults apply without layout XML.
				if (f instanceof FragmentInflaterHook) {
					((FragmentInflaterHook)f).onInflate2(activity, null, null);
				}
				
				ft.replace(containerId, f, tag);
				
				if (backStackName != null) {
					ft.addToBackStack(backStackName);
				}

				ft.commit();
				
				// Only hook fragments are tracked, since only they can take this object as a
				// handler and later report back. Other fragments are started but never tracked, so
				// each navigate starts them again.
				if (f instanceof FragmentInflaterHook) {
					targetFragment = fe;
					((FragmentInflaterHook)f).addHandler(this);
				} else if (LoggerHolder.isLoggable("ActionFragment", Log.WARN)) {
					LoggerHolder.warn("ActionFragment", "Instantiating an non-CapabilityInflatable fragment - " + className);
				}
				
				// Runs the commit at once, so the new fragment is attached before this method
				// returns true.
				fm.executePendingTransactions();
				
				return true;
			}
		} catch(Exception e) {
			if (LoggerHolder.isLoggable("ActionFragment", Log.DEBUG)) {
				LoggerHolder.verbose("ActionFragment", "startFragment(" + fragmentName + ")", e);
			}
		}

		return false;
	}

	protected boolean startActivityWithExtras(String className, Bundle extras) {
		try {
			if (className != null) {
				Activity activity = getActivity();
				Intent intent = IntentUtils.createActionIntent(activity, className);
				
				if (extras != null) {
					intent.putExtras(extras);
				}
				
				// A failure in building or starting the intent returns false, so navigate falls
				// through to the fragment branch.
				activity.startActivity(intent);
				return true;
			}
		} catch(Exception e) {
			if (LoggerHolder.isLoggable("ActionFragment", Log.DEBUG)) {
				LoggerHolder.verbose("ActionFragment", "startActivity(" + className + ")", e);
			}
		}
		
		return false;
	}

	@Override
	public void onHandle(com.zenrivio.fragment.FragmentEntry entry) {
		// Compares fragment identity, so only the tracked target clears the reference; reports
		// from other fragments are ignored.
		if (targetFragment != null && targetFragment.getFragment() == entry.getFragment()) {
			targetFragment = null;
		}
	}
	
	public boolean navigate() {
		// Short-circuit order: an activity target wins. Failing that, a tracked target with
		// retainTarget false returns true without any transaction. Only then is a fragment
		// started. Example: activityTarget null, targetFragment set and retainTarget false gives
		// true, and nothing new starts.
		return startActivity3(activityTarget)
			|| (!retainTarget && hasTargetFragment())
			|| startFragment3(fragmentName, containerId, fragmentTag)
			;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("mfe:action:targetFragment")) {
			final int level = savedInstanceState.getInt("mfe:action:targetLevel", 0);
			// Level 2 is restored only here, after the activity exists; onCreate handles every
			// other level, so each saved target is restored once.
			if (2 == level) {
				restoreTargetFragment(getTargetManager(level), savedInstanceState);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("mfe:action:targetFragment")) {
			final int level = savedInstanceState.getInt("mfe:action:targetLevel", 0);
			if (2 != level) {
				restoreTargetFragment(getTargetManager(level), savedInstanceState);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (targetFragment != null) {
			outState.putInt("mfe:action:targetLevel", targetLevel);
			// The entry is written through the manager for this level, and restore reads it back
			// through a manager of the saved level.
			getTargetManager(targetLevel).putEntry(outState, "mfe:action:targetFragment", targetFragment.getFragment());
		}
	}

	protected boolean hasTargetFragment() {
		return targetFragment != null;
	}
}
