/*
 * Builds the module's settings screen. Four entry preferences show on/off titles or schedule
 * summaries, and a checkbox writes the post-scan action to config. loadPreferences gets config and
 * calls initEntries, which binds the static holders to this instance's preferences and fills their
 * text. onResume registers as a config listener and refreshes, onPause unregisters, and each
 * config change posts refreshTask to the UI thread. Visibility is saved in the state bundle and
 * restored when preferences load.
 */
package com.zenrivio.vsm;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.format.DateFormat;

import com.zenrivio.fragment.toolkit.PreferenceFragment;
import com.zenrivio.res.ArrayResources;
import com.zenrivio.res.ColorIds;
import com.zenrivio.res.IntegerIds;
import com.zenrivio.res.Raw;
import com.zenrivio.res.StringIds;
import com.zenrivio.vsm.config.ConfigChangeListener;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsmandroid.EntryPreference;
import com.zenrivio.vsmandroid.OdsPreferenceController;

import java.util.Calendar;

public class VSMSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener, ConfigChangeListener {
    /**
     * Keeps the activity for runOnUiThread and names the resource from which the preference tree
     * is loaded.
     */
    @Override
    protected void onAttached(Activity activity) {
        this.activity = activity;
        title = "vsm";
        titleText = activity.getText(StringIds.vsm_module_title);
        preferencesResId = Raw.vsm_settings_main;
    }

    Activity activity;
    public static String tag = null;
    /**
     * Both tables are static and built when missing. onDestroy drops them, so each instance builds
     * its own holders and initEntries binds each holder's preference field to this instance's
     * preference.
     */
    private static SettingsValue[] scanActions = null;
    protected static SettingsPreferenceHolder[] summaryEntries = null;
    private CheckBoxPreference scanActionPref;
    VsmConfig config = null;
    /**
     * One runnable per instance is reused for every config change.
     */
    private final Runnable refreshTask = new SettingsRefreshTask(this);

    /**
     * Both key and value are ignored: any change refreshes the whole screen, and nothing happens
     * while no activity is attached.
     */
    @Override
    public void onSettingChanged(String key, String value) {
        if (null != activity) {
            // change the settings in the ui thread
            activity.runOnUiThread(refreshTask);
        }
    }

    /**
     * The tables are built first because the loop reads summaryEntries. A holder whose key has no
     * matching preference keeps a null preference, and refreshState skips it.
     */
    private void initEntries() {
        initScanActions();
        initEntryList();

        int max_summary_line = getResources().getInteger(IntegerIds.vsm_pref_max_summary_line);
        for (int i = 0; i < VSMSettingsFragment.summaryEntries.length; i++) {
            SettingsPreferenceHolder entry = VSMSettingsFragment.summaryEntries[i];
            EntryPreference ep = (EntryPreference) findPreference(entry.key);
            if (ep != null) {
                ep.setSummaryMaxLines(max_summary_line);
                // The holder's title field carries the class name of the fragment the entry opens.
                ep.setFragmentClassName(entry.title);
                ep.setActivity(activity);
                VSMSettingsFragment.summaryEntries[i].preference = ep;
                // Text is filled only after the preference is bound, because openEntry writes
                // through the holder's preference.
                openEntry(entry.key);
            }
        }

        // action after scanning
        scanActionPref = (CheckBoxPreference) findPreference("pref_key_action_summary");
        // Registering this fragment routes checkbox toggles to onPreferenceChange.
        scanActionPref.setOnPreferenceChangeListener(this);

        final int scanAction = config.getInt("SETTINGS", "ScanAction", 0);
        // Checked means ScanAction 0, and since 0 is also the default, an unset value shows as
        // checked.
        scanActionPref.setChecked(scanAction == 0);

        // In read-only settings the checkbox keeps its state but cannot be toggled.
        if (VsmConfig.getInstance(getActivity()).isSettingsReadonly()) {
            scanActionPref.setEnabled(false);
        }
    }

    /**
     * This class uses only each value's label, as a config key written in onPreferenceChange.
     */
    private void initScanActions() {
        if (VSMSettingsFragment.scanActions == null) {
            VSMSettingsFragment.scanActions = new SettingsValue[4];
            VSMSettingsFragment.scanActions[0] = new SettingsValue(this, "OdsScanAction", 104);
            VSMSettingsFragment.scanActions[1] = new SettingsValue(this, "OasScanAction", 210);
            VSMSettingsFragment.scanActions[2] = new SettingsValue(this, "OssScanAction", 308);
            VSMSettingsFragment.scanActions[3] = new SettingsValue(this, "EndProtectionAction", 503);
        }
    }

