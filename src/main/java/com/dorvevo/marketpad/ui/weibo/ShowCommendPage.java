/*
 * Three-column page where the user ticks stored favorite apps and submits them to be shown to
 * friends. The header holds a select-all box and a submit button. Tapping a tile flips that item's
 * selected flag and keeps the select-all box in step; the box itself sets every item at once.
 * Selection lives on the ShowSoftware objects, which CommendListAdapter reads to draw each check
 * box. Submission uses the module's one ShowSoftwareTaskMark; while its status is 1, the tiles and
 * the button are disabled until onTaskResult resets them.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketfir.taskmark.ShowSoftwareTaskMark;
import com.dorvevo.marketfir.weibo.ShowSoftware;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.base.GridBasePage;

import java.util.ArrayList;
import java.util.List;

public class ShowCommendPage extends GridBasePage implements View.OnClickListener {
	FirModule firModule;
	public ShowCommendPage(Context context,int weiboId) {
		super(context);
		setColumns(3, 3);
		firModule=(FirModule) marketApp.getModuleManager().getModule("fir_module");
	}
		
	/**
	 * Button reads "waiting" and is disabled while the show task has status 1.
	 */
	private void updateShowButton() {
		Button showAppButton = (Button) findViewById(R.id.show_apps_button);
		if (firModule.getUpdater().getShowSoftwareTaskMark().getStatus() == 1) {
			showAppButton.setText(R.string.wait_for_progress);
			showAppButton.setEnabled(false);
		} else {
			showAppButton.setEnabled(true);
			showAppButton.setText(R.string.show_to_friend);
		}
	}

	@Override
	protected void openApp(View view,Object item) {
		ShowSoftware softwareItem=(ShowSoftware)item;
		// After the flip, select-all is checked only if every item is now selected; a deselect
		// clears it without a scan. For example, with 3 items of which 2 are selected, ticking the
		// third checks the box.
		softwareItem.setSelected(!softwareItem.isSelected());
		refreshList();
		CheckBox cb=(CheckBox)findViewById(R.id.check_all_commendable);
		if (softwareItem.isSelected()) {
			boolean checked=true;
			int count=getListAdapter().getCount();
			for (int i = 0; i < count; i++) {
				if (!((ShowSoftware)getListAdapter().getItem(i)).isSelected()) {
					checked=false;
					break;
				}
			}
			cb.setChecked(checked);
		} else {
			cb.setChecked(false);
		}
		
	}
	
	@Override
	protected void requestPage(MarketTask task) {
		// Needs a stored weibo info; checks the installed packages' show state for the bound id.
		long userId = firModule.getStore().getWeiboInfo().getWeiboId();
        firModule.getService().checkLocalSoftwareState(this, task, userId,
                marketApp.getTaskQueue().getLocalPackages());
	}
	
	@Override
	public void onTaskResult(MarketTask task, ServiceException e, Object result) {
		super.onTaskResult(task, e, result);
		// The end of the show task resets the button.
		if (task instanceof ShowSoftwareTaskMark) {
			onTaskChanged(task);
		}
		// Status 2 means the show failed and gets a toast; the call above has already reset the
		// button in either case.
		if (task instanceof ShowSoftwareTaskMark
				&& task.getStatus() == 2) {
			Toast.makeText(getContext(), R.string.show_fail, 200).show();
		}
	}

	@Override
	protected boolean isItemEnabled(Object item) {
		// While the show task has status 1, every tile is disabled, so the selection cannot change
		// during a submit.
		return super.isItemEnabled(item)
				&& firModule.getUpdater().getShowSoftwareTaskMark()
						.getStatus() != 1;
	}

	@Override
	protected void initGrid(Context context) {
		super.initGrid(context);
		// Favorites with show mark 0 start selected, and the select-all box is checked for any
		// non-empty list.
		List<ShowSoftware> favList=firModule.getStore().getFavorites();
		if (favList.size()>0) {
			for (ShowSoftware s:favList) {
				if (s.getShowMark()==0) {
					s.setSelected(true);
				}
			}
			CheckBox cb=(CheckBox)findViewById(R.id.check_all_commendable);
			cb.setChecked(true);
		}
	}
	
	@Override
	protected void onTaskChanged(MarketTask task) {
		// The base sees the show task only while it has status 1; any other status passes null.
		// The button is then updated to match. Other tasks reach the base unchanged.
		if (task instanceof ShowSoftwareTaskMark) {
			if (task.getStatus() == 1) {
				super.onTaskChanged(task);
			} else {
				super.onTaskChanged(null);
			}
			updateShowButton();
		} else {
			super.onTaskChanged(task);
		}
	}


	@Override
	protected View createHeader(Context context) {
		// Builds the header in code: the select-all box sits at the right, centred vertically, and
		// the submit button is centred. Both send clicks to this page, and the other methods find
		// them by these ids.
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout container=new RelativeLayout(getContext());
		container.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_list_title));
		container.setLayoutParams(lp);
		
		CheckBox selectAll=new CheckBox(getContext());
		selectAll.setId(R.id.check_all_commendable);
		selectAll.setOnClickListener(this);
		selectAll.setText(R.string.all_show_to_friend);
		selectAll.setTextColor(getResources().getColor(R.color.app_info_title_text_color));
		RelativeLayout.LayoutParams llp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llp.addRule(RelativeLayout.CENTER_VERTICAL);
		llp.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.global_right_double_margin), 0);
		container.addView(selectAll, llp);
		Button openWeibo=new Button(getContext(),null,R.attr.commonGrayBgButton);
		openWeibo.setId(R.id.show_apps_button);
		openWeibo.setOnClickListener(this);
		openWeibo.setText(R.string.show_to_friend);
		RelativeLayout.LayoutParams llp1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		llp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.global_left_double_margin), 0, 0, 0);
		container.addView(openWeibo, llp1);
		return container;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new CommendListAdapter(this);
	}

	@Override
	public void onClick(View view) {
		// Submit gathers the selected items and clears each flag along the way, so they show
		// unticked once the list refreshes. With none selected, a toast asks the user to choose
		// first and no request is sent. For example, 5 items with 2 ticked submit a list of 2 with
		// the show flag true.
		if (R.id.show_apps_button==view.getId()) {
			List<ShowSoftware> ssList = new ArrayList<ShowSoftware>();
			int count=getListAdapter().getCount();
			for (int i = 0; i < count; i++) {
				ShowSoftware ss=(ShowSoftware)getListAdapter().getItem(i);
				if (ss.isSelected()) {
					ss.setSelected(false);
					ssList.add(ss);
				}
			}
			if (ssList.size()==0) {
				Toast.makeText(getContext(), R.string.choose_first, 100).show();
				return;
			}
			ShowSoftwareTaskMark showAppTask = firModule.getUpdater().getShowSoftwareTaskMark();
			firModule.getService().submitShowApps(this, showAppTask, firModule.getStore().getWeiboInfo().getWeiboId(), ssList, true);
			refreshList();
			// Puts the page into its running state at once, without waiting for the task to
			// report.
			onTaskChanged(showAppTask);
			CheckBox cb=(CheckBox)findViewById(R.id.check_all_commendable);
			cb.setChecked(false);
			return;
		} else if (R.id.check_all_commendable==view.getId()) {
			// The box's new checked state is copied to every item, then the grid is redrawn.
			boolean checked=((CheckBox)view).isChecked();
			int count=getListAdapter().getCount();
			for (int i = 0; i < count; i++) {
				ShowSoftware ss=(ShowSoftware)getListAdapter().getItem(i);
				ss.setSelected(checked);
			}
			refreshList();
			return;
		}
	}
}
