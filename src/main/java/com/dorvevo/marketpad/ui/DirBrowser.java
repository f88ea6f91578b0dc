package com.dorvevo.marketpad.ui;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevo.marketpad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Directory picker shown in a dialog: starts at the external storage root, a row click opens that
 * directory, navigateUp goes back one level. The dialog's owner finds okButton and cancelButton in
 * it.
 */
public class DirBrowser extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * One listing per opened level, the last being the directory shown.
     */
    final List<DirListing> dirStack = new ArrayList<DirListing>();
    private final DirListAdapter adapter;
    private final TextView pathLabel;

    public DirBrowser(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.dir_browser, this);
        pathLabel = (TextView) findViewById(R.id.dirPathLabel);
        adapter = new DirListAdapter(this);
        ListView list = (ListView) findViewById(R.id.dirList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // The root is the first entry, and navigateUp never removes it.
        open(Environment.getExternalStorageDirectory());
    }

    private void open(File dir) {
        dirStack.add(new DirListing(dir));
        pathLabel.setText(dir.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each click pushes a level on top; navigateUp pops one.
        open(adapter.getItem(position));
    }

    /** Goes back one level; false when already at the top. */
    public boolean navigateUp() {
        // The root level is kept, so getSelectedPath still has a directory after any number of
        // calls.
        if (dirStack.size() <= 1) {
            return false;
        }
        dirStack.remove(dirStack.size() - 1);
        pathLabel.setText(dirStack.get(dirStack.size() - 1).dir.getAbsolutePath());
        adapter.notifyDataSetChanged();
        return true;
    }

    /** The absolute path of the directory shown, null if there is none. */
    public String getSelectedPath() {
        return dirStack.isEmpty() ? null : dirStack.get(dirStack.size() - 1).dir.getAbsolutePath();
    }
}