    /**
     * Index order matters: the updaters read fixed indices 0 OAS, 1 scheduled scan, 2 scheduled
     * update and 3 ODS, so reordering would give text to the wrong preference.
     */
    private void initEntryList() {
        if (VSMSettingsFragment.summaryEntries == null) {
            VSMSettingsFragment.summaryEntries = new SettingsPreferenceHolder[4];
            VSMSettingsFragment.summaryEntries[0] = new SettingsPreferenceHolder(this,
                    "pref_key_oas_entry",
                    "com.zenrivio.vsmandroid.OASSettingsFragment", null);
            VSMSettingsFragment.summaryEntries[1] = new SettingsPreferenceHolder(this,
                    "pref_key_oss_entry",
                    "com.zenrivio.vsmandroid.ScheduledScanSettingsFragment", null);
            VSMSettingsFragment.summaryEntries[2] = new SettingsPreferenceHolder(this,
                    "pref_key_osu_entry",
                    "com.zenrivio.vsmandroid.ScheduledUpdateSettingsFragment", null);
            VSMSettingsFragment.summaryEntries[3] = new SettingsPreferenceHolder(this,
                    "pref_key_ods_entry",
                    "com.zenrivio.vsmandroid.OdsSettingsFragment", null);
        }

    }

    /**
     * Re-renders only holders whose preference was bound, then re-reads ScanAction so the checkbox
     * matches config.
     */
    final void refreshState() {
        if (VSMSettingsFragment.summaryEntries != null) {
            for (int i = 0; i < VSMSettingsFragment.summaryEntries.length; i++) {
                final SettingsPreferenceHolder entry = VSMSettingsFragment.summaryEntries[i];
                if (entry.preference != null) {
                    openEntry(entry.key);
                }
            }
        }

        if (scanActionPref != null) {
            final int scanAction = config.getInt("SETTINGS",
                    "ScanAction", 0);
            scanActionPref.setChecked(scanAction == 0);
        }
    }

    /**
     * An unrecognised key leaves the preference unchanged.
     */
    private void openEntry(final String entryKey) {
        if (entryKey.equals("pref_key_oas_entry")) {
            updateOasTitle();
        } else if (entryKey.equals("pref_key_ods_entry")) {
            updateOdsSummary();
        } else if (entryKey.equals("pref_key_oss_entry")) {
            updateOssSummary();
        } else if (entryKey.equals("pref_key_osu_entry")) {
            updateOsuSummary();
        }

    }

    /**
     * Packs the switch into a state object: checked, a color id in position and the on/off text in
     * key. For example, a true switch gives green and the "on" string.
     */
    private SettingsState buildStatus(String section, String switchName, boolean def) {
        SettingsState status = new SettingsState(this);
        status.checked = config.getBoolean(section, switchName, def);
        if (status.checked) {
            status.position = ColorIds.green;
            status.key = getResources().getString(StringIds.vsm_on);
        } else {
            status.position = ColorIds.red;
            status.key = getResources().getString(StringIds.vsm_off);
        }
        return status;
    }

    /**
     * The title is formatted with the status color and on/off text. The summary is the base string
     * plus a weekly, daily or "never" suffix chosen from the switch and interval.
     */
    private void updateScheduledSummary(Preference pref,
                                        String switchName, String intervalTag,
                                        String timeTag, String dateTag,
                                        int summaryRes, int titleRes) {
        SettingsState status = buildStatus("SETTINGS", switchName, false);
        Resources resources = getResources();
        pref.setTitle(resources.getString(titleRes,
                resources.getColor(status.position) & 0xffffff,
                status.key));

        String summary = resources.getString(summaryRes);
        if (status.checked) {
            // The default interval is 3, so a missing interval shows as weekly.
            int interval = config.getInt("SETTINGS", intervalTag, 3);
            String time = loadScheduleTime("SETTINGS", timeTag);
            // interval 3 means weekly
            if (interval == 3) {
                // The date is 1-based and indexes the week-day array at date - 1; the default 1
                // picks its first entry.
                int date = config.getInt("SETTINGS", dateTag, 1);
                summary += resources.getString(StringIds.vsm_scheduled_summary_weekly,
                        resources.getStringArray(ArrayResources.vsm_array_week_days)[date - 1], time);
            } else {
                summary += resources.getString(StringIds.vsm_scheduled_summary_daily, time);
            }
        } else {
            summary += resources.getString(StringIds.vsm_scheduled_summary_never);
        }
        pref.setSummary(summary);
    }

    private void updateOasTitle() {
        SettingsState status = buildStatus("SETTINGS", "OasSwitch", false);
        Resources resources = getResources();
        String title = resources.getString(StringIds.vsm_real_time_scan_title,
                resources.getColor(status.position) & 0xffffff,
                status.key);
        // Index 0 is the OAS holder; only its title is set, with no summary.
        VSMSettingsFragment.summaryEntries[0].preference.setTitle(title);
    }

