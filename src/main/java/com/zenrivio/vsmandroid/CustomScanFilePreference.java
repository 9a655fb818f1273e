package com.zenrivio.vsmandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenrivio.fragment.FragmentCallback;
import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;

/**
 * Chooses what a custom scan covers: five fixed places or a folder picked with FileExplorer.
 * The choice is held in filterSetting until the dialog's button hands it to the change listener.
 */
public class CustomScanFilePreference extends DialogPreference {
    /** Request code of the folder browser started from the dialog. */
    static final int defaultLevel = 1001;

    IdMessagePair filterSetting = new IdMessagePair(3, "/");
    FragmentCallback hostFragment = null;
    SettingsBaseFragment settingsFragment = null;

    public CustomScanFilePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(Layout.file_scan_pref_dialog_layout);
    }

    public void setFilterSetting(IdMessagePair setting) {
        filterSetting = setting;
    }

    public void setHostFragment(FragmentCallback host) {
        hostFragment = host;
    }

    public void setSettingsFragment(SettingsBaseFragment fragment) {
        settingsFragment = fragment;
    }

    /**
     * Redraws the rows of the open dialog, e.g. after a folder was picked.
     */
    void refreshList() {
        if (getDialog() != null) {
            ListView list = (ListView) getDialog().findViewById(ViewIds.list);
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    protected boolean callChangeListener(Object newValue) {
        return super.callChangeListener(newValue);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        ((ListView) view.findViewById(ViewIds.list)).setAdapter(new ScanPathAdapter(this, getContext()));
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.setPositiveButton(getPositiveButtonText(), new PreferenceDialogClickListener(this));
        builder.setNegativeButton(null, null);
        builder.setOnCancelListener(new CancelDismissListener(this));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.code = filterSetting.code;
        state.message = filterSetting.message;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState myState = (SavedState) state;
            filterSetting = new IdMessagePair(myState.code, myState.message);
            super.onRestoreInstanceState(myState.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * The filter setting being edited, kept across recreation.
     */
    static class SavedState extends BaseSavedState {
        int code;
        String message;

        SavedState(Parcel in) {
            super(in);
            code = in.readInt();
            message = in.readString();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(code);
            dest.writeString(message);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
    }
}
