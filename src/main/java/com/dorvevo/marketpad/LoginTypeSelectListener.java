/*
 * Spinner selection handler that changes the hint text to match the chosen login type.
 */
package com.dorvevo.marketpad;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class LoginTypeSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final LoginRegistFrame frame;
  private final TextView hintView;

  LoginTypeSelectListener(LoginRegistFrame frame, TextView hintView)
  {
    this.frame = frame;
    this.hintView = hintView;
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    // Positions 0, 1 and 2 show the account_bbs_uid, account_email and account_91 strings. Any
    // other position leaves the current hint unchanged.
    if (position == 0)
      this.hintView.setText(R.string.account_bbs_uid);
    else if (position == 1)
      this.hintView.setText(R.string.account_email);
    else if (position == 2)
      this.hintView.setText(R.string.account_91);
  }

  /**
   * Clearing the selection keeps whatever hint was last shown.
   */
  @Override
  public void onNothingSelected(AdapterView parent)
  {
  }
}
