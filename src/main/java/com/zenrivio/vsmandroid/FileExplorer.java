package com.zenrivio.vsmandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.app.BaseActivity2;
import com.zenrivio.app.ToastUtils;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a folder: starts at the "startDir" extra, lists the sub folders of the current folder
 * (the first row goes one level up) and hands the current folder back as "retValue" on OK.
 */
public class FileExplorer extends BaseActivity2
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    private File current = null;
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter = null;
    private TextView pathView = null;

    private void showDir(File dir) {
        String[] children = dir.list();
        if (children == null) {
            ToastUtils.makeText(this, StringIds.vsm_str_file_explorer_alert_cannot_open_cur_dir, 0).show();
            return;
        }
        current = dir;
        names.clear();
        names.add(getString(StringIds.vsm_str_file_explorer_to_upper));
        Arrays.sort(children);
        for (String name : children) {
            if (new File(dir, name).isDirectory()) {
                names.add(name);
            }
        }
        adapter.notifyDataSetChanged();
        pathView.setText(getString(StringIds.vsm_str_file_explorer_cur_path) + current.getPath());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.vsm_file_explorer);
        pathView = (TextView) findViewById(ViewIds.id_file_explorer_cur_path);
        adapter = new ArrayAdapter<String>(this, Layout.vsm_file_explorer_item,
                ViewIds.id_file_explorer_file_name, names);
        ListView list = (ListView) findViewById(ViewIds.id_file_explorer_file_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(ViewIds.id_file_explorer_ok).setOnClickListener(this);
        findViewById(ViewIds.id_file_explorer_cancel).setOnClickListener(this);
        String start = getIntent().getStringExtra("startDir");
        showDir(new File(start == null ? "/" : start));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            File parentDir = current.getParentFile();
            if (parentDir == null) {
                ToastUtils.makeText(this, StringIds.vsm_str_file_explorer_alert_is_topmost_dir, 0).show();
            } else {
                showDir(parentDir);
            }
        } else {
            showDir(new File(current, names.get(position)));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.id_file_explorer_ok) {
            setResult(RESULT_OK, new Intent().putExtra("retValue", current.getPath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
