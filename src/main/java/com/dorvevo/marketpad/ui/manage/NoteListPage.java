/*
 * Grid page listing the records NoteListAdapter supplies, with a header button that hands every
 * listed record to the app in one message. Loading skips the per-item request: requestPage asks
 * appService to init extra info with the app manager's no-update task mark, ignoring the mark it
 * is given, and refreshList only reloads. Clicks on grid items go to the adapter's handleClick, so
 * the adapter owns both the rows and their actions.
 */
package com.dorvevo.marketpad.ui.manage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorvevo.marketmob.cache.AppCache;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.ListItem;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.InitNoUpdateSoftwareTaskMark;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.TagHandler;
import com.dorvevo.marketpad.ui.app.AppViewHolder;
import com.dorvevo.marketpad.ui.app.AppListBase;

import java.util.ArrayList;
import java.util.List;

public class NoteListPage extends AppListBase implements View.OnClickListener {
      	/**
      	 * Field initializers run after super(context), so this reads marketApp as the superclass
      	 * constructor left it.
      	 */
      	protected AppCache cache = marketApp.getMemCache();

    public NoteListPage(Context context) {
        super(context);
        setColumns(3, 3);
        // Drops the su_info cache entry each time the page is built, so nothing cached under that
        // key carries into this page.
        marketApp.getMemCache().remove("su_info");
    }

	/** The rows are installed records, whose icons NoteListAdapter loads itself. */
	@Override protected MarketTask createRequest(ListItem item){
		return null;
	}

	/**
	 * Grid clicks are routed to the adapter, which must be a TagHandler; the NoteListAdapter from
	 * createAdapter is one.
	 */
	@Override protected void openApp(View v, Object tag){
		((TagHandler)getListAdapter()).handleClick(tag, v);
	}
    
    @Override protected void requestPage(MarketTask mark){
    	InitNoUpdateSoftwareTaskMark nUTaskMark = appManager.getInitNoUpdateSoftwareTaskMark();
    	appService.initExtraInfo(this, nUTaskMark);
    }
    /** The ignored updates are read again once they have changed (message 135). */
    @Override protected void refreshList(boolean force){
    	reload();
    }
   	/**
   	 * The developer slot shows the old version built from language and priority when language is
   	 * set, else the author; the version slot shows the new version and code in the highlight
   	 * colour.
   	 */
   	@Override protected void bindApp(AppViewHolder holder, AppDetail item){
		holder.nameLabel.setText(item.getName());
		if (item.getLanguage() != null)
			holder.developerLabel.setText(getResources().getString(R.string.old_ver_name_code, item.getLanguage(), item.getPriority()));
		else
			holder.developerLabel.setText(item.getAuthor());

		holder.versionLabel.setTextColor(getResources().getColor(R.color.app_state_highlight));
		holder.versionLabel.setText(getResources().getString(R.string.new_ver_name_code, item.getVersion(), item.getVersionCode()));

		holder.ratingView.setRating(item.getSequence());
		// A language mark of 2 shows the version tag; any other mark clears it for recycled rows.
		if(item.getLangMark() == 2)
			holder.langInfoLabel.setText(getResources().getString(R.string.version_en));
		else
			holder.langInfoLabel.setText("");

		holder.sizeLabel.setText(PackageUtil.formatSize(item));
		// Visibility is set both ways so a recycled cell never keeps another item's pin icon.
		if(item.isPinned())
			holder.publicIconView.setVisibility(View.VISIBLE);
		else
			holder.publicIconView.setVisibility(View.GONE);

		Drawable icon = imageLoader.getDrawable(item.getItemType(), item.getItemId());
		if (icon == null)
			holder.iconView.setImageDrawable(marketApp.appEmptyIcon); 
		else
			holder.iconView.setImageDrawable(icon);		
   	}
   	
   	/**
   	 * A centered band holding one button, wired to this page's onClick by its id.
   	 */
   	@Override protected View createHeader(Context context){
   		LinearLayout ll = new LinearLayout(getContext(), null, R.attr.funcBandBand);
   		ll.setGravity(Gravity.CENTER);
   		Button btn = new Button(getContext(), null, R.attr.commonGrayBgButton);
   		btn.setId(R.id.note_update_all_btn);
   		btn.setText(R.string.all_note_update);
   		btn.setOnClickListener(this);
   		ll.addView(btn);
   		
   		return ll;
    }
   	
	@Override protected BaseAdapter createAdapter(){
		// This page serves as both the adapter's page and its container view.
		return new NoteListAdapter(this, this);
	}
	/**
	 * Sends message 137 with a snapshot of all listed records and confirms with a toast; the page
	 * reloads once the message has been handled (135), not before, when it would read the old list.
	 */
	@Override public void onClick(View v) {
        if (v.getId() == R.id.note_update_all_btn) {
            Adapter adapter = getListAdapter();
			int count = adapter.getCount();
			if (count != 0) {
				List<SoftwareRecord> dataList = new ArrayList<SoftwareRecord>();
					for (int n = 0; n < count; n++)
						dataList.add((SoftwareRecord) adapter.getItem(n));
				Message msg = Message.obtain();
				msg.what = 137;
				msg.obj = dataList;
				marketApp.sendMessage(msg);
				Toast.makeText(getContext(), getResources().getString(R.string.update_all_toast), Toast.LENGTH_SHORT).show();
			} else {
				// With nothing listed, only a toast is shown and no message is sent.
				Toast.makeText(marketApp, marketApp.getString(R.string.none_software_need_update), 200).show();
			}
        } 
	}
}
