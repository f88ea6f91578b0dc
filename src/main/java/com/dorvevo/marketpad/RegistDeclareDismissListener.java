/*
 * Dialog button handler that asks the login frame to dismiss its managed dialog registered under
 * the registDeclareBox id.
 */
package com.dorvevo.marketpad;

import android.content.DialogInterface;

class RegistDeclareDismissListener
  implements DialogInterface.OnClickListener
{
  final LoginRegistFrame frame;

  RegistDeclareDismissListener(LoginRegistFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.frame.dismissDialog(R.id.registDeclareBox);
  }
}
