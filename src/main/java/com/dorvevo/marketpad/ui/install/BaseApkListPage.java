/*
 * Abstract grid page for lists of software items, laid out in three columns, where subclasses
 * supply the items, the selection rule and the header button refresh. Row clicks go to the list
 * adapter, which must implement TagHandler. Each task change reaches the base page before
 * updateButtons runs.
 */
package com.dorvevo.marketpad.ui.install;

import android.content.Context;
import android.view.View;

import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketpad.ui.TagHandler;
import com.dorvevo.marketpad.ui.base.GridBasePage;

import java.util.List;

public abstract class BaseApkListPage extends GridBasePage {
  public BaseApkListPage(Context context) {
    super(context);
    setColumns(3, 3);
  }

  // Only software items whose flag does not queue them for download are shown
  @Override
  protected boolean isItemEnabled(Object item) {
    return item instanceof SoftwareInfo
        && marketApp.getTaskQueue().isNotQueued(((SoftwareInfo) item).getFlag());
  }

  protected abstract List getItems();

  @Override
  protected void openApp(View target, Object tag) {
    ((TagHandler)getListAdapter()).handleClick(tag, target);
  }

  protected abstract boolean isSelectable(SoftwareInfo si);

  protected abstract void updateButtons(MarketTask task);

  @Override
  protected void onTaskChanged(MarketTask task) {
    super.onTaskChanged(task);
    updateButtons(task);
  }
}
