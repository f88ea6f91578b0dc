/*
 * Holds references to the views of one apk row (icon, name, version, size, status and checkbox),
 * tied to its owning BaseApkAdapter.
 */
package com.dorvevo.marketpad.ui.install;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
  final BaseApkAdapter owner;
  ImageView iconView;
  TextView versionView;
  TextView nameView;
  TextView statusView;
  TextView sizeView;
  CheckBox checkBox;

  ItemViewHolder(BaseApkAdapter owner) {
    this.owner = owner;
  }
}
