/*
 * Weibo account login screen. It prefills the account and password stored by the fir module. On
 * accept, it encrypts and URL-encodes the password and starts a login through that module's
 * service. Both buttons are disabled while the login runs and re-enabled by onTaskResult, which
 * closes the screen on success and shows the error otherwise. The cancel button's enabled state
 * doubles as the busy flag that blocks the back key.
 */
package com.dorvevo.marketpad;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketfir.taskmark.WeiboLoginTaskMark;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.TaskObserver;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.util.CryptUtil;

import java.net.URLEncoder;

public class WeiboAccountFrame extends MarketActivity
  implements View.OnClickListener, MarketMessageListener
{
  private EditText accountEdit;
  private FirModule firModule;
  private EditText passwordEdit;

  private String getErrorMessage(ServiceException exception)
  {
    // Expects a non-null exception; onTaskResult calls it only when the login status is not 0.
    return exception.getExMessage();
  }

  private void initViews()
  {
    this.accountEdit = ((EditText)findViewById(R.id.weiboAccount));
    this.passwordEdit = ((EditText)findViewById(R.id.weiboPwd));
    try
    {
      WeiboInfo weiboInfo = this.firModule.getStore().getWeiboInfo();
      if (weiboInfo != null)
      {
        if (weiboInfo.getAccounts() != null)
          this.accountEdit.setText(weiboInfo.getAccounts());
        // The stored password is decrypted with the same key that submitLogin encrypts with. Any
        // failure is printed, and the fields keep whatever was already set.
        if (weiboInfo.getPwd() != null)
          this.passwordEdit.setText(CryptUtil.decrypt("CHANGEME", weiboInfo.getPwd()));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    findViewById(R.id.acceptButton).setOnClickListener(this);
    findViewById(R.id.cancelButton).setOnClickListener(this);
  }

  private boolean isInputEmpty()
  {
    // Either empty field blocks the login; whitespace counts as input.
    return (this.accountEdit.getText().length() == 0) || (this.passwordEdit.getText().length() == 0);
  }

  private void submitLogin()
  {
    TextView noteView = (TextView)findViewById(R.id.noteText);
    if (isInputEmpty())
    {
      noteView.setText(getResources().getString(R.string.weibo_login_empty));
    }
    else
    {
      WeiboInfo weiboInfo = new WeiboInfo();
      try
      {
        weiboInfo.setAccounts(this.accountEdit.getText().toString());
        weiboInfo.setPwd(URLEncoder.encode(CryptUtil.encrypt("CHANGEME", this.passwordEdit.getText().toString())));
        WeiboLoginTaskMark loginMark = this.firModule.getUpdater().getLoginMark();
        this.firModule.getService().weiboLogin(this, loginMark, weiboInfo, this.appContext.getMarketConfigInstance().getDeviceId(), this.appContext.getMarketConfigInstance().getSimId());
        noteView.setText(getResources().getString(R.string.weibo_logining));
        // Disabling both buttons marks the login as running, and handleKeyDown reads the cancel
        // button's state to know this.
        findViewById(R.id.acceptButton).setEnabled(false);
        findViewById(R.id.cancelButton).setEnabled(false);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onTaskResult(MarketTask task, ServiceException exception, Object result)
  {
    TextView noteView = (TextView)findViewById(R.id.noteText);
    // Results from other tasks skip this block but still re-enable the buttons below.
    if (task instanceof WeiboLoginTaskMark)
    {
      // Status 0 takes the success path: the note is reset, a toast is shown and the screen
      // closes.
      if (task.getStatus() == 0)
      {
        noteView.setText(getResources().getString(R.string.weibo_login_note));
        Toast.makeText(this, getResources().getString(R.string.weibo_login_suss), 100).show();
        finish();
      }
      else
      {
        noteView.setText(getErrorMessage(exception));
        Toast.makeText(this, getErrorMessage(exception), 100).show();
      }
    }
    findViewById(R.id.acceptButton).setEnabled(true);
    findViewById(R.id.cancelButton).setEnabled(true);
  }

  // Swallows the menu key, and the back key while a login is running
  @Override
  public boolean handleKeyDown(int keyCode, KeyEvent event)
  {
    // Example: back while the cancel button is disabled returns true and is swallowed. Back with
    // the button enabled, or any key other than menu, goes to the superclass.
    return ((KeyEvent.KEYCODE_BACK != keyCode) || (findViewById(R.id.cancelButton).isEnabled())) && (KeyEvent.KEYCODE_MENU != keyCode) ? super.handleKeyDown(keyCode, event) : true;
  }

  @Override
  protected TaskObserver getMarketContext()
  {
    // Returns the fir_module module as this screen's task observer, the same module that onCreate
    // casts to FirModule.
    return this.appContext.getModuleManager().getModule("fir_module");
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.cancelButton:
      finish();
      break;
    case R.id.acceptButton:
      submitLogin();
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.weibo_account_frame);
    // Must run before initViews, which reads the stored account through this module.
    this.firModule = ((FirModule)this.appContext.getModuleManager().getModule("fir_module"));
    initViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Returning true with no items added leaves the options menu empty.
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    return true;
  }
}
