package com.zenrivio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Preference screen hosted by a support-library fragment. The platform's PreferenceManager is
 * built and driven through its non-public members, as the platform's own PreferenceFragment does.
 * Each screen loaded from XML passes filterPreferences before it is shown.
 */
public class PreferenceFragmentEx extends FragmentEx {
	private PreferenceManager preferenceManager;
	private ListView listView;

	private static Method method(String name, Class<?>... types) throws Exception {
		Method m = PreferenceManager.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m;
	}

	private Object call(String name, Class<?>[] types, Object... args) {
		try {
			return method(name, types).invoke(preferenceManager, args);
		} catch (Exception e) {
			throw new IllegalStateException(name, e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Constructor<PreferenceManager> c = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
			c.setAccessible(true);
			preferenceManager = c.newInstance(getActivity(), 100);
		} catch (Exception e) {
			throw new IllegalStateException("PreferenceManager", e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setId(android.R.id.list);
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View root = getView();
		listView = (root != null) ? (ListView) root.findViewById(android.R.id.list) : null;
		bindScreen();
	}

	@Override
	public void onStop() {
		super.onStop();
		call("dispatchActivityStop", new Class<?>[0]);
	}

	@Override
	public void onDestroyView() {
		listView = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		call("dispatchActivityDestroy", new Class<?>[0]);
	}

	private void bindScreen() {
		PreferenceScreen screen = getPreferenceScreen();
		if (screen != null && listView != null) {
			screen.bind(listView);
		}
	}

	public PreferenceManager getPreferenceManager() {
		return preferenceManager;
	}

	public ListView getListView() {
		return listView;
	}

	public PreferenceScreen getPreferenceScreen() {
		return (PreferenceScreen) call("getPreferenceScreen", new Class<?>[0]);
	}

	public void setPreferenceScreen(PreferenceScreen screen) {
		if ((Boolean) call("setPreferences", new Class<?>[] { PreferenceScreen.class }, screen)) {
			bindScreen();
		}
	}

	/**
	 * Adds the preferences of the XML resource to the current screen.
	 */
	public void addPreferencesFromResource(int preferencesResId) {
		PreferenceScreen screen = (PreferenceScreen) call("inflateFromResource",
				new Class<?>[] { android.content.Context.class, int.class, PreferenceScreen.class },
				getActivity(), preferencesResId, getPreferenceScreen());
		filterPreferences(screen);
		setPreferenceScreen(screen);
	}

	/**
	 * Hook for subclasses to drop preferences from a loaded screen before it is shown.
	 */
	public void filterPreferences(PreferenceScreen screen) {
	}

	public Preference findPreference(CharSequence key) {
		return (preferenceManager != null) ? preferenceManager.findPreference(key) : null;
	}
}
