/*
 * Feeds one row per FuncItem constant, in declaration order, to a MoreFunPage list. Each new row
 * view gets a MoreFunHolder as tag on both the row and its item view, and the item view is
 * registered with the page through addTabView. bindView then fills in background, name and
 * description from the constant and sets whether the row is enabled.
 */
package com.dorvevo.marketpad.ui.install;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.NetworkUtil;
import com.dorvevo.marketpad.R;

public class MoreFunAdapter extends BaseAdapter {
  final MoreFunPage page;

  protected MoreFunAdapter(MoreFunPage page) {
    this.page = page;
  }

  protected View createView(ViewGroup group) {
    View view = LayoutInflater.from(page.getContext()).inflate(R.layout.more_fun_item, group,
        false);
    MoreFunHolder holder = new MoreFunHolder(page);
    holder.itemView = view.findViewById(R.id.moreFunItemView);
    holder.nameView = (TextView) view.findViewById(R.id.nameLabel);
    holder.descView = (TextView) view.findViewById(R.id.desLabel);
    view.setTag(holder);
    holder.itemView.setTag(holder);
    // Only newly inflated views are registered here; a recycled convertView was registered when it
    // was first created.
    page.addTabView(holder.itemView);
    return view;
  }

  @Override
  public FuncItem getItem(int position) {
    return FuncItem.values()[position];
  }

  protected void bindView(View view, final FuncItem myFuncEnum) {
    MoreFunHolder holder = (MoreFunHolder) view.getTag();
    holder.itemView.setBackgroundResource(myFuncEnum.drawableId);
    holder.nameView.setText(myFuncEnum.stringId);
    holder.descView.setText(myFuncEnum.desStringId);
    holder.funcType = myFuncEnum;
    // SD_APK and BACK_UP rows are always enabled; every other row follows network availability at
    // bind time, so its state changes only when the row is bound again.
    if(myFuncEnum == FuncItem.SD_APK || myFuncEnum == FuncItem.BACK_UP){
      view.setEnabled(true);
      holder.nameView.setTextColor(page.getResources().getColor(R.color.more_item_name_enable));
    } else {
      // Items other than local ones need a network connection
      boolean enabled = NetworkUtil.isNetworkAvailable(page.marketApp);
      view.setEnabled(enabled);
      holder.nameView.setTextColor(enabled ?
          page.getResources().getColor(R.color.more_item_name_enable)
          : page.getResources().getColor(R.color.more_item_name_disable));
    }
  }

  @Override
  public int getCount() {
    // The count equals the number of FuncItem constants, matching getItem's direct index into
    // values().
    return FuncItem.values().length;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup group) {
    if (convertView == null) convertView = createView(group);
    FuncItem myFuncEnum = getItem(position);
    if (myFuncEnum != null)
      bindView(convertView, myFuncEnum);
    else
      AppLog.error("MoreFunPage", "can not find appitem: MoreFunEnum = " + myFuncEnum);
    return convertView;
  }
}
