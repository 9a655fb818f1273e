package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenrivio.fragment.FragmentCallback;
import com.zenrivio.fragment.FragmentEntry;
import com.zenrivio.fragment.FragmentFactory;
import com.zenrivio.fragment.toolkit.FragmentInflaterHook;
import com.zenrivio.res.ViewIds;

/**
 * Settings entry that opens a settings fragment in the sub pane of its activity, keeping the
 * entry list on the back stack. Its summary is cut to a set number of lines.
 */
public class EntryPreference extends android.preference.Preference {
    private int summaryMaxLines = Integer.MAX_VALUE;
    private String fragmentClassName = null;
    private Activity activity = null;

    public EntryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSummaryMaxLines(int lines) {
        summaryMaxLines = lines;
        notifyChanged();
    }

    public void setFragmentClassName(String className) {
        fragmentClassName = className;
    }

    public void setActivity(Activity owner) {
        activity = owner;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        if (summary != null) {
            summary.setMaxLines(summaryMaxLines);
        }
    }

    @Override
    protected void onClick() {
        if (fragmentClassName == null || !(activity instanceof FragmentCallback)) {
            return;
        }
        FragmentEntry entry = FragmentFactory.instantiate(activity, fragmentClassName);
        Object fragment = entry.getFragment();
        if (fragment instanceof FragmentInflaterHook) {
            ((FragmentInflaterHook) fragment).onInflate2(activity, null, null);
        }
        ((FragmentCallback) activity).getFragmentManagerCompat().beginTransaction()
                .replace(ViewIds.subPane, fragment, getKey()).addToBackStack(getKey()).commit();
    }
}
