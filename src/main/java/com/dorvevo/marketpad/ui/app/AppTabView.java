/*
 * Shows the apps of one category under three tab buttons, each tied to an AppTab whose sort and
 * fee build the list task. The tabs and their starting choices come from the ConfigManager in the
 * constructor. The overridden hooks map a button to tab 1, 2 or 3, create an AppListView per page,
 * move the selected state between buttons, and set the shown list's task from its tab's AppTab. A
 * choice from the popup list retags the current button, saves the choice under that slot's key,
 * resets the old task and sets the new one.
 */
package com.dorvevo.marketpad.ui.app;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevo.marketmob.config.AppTab;
import com.dorvevo.marketmob.config.CategoryAppTab;
import com.dorvevo.marketmob.config.ConfigManager;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.ResultPageView;

import java.util.ArrayList;

public class AppTabView extends ResultPageView implements AdapterView.OnItemClickListener {
	private int categoryId;
	private CategoryAppTab tabGroup;
	private Button tabButton1;
	private Button tabButton2;
	private Button tabButton3;

	private ConfigManager tabManager;

	private boolean firstLoad;

	public AppTabView(Context context) {
		super(context);

		// -49 is the starting category; setCategory compares incoming values against it.
		categoryId = -49;
		firstLoad = true;
		setOrientation(LinearLayout.HORIZONTAL);
		inflateLayout(R.layout.app_browse_view);
		tabManager = marketApp.getConfigManager();
		tabGroup = tabManager.getCategoryAppTab();
		// Without a tab configuration none of the three tabs is added, and the button fields stay
		// null.
		if (tabGroup != null) {
			addTab(1);
			addTab(2);
			addTab(3);
			// Each button gets the AppTab found for its slot (getTab0, getTab1, getTab2) as its
			// tag and shows its name. onViewShown reads that tag later.
			tabButton1 = (Button) findViewById(R.id.tab1Button);
			addTabView(tabButton1);
			AppTab apptab = tabGroup.findTab(tabGroup.getTab0());// 取默认首选项
			tabButton1.setTag(apptab);
			tabButton1.setText(apptab.getName());
			tabButton2 = (Button) findViewById(R.id.tab2Button);
			addTabView(tabButton2);
			apptab = tabGroup.findTab(tabGroup.getTab1());
			tabButton2.setTag(apptab);
			tabButton2.setText(apptab.getName());
			tabButton3 = (Button) findViewById(R.id.tab3Button);
			addTabView(tabButton3);
			apptab = tabGroup.findTab(tabGroup.getTab2());
			tabButton3.setTag(apptab);
			tabButton3.setText(apptab.getName());
		}
	}

	/**
	 * Maps tab numbers 1 to 3 to their buttons; any other number changes nothing.
	 */
	private void setTabSelected(int i, boolean flag) {
		Button btn = null;

		switch (i) {
			default:
				break;

			case 1:
				btn = tabButton1;
				break;

			case 2:
				btn = tabButton2;
				break;

			case 3:
				btn = tabButton3;
				break;
		}
		if (btn != null)
			btn.setSelected(flag);
	}

	@Override
	protected int getTabIndex(View view) {
		int i;
		switch (view.getId()) {
			default:
				// not one of the tab buttons
				i = -9999;
				break;

			case R.id.tab3Button:
				i = 3;
				break;

			case R.id.tab2Button:
				i = 2;
				break;

			case R.id.tab1Button:
				i = 1;
				break;
		}
		return i;
	}

	@Override
	protected View createPage(int i) {
		return new AppListView(this, getContext());
	}

	@Override
	protected void onTabChanged(int i, Object obj) {
		// Order matters: if getCurrentViewMark already equals i, the clear is undone by the select
		// that follows, so the button stays selected.
		setTabSelected(getCurrentViewMark(), false);
		setTabSelected(i, true);
	}

