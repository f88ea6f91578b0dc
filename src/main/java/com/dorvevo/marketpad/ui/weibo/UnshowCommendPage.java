/*
 * Three-column page listing the apps a weibo user has shown; the user ticks some of them and
 * withdraws them. Pages are requested for the weibo id carried by the ShowedAppListTaskMark. The
 * withdraw request instead uses the stored user's weibo id with the show flag false. Tile taps and
 * the select-all box work on the selected flags of the ShowSoftware items the adapter returns. The
 * module's one UnshowSoftwareTaskMark disables the tiles and the button while its status is 1, and
 * onTaskResult resets them when it ends.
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
import com.dorvevo.marketfir.FirStore;
import com.dorvevo.marketfir.request.FirRequests;
import com.dorvevo.marketfir.taskmark.ShowedAppListTaskMark;
import com.dorvevo.marketfir.taskmark.UnshowSoftwareTaskMark;
import com.dorvevo.marketfir.weibo.ShowSoftware;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.base.GridBasePage;

import java.util.ArrayList;
import java.util.List;

public class UnshowCommendPage extends GridBasePage implements View.OnClickListener {
	FirModule firModule;
	public UnshowCommendPage(Context context,int weiboId) {
		super(context);
		setColumns(3, 3);
		firModule=(FirModule) marketApp.getModuleManager().getModule("fir_module");
	}
		
	/**
	 * Button reads "waiting" and is disabled while the unshow task has status 1, and is restored
	 * otherwise.
	 */
	private void updateUnshowButton() {
		Button showAppButton = (Button) findViewById(R.id.unshow_apps_button);
		if (firModule.getUpdater().getUnshowSoftwareTaskMark().getStatus() == 1) {
			showAppButton.setText(R.string.wait_for_progress);
			showAppButton.setEnabled(false);
		} else {
			showAppButton.setEnabled(true);
			showAppButton.setText(R.string.unshow_to_friend);
		}
	}

	@Override
	protected void openApp(View view,Object item) {
		// After the flip, select-all is checked only if every item is now selected; a deselect
		// clears it without a scan. For example, with 4 items of which 3 are selected, ticking the
		// fourth checks the box.
		ShowSoftware softwareItem=(ShowSoftware)item;
		softwareItem.setSelected(!softwareItem.isSelected());
		refreshList();
		CheckBox cb=(CheckBox)findViewById(R.id.check_all_commended);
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
		ShowedAppListTaskMark taskMark=(ShowedAppListTaskMark)task;
		PageState pageState=taskMark.getPageState();
		// The weibo id comes from the task, not from the store, so each page is for the user the
		// task was made for.
		firModule.getService().userShowAppPage(this, taskMark, taskMark.getWeiboId(), pageState.getNextPage(), pageState.getPageSize());
	}
	
	@Override
	public void onTaskResult(MarketTask task, ServiceException e, Object result) {
		super.onTaskResult(task, e, result);
		// The end of the unshow task resets the button.
		if (task instanceof UnshowSoftwareTaskMark) {
			onTaskChanged(task);
		}
		// Status 2 means the withdraw failed and gets a toast; the call above has already reset
		// the button in either case.
		if (task instanceof UnshowSoftwareTaskMark
				&& task.getStatus() == 2) {
			Toast.makeText(getContext(), R.string.unshow_fail, 200).show();
		}
	}

	@Override
	protected boolean isItemEnabled(Object item) {
		// While the unshow task has status 1, every tile is disabled, so the selection cannot
		// change during a withdraw.
		return super.isItemEnabled(item)
				&& firModule.getUpdater().getUnshowSoftwareTaskMark()
						.getStatus() != 1;
	}

	@Override
	protected void onTaskChanged(MarketTask task) {
		// The base sees the unshow task only while it has status 1; any other status passes null.
		// The button is then updated to match. Other tasks reach the base unchanged.
		if (task instanceof UnshowSoftwareTaskMark) {
			if (task.getStatus() == 1) {
				super.onTaskChanged(task);
			} else {
				super.onTaskChanged(null);
			}
			updateUnshowButton();
		} else {
			super.onTaskChanged(task);
		}
	}


	@Override
	protected View createHeader(Context context) {
		// Builds the header in code: the select-all box sits at the right, centred vertically, and
		// the withdraw button is centred. Both send clicks to this page, and the other methods
		// find them by these ids.
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout container=new RelativeLayout(getContext());
		container.setLayoutParams(lp);
		container.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_list_title));
		
		CheckBox selectAll=new CheckBox(getContext());
		selectAll.setId(R.id.check_all_commended);
		selectAll.setOnClickListener(this);
		selectAll.setText(R.string.all_show_to_friend);
		selectAll.setTextColor(getResources().getColor(R.color.app_info_title_text_color));
		RelativeLayout.LayoutParams llp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llp.addRule(RelativeLayout.CENTER_VERTICAL);
		llp.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.global_right_double_margin), 0);
		container.addView(selectAll, llp);
		Button openWeibo=new Button(getContext(),null,R.attr.commonGrayBgButton);
		openWeibo.setId(R.id.unshow_apps_button);
		openWeibo.setOnClickListener(this);
		openWeibo.setText(R.string.unshow_to_friend);
		RelativeLayout.LayoutParams llp1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		llp1.setMargins(getResources().getDimensionPixelOffset(R.dimen.global_left_double_margin), 0, 0, 0);
		container.addView(openWeibo, llp1);
		return container;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new UnshowCommendAdapter(this);
	}
	@Override
	public void onClick(View view) {
		// Withdraw gathers the selected items and clears each flag along the way. With none
		// selected, a toast asks the user to choose first and no request is sent. For example, 4
		// items with 1 ticked submit a list of 1 with the show flag false.
		if (R.id.unshow_apps_button==view.getId()) {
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
			FirRequests firService = firModule.getService();
			FirStore firStore = firModule.getStore();
			UnshowSoftwareTaskMark usTask = firModule.getUpdater().getUnshowSoftwareTaskMark();
			firService.submitShowApps(this, usTask, firStore.getWeiboInfo().getWeiboId(), ssList, false);
			// Here the running state is set before the list is refreshed, so the redrawn tiles
			// already see status 1 if the task has it.
			onTaskChanged(usTask);
			refreshList();
			CheckBox cb=(CheckBox)findViewById(R.id.check_all_commended);
			cb.setChecked(false);
			return;
		} else if (R.id.check_all_commended==view.getId()) {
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
