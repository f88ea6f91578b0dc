/*
 * Share screen with a ShareTypeView menu and a paged area whose pages createPage builds from a
 * view mark. Menu clicks arrive as message codes 3010 to 3014, which handleMessage turns into
 * showPage calls for marks 1 to 5, and code 4002 opens mark 6 to show one user. onTabChanged picks
 * the action-bar title for the mark it receives, and back from mark 6 returns to the default tab.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.ResultPageView;

public class SharePage extends ResultPageView

{
	private ShareTypeView shareTypeView;
	private FirModule firModule;
	private int titleResId = -1;

	public SharePage(Context paramContext) {
		super(paramContext);

		setOrientation(HORIZONTAL);

		inflateLayout(R.layout.app_share_page);

		// createPage and the pages it builds depend on this field, so it is set before the tabs
		// are added.
		this.firModule = ((FirModule) marketApp.getModuleManager().getModule("fir_module"));

		// Marks 1 to 3 become tabs with 1 as the default; marks 4 to 6 are opened through showPage
		// in handleMessage.
		addTab(1);
		addTab(2);
		addTab(3);
		setDefaultTab(1);

		this.shareTypeView = ((ShareTypeView) findViewById(R.id.shareTypeView));
		this.shareTypeView.initView();

		selectFirstItem();
	}

	private void selectFirstItem() {
		this.shareTypeView.selectItem(0);
	}

	@Override
	protected int getTabIndex(View paramView) {
		return 0;
	}

	@Override
	protected String getTitle() {
		if (titleResId > 0) {
			return getResources().getString(titleResId);
		}
		return "";
	}

	@Override
	protected void onTabChanged(int paramInt, Object paramObject) {
		switch (paramInt) {
		default:
			break;

		case 1:
			this.titleResId = R.string.newest_share;
			break;

		case 2:
			this.titleResId = R.string.popup_share;
			break;

		case 3:
			this.titleResId = R.string.friend_share;
			break;
		case 4:
			this.titleResId = R.string.i_want_show;
			break;
		case 5:
			this.titleResId = R.string.invite_fir;
			break;
		case 6:
			this.titleResId = R.string.commended_apps;
		}
		updateActionBarTitle();
	}

	@Override
	protected View createPage(int paramInt) {
		// Returns null for an unknown mark, and also for marks 3 to 5 when the store holds no
		// weibo sid; in that case message 4000 is broadcast instead of building the page.
		BaseLinearLayout localObject = null;
		switch (paramInt) {
		default:
			Log.w("AppSharePage", "unkonw module: viewMark = " + paramInt);
			break;
		case 1:
			WeiboRecommendList localAppListView1 = new WeiboRecommendList(
					getContext());
			localObject = localAppListView1;
			localAppListView1
					.setTask(this.firModule.getUpdater().getGlobalShowAppsTaskMark(1));
			break;

		case 2:
			WeiboRecommendList localAppListView2 = new WeiboRecommendList(
					getContext());
			localObject = localAppListView2;
			localAppListView2
					.setTask(this.firModule.getUpdater().getGlobalShowAppsTaskMark(2));
			break;

		case 3:
			if (this.firModule.getStore().hasWeiboSid()) {
				WeiboUserPage localUserSharePage = new WeiboUserPage(
						getContext());
				localObject = localUserSharePage;
				localUserSharePage.setTask(this.firModule.getUpdater()
						.getFriendsShowAppTaskMark());
			} else {
				Message localMessage = Message.obtain();
				localMessage.what = 4000;
				broadcastMessage(localMessage);
			}
			break;
		case 4:
			if (this.firModule.getStore().hasWeiboSid()) {
				localObject = new MyCommendPage(getContext());
			} else {
				Message localMessage = Message.obtain();
				localMessage.what = 4000;
				broadcastMessage(localMessage);
			}
			break;
		case 5:
			if (this.firModule.getStore().hasWeiboSid()) {
				InviteSharePage localUserSharePage = new InviteSharePage(
						getContext());
				localObject = localUserSharePage;
				// The followers task needs the stored user's weibo id, which is read only after
				// the sid check passes.
				localUserSharePage.setTask(this.firModule.getUpdater()
						.getFollowersTaskMark(
								this.firModule.getStore().getWeiboInfo()
										.getWeiboId()));
			} else {
				Message localMessage = Message.obtain();
				localMessage.what = 4000;
				broadcastMessage(localMessage);
			}
			break;
		case 6:
			localObject = new FirInfoPage(getContext());
		}

		return localObject;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			break;
		case 3010:
			showPage(1);
			break;
		case 3011:
			showPage(2);
			break;
		case 3012:
			showPage(3);
			break;
		case 3013:
			showPage(4);
			break;
		case 3014:
			showPage(5);
			break;
		case 4002:
			showPage(6);
			// The cast relies on showPage(6) having made a FirInfoPage current, and message.obj
			// must be a Long; otherwise a ClassCastException or NullPointerException follows.
			FirInfoPage localUserInfoPage = (FirInfoPage) getCurrentView();
			localUserInfoPage.showUser(((Long) paramMessage.obj).longValue());
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back from mark 6 consumes the press and returns to the default tab; on any other mark,
		// returning false lets the caller handle back.
		if (getCurrentViewMark() == 6) {
			showPage(getDefaultTab());
			return true;
		}
		return false;
	}
}