	@Override
	protected void onViewShown(int i, Object obj) {
		// The shown page is cast to AppListBase. Its task is rebuilt from the tab's AppTab and the
		// current categoryId each time it is shown.
		AppListBase applistview = (AppListBase) getCurrentView();
		AppTab apptab = null;

		switch (i) {
		default:
			break;

		case 1:
			apptab = (AppTab) tabButton1.getTag();
			break;

		case 2:
			apptab = (AppTab) tabButton2.getTag();
			break;

		case 3:
			apptab = (AppTab) tabButton3.getTag();
			break;
		}
		// Example: with categoryId 12 and tab 2 shown, the task is buildTabRequest(12, sort, fee),
		// taking the sort and fee of the AppTab tagged on tabButton2.
		applistview.setTask(AppCategoryView.buildTabRequest(categoryId, apptab.getSort(), apptab.getFee()));
	}

	/**
	 * Clicking the tab on screen again offers every configured sort and fee for it in a popup
	 * list; onItemClick takes the choice.
	 */
	@Override
	protected void onTabReset(int i, Object obj) {
		// Any number other than 1 or 2 anchors the popup at the third button.
		Button anchor = i == 1 ? tabButton1 : (i == 2 ? tabButton2 : tabButton3);
		final ArrayList<AppTab> tabs = new ArrayList<AppTab>();
		// Collects tabs by index from 0 upward until findTab returns null. Each step asks for
		// index tabs.size(), so five tabs at indexes 0 to 4 end at the lookup of 5.
		for (AppTab tab = tabGroup.findTab(0); tab != null; tab = tabGroup.findTab(tabs.size())) {
			tabs.add(tab);
		}
		ListView chooser = new ListView(getContext());
		chooser.setBackgroundColor(Color.WHITE);
		chooser.setAdapter(new ArrayAdapter<AppTab>(getContext(), R.layout.tab_chooser_item, tabs) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each row from tab_chooser_item is used as a TextView, and the AppTab's name
				// replaces the text the ArrayAdapter set.
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(tabs.get(position).getName());
				return row;
			}
		});
		// The choice comes back to this view's onItemClick.
		chooser.setOnItemClickListener(this);
		showPopup(anchor, chooser, 0, 0, -1, Gravity.NO_GRAVITY, null, null);
	}

	public void setCategory(int categoryId) {
		// firstLoad is cleared only when a category other than -49 is set while tab 1 is current.
		if (categoryId != -49) {
			if (getCurrentViewMark() == 1)
				firstLoad = false;
		}
		this.categoryId = categoryId;
		// Every call ends by showing page 1, whichever tab was current.
		showPage(1);
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		// Only clicks on chooser rows are handled, so the tab_chooser_item layout must carry the
		// tab_chooser_id id.
		if (view.getId() == R.id.tab_chooser_id) {
			AppTab apptab = (AppTab) adapterview.getItemAtPosition(position);
			int index = getCurrentViewMark();
			if (index == 1) {
				tabButton1.setTag(apptab);
				tabButton1.setText(apptab.getName());
				// The chosen AppTab's index is saved under the current slot's key: ct_tab_0,
				// ct_tab_1 or ct_tab_2 for tabs 1, 2 and 3.
				tabManager.saveCategoryTab("ct_tab_0", apptab.getIndex());
			} else if (index == 2) {
				tabButton2.setTag(apptab);
				tabButton2.setText(apptab.getName());
				tabManager.saveCategoryTab("ct_tab_1", apptab.getIndex());
			} else if (index == 3) {
				tabButton3.setTag(apptab);
				tabButton3.setText(apptab.getName());
				tabManager.saveCategoryTab("ct_tab_2", apptab.getIndex());
			}
			AppListBase applistview = (AppListBase) getCurrentView();
			MarketTask markettask = applistview.getTask();
			// The current task is reset (its loaded list dropped) before the list loads with the
			// newly chosen sort and fee.
			appService.resetTask(markettask);
			applistview.setTask(AppCategoryView.buildTabRequest(categoryId, apptab.getSort(), apptab.getFee()));
			dismissPopup();
		}
	}
}
