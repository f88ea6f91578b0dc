/*
 * Lists the files of the directory on top of the browser's directory stack. The adapter reads the
 * stack on every call and keeps no copy, so pushing or popping a listing and then notifying the
 * adapter is enough to switch the shown folder.
 */
package com.dorvevo.marketpad.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvevo.marketpad.R;

import java.io.File;

/**
 * 文件列表
 */
class DirListAdapter extends BaseAdapter {
    final DirBrowser owner;

    DirListAdapter(DirBrowser browser) {
        owner = browser;
    }


    @Override
    public File getItem(int position) {
        // The last element of dirStack is the current directory, so a stack of three listings
        // shows the files of the third; an empty stack yields null.
        return this.owner.dirStack.size() > 0 ? ((DirListing) this.owner.dirStack.get(-1 + this.owner.dirStack
                .size())).getFiles()[position] : null;
    }


    @Override
    public int getCount() {
        // An empty stack gives a count of 0, so getItem and getView are never reached for it.
        return this.owner.dirStack.size() > 0 ? ((DirListing) this.owner.dirStack.get(-1 + this.owner.dirStack.size()))
                .getFiles().length : 0;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when no recycled view is offered; a reused row just gets its
            // label text replaced.
            convertView = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.dir_item, parent,
                    false);
        }
        ((TextView) convertView.findViewById(R.id.dirNameLabel)).setText(getItem(position).getName());
        return convertView;
    }
}
