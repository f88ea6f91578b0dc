/*
 * Shows one user's profile header above two tabs, mark 1 holding a WeiboFeedPage of that user's
 * shown apps and mark 2 a FirInfoView. showUser stores the user id, fills the header from the info
 * cache and opens tab 1, and onViewShown rebinds and reloads a tab's page each time it comes to
 * the front. The praise button sends a praise request from the signed-in user to the viewed one,
 * or broadcasts message 4000 when the store has no weibo sid, and onTaskResult reports the outcome
 * in a toast and redraws the praise count. weiboId is the state all of these share, so showUser
 * must run before any tab is shown.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketfir.taskmark.PraiseUserTaskMark;
import com.dorvevo.marketfir.taskmark.ShowedAppListTaskMark;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.ResultPageView;

public class FirInfoPage extends ResultPageView
  implements View.OnClickListener, MarketMessageListener
{
  private FirModule firModule;
  /**
   * Id of the user being shown; set by showUser and read by the header, both tabs and the praise
   * request.
   */
  private long weiboId;
  private Button shareAppsButton;
  private Button firInfoButton;

  public FirInfoPage(Context paramContext)
  {
    super(paramContext);
    setOrientation(HORIZONTAL);
    inflateLayout(R.layout.fir_info_page);
    // The module is looked up under the key "fir_module" and cast; the page uses its cache, store,
    // updater and service.
    this.firModule = ((FirModule)this.marketApp.getModuleManager().getModule("fir_module"));
    this.shareAppsButton = ((Button)findViewById(R.id.shareAppsBtn));
    this.firInfoButton = ((Button)findViewById(R.id.firInfoBtn));
    addTabView(this.shareAppsButton);
    addTabView(this.firInfoButton);
    // View marks must match getTabIndex and createPage.
    addTab(1);
    addTab(2);
  }

  /**
   * Marks other than 1 and 2 have no button, so such a call has no effect.
   */
  private void setTabSelected(int paramInt, boolean paramBoolean)
  {
    switch (paramInt)
    {
    case 1:
      this.shareAppsButton.setSelected(paramBoolean);
      break;
    case 2:
      this.firInfoButton.setSelected(paramBoolean);
      break;
    default:
      break;
    }
  }

  /**
   * Fills the header from the cached WeiboInfo for weiboId; the result is used without a null
   * check, so the cache must already hold that user.
   */
  private void showUserInfo()
  {
    WeiboInfo localWeiboInfo = this.firModule.getInfoCache().getFirById(this.weiboId);
    View localView = findViewById(R.id.weiboUserTitle);
    ((TextView)localView.findViewById(R.id.nameLabel)).setText(localWeiboInfo.getNick());
    ((TextView)localView.findViewById(R.id.shareLabel)).setText(getResources().getString(R.string.weibo_share_count, new Object[] { Integer.valueOf(localWeiboInfo.getShareCount()) }));
    ImageView localImageView = (ImageView)localView.findViewById(R.id.headIconView);
    // The head icon falls back to the app-wide default image when the data source has none.
    Drawable localDrawable = this.firModule.getDataSource().getFirHeadIcon(localWeiboInfo.getItemType(), localWeiboInfo.getItemId());
    if (localDrawable == null)
      localImageView.setImageDrawable(this.marketApp.headImg);
    else
      localImageView.setImageDrawable(localDrawable);
    ImageView localImageView2 = (ImageView)localView.findViewById(R.id.verifiedIcon);
    // Any positive verified value shows the badge; otherwise it is removed from layout with GONE.
    if (localWeiboInfo.getVerified() > 0)
      localImageView2.setVisibility(View.VISIBLE);
    else
      localImageView2.setVisibility(View.GONE);
    Button localButton = (Button)localView.findViewById(R.id.praiseBtn);
    localButton.setText(getResources().getString(R.string.praise_btn, new Object[] { String.valueOf(localWeiboInfo.getPraiseCount()) }));
    // Null when no user is signed in; then only the viewed user's own isPraise flag can disable
    // the button.
    WeiboInfo localCurrentUser = this.firModule.getStore().getWeiboInfo();
    // no praising of one's own page, and no praising twice
    if (localCurrentUser != null && localCurrentUser.getWeiboId() == this.weiboId || localWeiboInfo.isPraise())
    {
      localButton.setEnabled(false);
    }
    else
    {
      localButton.setOnClickListener(this);
      localButton.setEnabled(true);
    }
    ImageView localImageView3 = (ImageView)localView.findViewById(R.id.genderLabel);
    // Gender 0 picks the female icon and 1 the male icon; any other value leaves the background
    // unchanged, which may still show the previous user's icon.
    if (localWeiboInfo.getGender() == 0)
      localImageView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.female_item));
    else if (localWeiboInfo.getGender() == 1)
      localImageView3.setBackgroundDrawable(getResources().getDrawable(R.drawable.male_item));
  }

  /**
   * When the store has no weibo sid nothing is sent; the page broadcasts message 4000 instead and
   * leaves the handling to its listeners.
   */
  private void onPraiseClick()
  {
    if (this.firModule.getStore().hasWeiboSid())
    {
      // Disabled before the request so a second tap cannot send it again; onTaskResult enables it
      // again on failure.
      findViewById(R.id.praiseBtn).setEnabled(false);
      // A user viewing their own page sends nothing, and the button stays disabled.
      if (this.firModule.getStore().getWeiboInfo().getWeiboId() != this.weiboId)
      {
        PraiseUserTaskMark localPraiseUserTaskMark = this.firModule.getUpdater().getPraiseUserTaskMark(this.weiboId);
        // The sender is the signed-in user and the receiver is the viewed user, passed in that
        // order.
        long l = this.firModule.getStore().getWeiboInfo().getWeiboId();
        this.firModule.getService().praiseWithUser(this, localPraiseUserTaskMark, l, this.weiboId);
      }
      return;
    }
    // The message carries no payload; only its what code tells listeners what happened.
    Message localMessage = Message.obtain();
    localMessage.what = 4000;
    broadcastMessage(localMessage);
  }

  /**
   * Maps a tab button to its view mark; any other view yields -9999, which matches neither added
   * tab.
   */
  @Override
  protected int getTabIndex(View paramView)
  {
    int i;
    switch (paramView.getId())
    {
    case R.id.shareAppsBtn:
      i = 1;
      break;
    case R.id.firInfoBtn:
      i = 2;
      break;
    default:
      i = -9999;
      break;
    }
    return i;
  }

  /**
   * Mark 1 gives the shown-apps feed, mark 2 the info view, and any other mark logs a warning and
   * returns null.
   */
  @Override
  protected View createPage(int paramInt)
  {
    BaseLinearLayout localObject;
    switch (paramInt)
    {
    case 1:
      localObject = new WeiboFeedPage(getContext());
      // Bound before the page is attached: its adapter counts the apps under the task's user.
      ((WeiboFeedPage)localObject).setTask(this.firModule.getUpdater().getShowedAppListTaskMark(this.weiboId));
      break;
    case 2:
      localObject = new FirInfoView(getContext());
      break;
    default:
      Log.w("FirInfoPage", "unkonw module: viewMark = " + paramInt);
      localObject = null;
      break;
    }
    return localObject;
  }

  /**
   * Unselects the button of the mark currently shown and selects the one for paramInt; if both are
   * the same mark the button ends selected, because the second call runs last.
   */
  @Override
  protected void onTabChanged(int paramInt, Object paramObject)
  {
    setTabSelected(getCurrentViewMark(), false);
    setTabSelected(paramInt, true);
  }

  @Override
  protected void onViewShown(int paramInt, Object paramObject)
  {
    // The base handling runs first; then the page at the front is given the current user.
    super.onViewShown(paramInt, paramObject);
    if (paramInt == 1)
    {
      // Fetched again by weiboId because the page may have been built while an earlier user was
      // shown.
      ShowedAppListTaskMark localShowedAppListTaskMark = this.firModule.getUpdater().getShowedAppListTaskMark(this.weiboId);
      ((WeiboFeedPage)getCurrentView()).setTask(localShowedAppListTaskMark);
      // Loaded again each time it is shown, unless it is loading now, as shows and withdrawals
      // change it.
      if (localShowedAppListTaskMark.getStatus() != 1)
        ((WeiboFeedPage)getCurrentView()).reload();
      return;
    }
    // The info view is asked to load the user every time it comes to the front.
    if (paramInt == 2)
    {
      ((FirInfoView)getCurrentView()).loadUser(this.weiboId);
    }
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.praiseBtn:
      onPraiseClick();
      break;
    default:
      super.onClick(paramView);
      break;
    }
  }

  /**
   * Only praise results are handled; any other task result is ignored here.
   */
  @Override
  public void onTaskResult(MarketTask paramMarketTask, ServiceException paramServiceException, Object paramObject)
  {
    if ((paramMarketTask instanceof PraiseUserTaskMark))
    {
      // A status other than 0 is treated as failure: a failure toast and a re-enabled button.
      if (paramMarketTask.getStatus() == 0)
      {
        // The result is parsed from its string form; 1 shows the success text, 3 the
        // already-praised text, and any other code shows the failure text and re-enables the
        // button.
        int i = Integer.parseInt(paramObject.toString());
        if (i == 1)
        {
          Toast.makeText(getContext(), getResources().getString(R.string.common_suss_text), 200).show();
        }
        else if (i == 3)
        {
          Toast.makeText(getContext(), getResources().getString(R.string.praise_alreadly), 200).show();
        }
        else
        {
          Toast.makeText(getContext(), getResources().getString(R.string.common_fail_text), 200).show();
          findViewById(R.id.praiseBtn).setEnabled(true);
        }
      }
      else
      {
        Toast.makeText(getContext(), getResources().getString(R.string.common_fail_text), 200).show();
        findViewById(R.id.praiseBtn).setEnabled(true);
      }
      // The praise count is read again from the cached user after every praise result, success or
      // not.
      WeiboInfo localWeiboInfo = this.firModule.getInfoCache().getFirById(this.weiboId);
      ((Button)findViewById(R.id.praiseBtn)).setText(getResources().getString(R.string.praise_btn, new Object[] { String.valueOf(localWeiboInfo.getPraiseCount()) }));
    }
  }

  /**
   * Order matters: weiboId is set first because showUserInfo and the tab 1 page both read it.
   */
  public void showUser(long paramLong)
  {
    this.weiboId = paramLong;
    showUserInfo();
    showPage(1);
  }
}
