/*
 * Per-row state for the more-functions list: the row's views, the FuncItem set at bind time, and
 * the owning page.
 */
package com.dorvevo.marketpad.ui.install;

import android.view.View;
import android.widget.TextView;

class MoreFunHolder {
  public View itemView;
  public TextView nameView;
  public TextView descView;
  public FuncItem funcType;
  final MoreFunPage page;

  MoreFunHolder(MoreFunPage page) {
    this.page = page;
  }
}