    /**
     * An unset time defaults to 0, which formats as midnight.
     */
    protected String loadScheduleTime(final String section, final String name) {
        final int timein10s = config.getInt(section, name, 0);

        return dialogTag(timein10s);
    }


    /**
     * Splits the stored count into hours and minutes on today's calendar. For example, 45000 gives
     * hour 12 (45000 / 3600) and minute 30 (1800 / 60), shown as 12:30 or 12:30 PM depending on
     * the device's 12/24-hour setting.
     */
    public String dialogTag(final int timein10s) {
        final int hour = timein10s / 3600;
        final int min = (timein10s % 3600) / 60;

        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);

        return DateFormat.getTimeFormat(getActivity()).format(calendar.getTime());
    }

    private void updateOssSummary() {
        updateScheduledSummary(VSMSettingsFragment.summaryEntries[1].preference,
                "OssSwitch", "OssInterval", "OssTriggerTime", "OssTriggerDate",
                StringIds.vsm_scheduled_scan_summary,
                StringIds.vsm_scheduled_scan_title);
    }

    private void updateOsuSummary() {
        updateScheduledSummary(VSMSettingsFragment.summaryEntries[2].preference,
                "OsuSwitch", "OsuInterval", "OsuTriggerTime", "OsuTriggerDate",
                StringIds.vsm_scheduled_update_summary,
                StringIds.vsm_scheduled_update_title);
    }

    private void updateOdsSummary() {
        // The ODS summary shows the current scan-type abbreviation inside the "selected" string.
        String odsSummary = OdsPreferenceController.getScanTypeAbbr(getActivity());
        odsSummary = getResources().getString(StringIds.vsm_selected, odsSummary);
        VSMSettingsFragment.summaryEntries[3].preference.setSummary(odsSummary);
    }

    /**
     * commitAllowingStateLoss keeps the transaction from throwing if it runs after the fragment's
     * state was saved.
     */
    private void setHiddenState(boolean hidden) {
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        (hidden ? transaction.hide(this) : transaction.show(this)).commitAllowingStateLoss();
    }

    @Override
    protected void loadPreferences(Bundle savedPreferencesState) {
        super.loadPreferences(savedPreferencesState);

        // Config must be set before initEntries, which reads it for the checkbox and every
        // summary.
        config = VsmConfig.getInstance(getActivity());

        initEntries();

        if (savedPreferencesState != null) {
            // A missing key counts as visible, so the fragment is hidden only when it was saved as
            // hidden.
            setHiddenState(savedPreferencesState.getBoolean("visibleState", true) ? false : true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        VSMSettingsFragment.summaryEntries = null;
        VSMSettingsFragment.scanActions = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so no refresh is posted while paused.
        config.removeListener(this);
        super.onPause();
    }

    /**
     * Writes the toggled value to config and returns true to accept it, or false to reject it for
     * an unknown key. The config write also reaches this fragment's own listener, which refreshes
     * the screen.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        final String key = preference.getKey();

        if (key.equals("pref_key_action_summary")) {
            // A checked box maps to 0 and an unchecked one to 1. Unchecking writes "1" to
            // ScanAction and to each of the four labels, five writes in all.
            final Integer scanAction = ((Boolean) newValue) ? 0 : 1;
            VsmConfig
                    .getInstance(getActivity())
                    .putString("SETTINGS", "ScanAction",
                            scanAction.toString());
            // scanActions is built in initEntries, so this loop depends on preferences having been
            // loaded.
            for (final SettingsValue element : VSMSettingsFragment.scanActions) {
                VsmConfig
                        .getInstance(getActivity())
                        .putString("SETTINGS", element.label,
                                scanAction.toString());
            }
        } else if (key.equals("pref_key_quarantine")) {
            // Quarantine is stored as the string "true" or "false".
            VsmConfig
                    .getInstance(getActivity())
                    .putString("SETTINGS", "Quarantine",
                            Boolean.toString((Boolean) newValue));
        } else if (key.equals("pref_key_action_summary")) {
            final Integer scanAction = ((Boolean) newValue) ? 0 : 1;
            config.putString("SETTINGS", "ScanAction", scanAction.toString());
            for (final SettingsValue element : VSMSettingsFragment.scanActions) {
                config.putString("SETTINGS", element.label, scanAction.toString());
            }
        } else if (key.equals("pref_key_quarantine")) {
            config.putString("SETTINGS", "Quarantine", Boolean
                    .toString((Boolean) newValue));
        } else {
            return false;
        }

        return true;

    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning false leaves click handling to the default behaviour.
        return false;
    }

    @Override
    public void onResume() {

        super.onResume();

        // The listener was removed in onPause, so refreshState re-reads config to pick up changes
        // made while paused.
        config.addListener(this);

        refreshState();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves whether the fragment is shown, for loadPreferences to restore.
        outState.putBoolean("visibleState", !this.isHidden());
    }
}
