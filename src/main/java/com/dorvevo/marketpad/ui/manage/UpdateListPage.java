/*
 * Grid page whose items come from an UpdateListTask run against the task queue's local packages.
 * requestPage first asks the app to check software updates, then executes the task; results pass
 * through the base class and are also forwarded to the app. refreshList decides from the task's
 * status whether to restart the whole request or rerun only the task, and whether to reload the
 * grid. The header's update-all and ignore-all buttons each send the listed items to the app and
 * reload.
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
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.UpdateListTask;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.TagHandler;
import com.dorvevo.marketpad.ui.app.AppViewHolder;
import com.dorvevo.marketpad.ui.app.AppListBase;

import java.util.ArrayList;
import java.util.List;

public class UpdateListPage extends AppListBase implements View.OnClickListener {
   	/**
   	 * Initialised after super(context) returns, from marketApp as it stands then.
   	 */
   	protected AppCache cache = marketApp.getMemCache();
    public UpdateListPage(Context context) {
        super(context);
        setColumns(3, 3);
    }

	/**
	 * Statuses 0 and 8 show the update icon and text; every other status keeps the base class's
	 * rendering.
	 */
	@Override protected void updateStatus(int status, AppViewHolder holder, AppDetail item){
		switch(status){
			case 0:
			case 8:	
				holder.stateLabel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.update_icon), null, null);
		        holder.stateLabel.setText(R.string.update);
				break;
			
			default:
				super.updateStatus(status, holder, item);
		}
		
	}
	@Override protected void openApp(View v, Object tag){
		((TagHandler)getListAdapter()).handleClick(tag, v);
	}
    
    @Override protected void requestPage(MarketTask mark){
    	marketApp.checkSoftwareUpdate(false, true);
    	// The mark passed in must be an UpdateListTask, or the cast throws.
    	appService.execute(this, (UpdateListTask) mark, false, marketApp.getTaskQueue().getLocalPackages());
    }
    @Override public void onTaskResult(MarketTask task, ServiceException retCode, Object data) {
    	super.onTaskResult(task, retCode, data);
    	// Only UpdateListTask results reach the app; other tasks are handled by the base class
    	// alone.
    	if(task instanceof UpdateListTask)
    		marketApp.onTaskResult(task, retCode, data);
    }
   	/**
   	 * Same binding as the note page: the developer slot holds the old version when language is
   	 * set, the version slot the new one in the highlight colour.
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
		// Language mark 2 shows the version tag; every other mark clears it, so a recycled row
		// never keeps a stale tag.
		if(item.getLangMark() == 2)
			holder.langInfoLabel.setText(getResources().getString(R.string.version_en));
		else
			holder.langInfoLabel.setText("");

		holder.sizeLabel.setText(PackageUtil.formatSize(item));
		// Set both ways so a recycled cell never keeps another item's pin icon.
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
   	
   	@Override protected void refreshList(boolean force){
   		// Status 3 reruns requestPage, update check included; status 1 reruns only the task. The
   		// grid reloads when forced or when status is not 1: with status 1 and force false the task
   		// is rerun but the grid is not reloaded, while with status 3 it is requested again and
   		// reloaded at once.
   		if((task.getStatus()) == 3)
			this.requestPage(task);
		else if((task.getStatus()) == 1)
			appService.execute(this, (UpdateListTask) task, false, marketApp.getTaskQueue().getLocalPackages());
   		
   		if(force ||(task.getStatus()) != 1)
   			reload();
   	}
   	@Override protected void initGrid(Context context){
   		super.initGrid(context);
   		// Building the grid also cancels the software update notification.
   		marketApp.getNotifier().cancelNotification(com.dorvevo.marketpad.R.id.notify_software_upate_info);
   	}
   	@Override protected View createHeader(Context context){
   		LinearLayout ll = new LinearLayout(getContext(), null, R.attr.funcBandBand);
   		ll.setGravity(Gravity.CENTER);
   		Button btn = new Button(getContext(), null, R.attr.commonGrayBgButton);
   		btn.setId(R.id.app_update_all_btn);
   		btn.setText(R.string.update_all);
   		btn.setOnClickListener(this);
   		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
   				LinearLayout.LayoutParams.WRAP_CONTENT);
   		// The right margin spaces the update-all button from the ignore-all button added after it.
   		params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.updateable_button_margin);
   		ll.addView(btn, params);
   		btn = new Button(getContext(), null, R.attr.commonGrayBgButton);
   		btn.setId(R.id.app_ignore_all_btn);
   		btn.setText(R.string.all_ignore);
   		btn.setOnClickListener(this);
   		ll.addView(btn);
   		return ll;
    }
   	
	@Override protected BaseAdapter createAdapter(){
		return new UpdateListAdapter(this, this);
	}
	@Override public void onClick(View v) {
        if (v.getId() == R.id.app_update_all_btn) {
            Adapter adapter = getListAdapter();
			int count = adapter.getCount();
			if (count != 0) {
				// The items are gathered into a new list, so the message keeps them even if the
				// adapter's list changes later.
				List<AppDetail> dataList = new ArrayList<AppDetail>();
					for (int n = 0; n < count; n++)
						dataList.add((AppDetail) adapter.getItem(n));
				Message msg = Message.obtain();
				msg.what = 123;
				msg.obj = dataList;
				marketApp.sendMessage(msg);
				reload();
			} else {
				Toast.makeText(marketApp, marketApp.getString(R.string.none_software_need_update), 200).show();
			}

        } else if (v.getId() == R.id.app_ignore_all_btn) {
            Adapter adapter = getListAdapter();
			int count = adapter.getCount();
			// With nothing listed, ignore-all does nothing, unlike update-all, which shows a
			// toast.
			if (count != 0) {
				List<AppDetail> dataList = new ArrayList<AppDetail>();
					for (int n = 0; n < count; n++)
						dataList.add((AppDetail) adapter.getItem(n));
				Message msg = Message.obtain();
				msg.what = 136;
				msg.obj = dataList;
				marketApp.sendMessage(msg);
				reload();
				Toast.makeText(getContext(), getResources().getString(R.string.ignore_all_toast), Toast.LENGTH_SHORT).show();
			}
        } 
	}
}
