/*
 * Shows the user's favourite apps in a three-column grid, loaded page by page from the app
 * service, under a header with a refresh button and a hidden batch-download button. reload
 * disables refresh and clears the cached list, and onTaskResult enables refresh again when the
 * page's own task reports back.
 */
package com.dorvevo.marketpad.ui.install;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorvevo.marketmob.cache.DataCache;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.FavoriteListTask;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.TagHandler;
import com.dorvevo.marketpad.ui.app.AppListBase;

import java.util.ArrayList;
import java.util.List;

public class FavorAppPage extends AppListBase implements View.OnClickListener {
  protected DataCache cache = marketApp.getDataCache();

  public FavorAppPage(Context context) {
    super(context);
    setColumns(3, 3);
  }

  @Override
  public void openApp(View target, Object tag) {
    ((TagHandler)getListAdapter()).handleClick(tag, target);
  }

  @Override
  protected void requestPage(MarketTask task) {
    // The page's task is taken to be a FavoriteListTask; its page state supplies which page comes
    // next and how many items a page holds.
    FavoriteListTask rs = (FavoriteListTask) task;
    PageState page = rs.getPageState();

    appService.loadFavorites(this, rs, null, page.getNextPage(), page.getPageSize());
  }

  @Override
  public void onTaskResult(MarketTask task, ServiceException e, Object list) {
    super.onTaskResult(task, e, list);
    // Results of other tasks leave the refresh button as it is; only the page's own task
    // re-enables it, whether or not an error came back.
    if (task == this.task) {
      if (!this.findViewById(R.id.flush_favor_app_btn).isEnabled()) {
        this.findViewById(R.id.flush_favor_app_btn).setEnabled(true);
      }
    }
  }

  @Override
  protected View createHeader(Context context) {
    LinearLayout view = new LinearLayout(this.getContext(), null, R.attr.funcBandBand);
    view.setGravity(Gravity.CENTER);

    Button button = new Button(this.getContext(), null, R.attr.commonGrayBgButton);
    button.setId(R.id.flush_favor_app_btn);
    button.setText(R.string.load_wait);
    button.setOnClickListener(this);
    view.addView(button);

    // The download button starts hidden (GONE), so it takes no space in the header until made
    // visible.
    button = new Button(this.getContext(), null, R.attr.commonGrayBgButton);
    LinearLayout.LayoutParams il = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    il.setMargins(getResources().getDimensionPixelOffset(R.dimen.global_left_double_margin), 0, 0,
        0);
    button.setId(R.id.download_choose_favor_app_btn);
    button.setText(R.string.download_choosed_software);
    button.setOnClickListener(this);
    button.setVisibility(View.GONE);
    view.addView(button, il);

    return view;
  }

  @Override
  protected BaseAdapter createAdapter() {
    return new FavorItemAdapter(this, this);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.download_choose_favor_app_btn) { //下载
      Adapter adapter = getListAdapter();
      int count = adapter.getCount();
      // An empty list and an empty selection both give the same prompt, and nothing is sent.
      if (count == 0) {
        Toast.makeText(
            marketApp,
            marketApp.getString(R.string.favoliten_item_choose_need),
            200).show();
        return;
      }
      List<AppDetail> appdetailsList = new ArrayList<AppDetail>();
      // Every adapter item is cast to AppDetail; selected ones are collected and unmarked in the
      // same pass, so a second click without new marks finds nothing.
      for (int i1 = 0; i1 < count; i1++) {
        Object obyect = adapter.getItem(i1);
        AppDetail appdetail = (AppDetail) obyect;
        if (appdetail.isSelected()) {
          appdetailsList.add(appdetail);
          appdetail.setSelected(false);
        }
      }
      if (appdetailsList.isEmpty()) {
        Toast.makeText(marketApp, marketApp.getString(R.string.favoliten_item_choose_need), 200).show();
        return;
      }
      // The chosen details travel as msg.obj with the page's context id in arg1; refreshList then
      // redraws the rows without their marks.
      Message msg = Message.obtain();
      msg.what = 502;
      msg.arg1 = getContextId();
      msg.obj = appdetailsList;
      marketApp.sendMessage(msg);
      refreshList();
    } else if (v.getId() == R.id.flush_favor_app_btn) {
      // While the load task is still running, a refresh is refused with a short toast instead of
      // starting a second load.
      if (appService.isRunning(task)) {
        Toast.makeText(marketApp, R.string.loading, 100).show();
      } else {
        reload();
      }
    }
  }

  @Override
  protected void reload() {
    // The button stays off until onTaskResult sees this page's task again.
    findViewById(R.id.flush_favor_app_btn).setEnabled(false);
    // The cached favourites are dropped, as each loaded page is appended to them.
    cache.getList(task).clear();
    refreshList();
    super.reload();
  }
}
