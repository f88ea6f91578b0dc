/*
 * Startup splash view that shows a background, the market version and a spinning progress image
 * while StartupLoadTask works in the background. The loading mark is set to 1 during startup and
 * back to 0 at the end. Startup ends only through requestUpdateCheck once startupPending is false.
 * The flag is cleared either by the task, when no download init is pending, or by onTaskResult,
 * when the InitDownloadTaskMark result arrives.
 */
package com.dorvevo.marketpad;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.LoadingTaskMark;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.InitDownloadTaskMark;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketpad.ui.BaseLinearLayout;

public class PreviewView extends BaseLinearLayout
  implements MarketMessageListener
{
  private LoadingTaskMark loadingState;
  /**
   * volatile because the background task writes this flag while the UI-thread callbacks read it.
   */
  volatile boolean startupPending = true;
  private StartupLoadTask startupTask;

  public PreviewView(Context context)
  {
    super(context);
    loadBackground();
    inflateLayout(R.layout.preview_view);
    ((TextView)findViewById(R.id.marketVersionLabel)).setText(this.marketApp.getMarketConfigInstance().getVersion());
    this.loadingState = this.appManager.getLoadingMark();
    this.loadingState.setStatus(1);
    this.startupTask = new StartupLoadTask(this);
    this.startupTask.execute();
  }

  private void loadBackground()
  {
    try
    {
      // A cached image under loading_bg takes priority. A missing entry, or any exception while
      // loading it, falls back to the bundled preview_bg.
      byte[] imageBytes = (byte[])this.marketApp.getMemCache().get("loading_bg");
      if (imageBytes != null)
        setBackgroundDrawable(PackageUtil.toDrawable(imageBytes));
      else
        setBackgroundResource(R.drawable.preview_bg);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      setBackgroundResource(R.drawable.preview_bg);
    }
  }

  @Override
  public void onTaskResult(MarketTask task, ServiceException exception, Object result)
  {
    if (task instanceof InitDownloadTaskMark)
    {
      // The application receives the download result before startup is allowed to finish.
      this.marketApp.onTaskResult(task, exception, result);
      this.startupPending = false;
      requestUpdateCheck();
    }
  }

  final void finishStartup()
  {
    Message message = Message.obtain();
    message.what = 117;
    // Message 117 carries this view's context id in arg1. The loading mark returns to 0 only after
    // that message is sent.
    message.arg1 = getContextId();
    this.marketApp.sendMessage(message);
    this.loadingState.setStatus(0);
  }

  final void requestUpdateCheck()
  {
    // Does nothing while the download init result is still awaited. The call made after the flag
    // clears sends messages 509 and 510 and then finishes startup.
    if (!this.startupPending)
    {
      Message checkMessage = Message.obtain();
      checkMessage.obj = "check update request from priview";
      checkMessage.what = 509;
      this.marketApp.sendMessage(checkMessage);
      Message followMessage = Message.obtain();
      followMessage.what = 510;
      this.marketApp.sendMessage(followMessage);
      finishStartup();
    }
  }

  final void showBootError()
  {
    TextView loadView = (TextView)findViewById(R.id.loadView);
    loadView.setTextColor(Color.RED);
    loadView.setText(R.string.boot_error);
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
  {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    View progressView = findViewById(R.id.progressImage);
    progressView.clearAnimation();
    // Rebuilt on every size change so the pivot stays at half the view's own width and height. It
    // turns once every 3000 ms at a linear rate and repeats without end.
    RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    rotateAnimation.setFillEnabled(true);
    rotateAnimation.setInterpolator(new LinearInterpolator());
    rotateAnimation.setDuration(3000L);
    rotateAnimation.setRepeatCount(Animation.INFINITE);
    progressView.startAnimation(rotateAnimation);
  }
}
