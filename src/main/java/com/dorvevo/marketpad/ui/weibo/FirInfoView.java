/*
 * Shows one weibo user's profile and the signed-in viewer's follow relation to them, and lets the
 * viewer follow or unfollow that user. loadUser records the target id, then either binds the
 * cached info or asks the service for fresh info. onTaskResult receives both info replies and
 * follow changes, reads the user again from the module's info cache and binds the views again.
 * targetUserId is shared by every step: replies for another user are dropped, and the relation
 * button acts on the user loaded last. Views are looked up by id on every bind.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketfir.taskmark.PraiseUserFirIdTaskMark;
import com.dorvevo.marketfir.taskmark.WeiboInfoTaskMark;
import com.dorvevo.marketfir.weibo.WeiboDetail;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;

/**
 * 推荐人信息
 * 
 */
public class FirInfoView extends BaseLinearLayout implements View.OnClickListener, MarketMessageListener {
	private FirModule firModule;

	public FirInfoView(Context context) {
		super(context);
		inflateLayout(R.layout.fir_info_view);
		firModule = (FirModule) marketApp.getModuleManager().getModule("fir_module");
	}

	/**
	 * Id of the user last passed to loadUser; the click handler and the result filter both read
	 * it.
	 */
	private long targetUserId;

	/**
	 * Only a viewer with a weibo sid can change the relation; without one, a message with what
	 * 4000 is broadcast instead. Relations 3 and 2 send flag 0 (remove follow) and relations 1 and
	 * 4 send flag 1 (add follow), matching the labels set in bindRelationButton. When both weibo
	 * ids are equal, only the self text is shown.
	 */
	private void onRelationButtonClick(View button) {
		if (firModule.getStore().hasWeiboSid()) {// 已经绑定时才可以操作
			WeiboInfo myInfo = firModule.getStore().getWeiboInfo();
			WeiboInfo targetInfo = firModule.getInfoCache().getFirById(targetUserId);
			if (myInfo.getWeiboId() != targetInfo.getWeiboId()) {// weiboid不相同，则修改关注关系
				PraiseUserFirIdTaskMark task = firModule.getUpdater().getPraiseUserFirIdTaskMark(targetUserId);
				int relation = targetInfo.getWeiboDetail().getRelation();
				if (relation == 3 || relation == 2) {// 删除关注
					firModule.getService().followWeiboUser(this, task, myInfo.getWeiboId(), targetUserId,
							0);
				} else if (relation == 1 || relation == 4) {// 添加关注
					firModule.getService().followWeiboUser(this, task, myInfo.getWeiboId(), targetUserId,
							1);
				}
			} else {
				((TextView) findViewById(R.id.relationContent)).setText(this.getResources().getString(R.string.relation_self));
			}
			// The button is enabled again only when a PraiseUserFirIdTaskMark result reaches
			// onTaskResult, which blocks repeated taps while the request runs.
			button.setEnabled(false);
		} else {
			// 未绑定：广播消息
			Message msg = Message.obtain();
			msg.what = 4000;
			broadcastMessage(msg);
		}
	}

	/**
	 * Does nothing unless the info carries a detail. Each empty field falls back to the shared
	 * nothing-description string. Location and description come from the info; verified info, tags
	 * and the last-weibo text come from the detail.
	 */
	private void bindUserInfo(WeiboInfo remoteInfo) {
		WeiboDetail remoteDetail = remoteInfo.getWeiboDetail();
		if (remoteDetail != null) {
			bindRelationButton(remoteInfo);
			((TextView) findViewById(R.id.addressContent)).setText(remoteInfo.getLocation().length() < 1 ? this.getResources().getString(R.string.weibo_nothing_description) : remoteInfo.getLocation());
			((TextView) findViewById(R.id.verifiedContent)).setText(remoteDetail.getVerifiedInfo().length() < 1 ? this.getResources().getString(R.string.weibo_nothing_description) : remoteDetail.getVerifiedInfo());
			((TextView) findViewById(R.id.descriptionContent)).setText(remoteInfo.getDescription().length() < 1 ? this.getResources().getString(R.string.weibo_nothing_description) : remoteInfo.getDescription());
			((TextView) findViewById(R.id.tagsContent)).setText(remoteDetail.getTags().length() < 1 ? this.getResources().getString(R.string.weibo_nothing_description) : remoteDetail.getTags());
			((TextView) findViewById(R.id.lastWeiboContent)).setText(remoteDetail.getText().length() < 1 ? this.getResources().getString(R.string.weibo_nothing_description) : remoteDetail.getText());
		}
	}

	/**
	 * Making the button visible here undoes its hiding in loadUser. For the label, relations 1 and
	 * 4 get add and 2 and 3 get delete. For the text, 3 reads each other, 1 follows, 2 friends,
	 * and 4 reads self when the stored viewer has the same weibo id, unknown otherwise. Any other
	 * value leaves the old label and text in place.
	 */
	private void bindRelationButton(WeiboInfo remoteInfo) {
		WeiboDetail remoteDetail = remoteInfo.getWeiboDetail();
		if (remoteDetail != null) {
			Button button = (Button) findViewById(R.id.relationFunBtn);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
			if (remoteDetail.getRelation() == 1 || remoteDetail.getRelation() == 4) {
				button.setText(this.getResources().getString(R.string.follow_add_btn));
			} else if (remoteDetail.getRelation() == 3 || remoteDetail.getRelation() == 2) {
				button.setText(this.getResources().getString(R.string.follow_del_btn));
			}
			TextView relationText = (TextView) findViewById(R.id.relationContent);
			if (remoteDetail.getRelation() == 3) {
				relationText.setText(this.getResources().getString(R.string.relation_eachother));
			} else if (remoteDetail.getRelation() == 1) {
				relationText.setText(this.getResources().getString(R.string.relation_follows));
			} else if (remoteDetail.getRelation() == 2) {
				relationText.setText(this.getResources().getString(R.string.relation_friends));
			} else if (remoteDetail.getRelation() == 4) {
				if (firModule.getStore().getWeiboInfo() != null && firModule.getStore().getWeiboInfo().getWeiboId() == remoteInfo.getWeiboId()) {
					relationText.setText(this.getResources().getString(R.string.relation_self));
				} else {
					relationText.setText(this.getResources().getString(R.string.relation_unknow));
				}
			}
		}
	}

	/**
	 * 加载用户信息
	 * 
	 * @param targetId
	 */
	public void loadUser(long targetId) {
		this.targetUserId = targetId;
		WeiboInfo targetInfo = firModule.getInfoCache().getFirById(targetUserId);
		// With no cached detail, or a signed-in viewer (the detail's relation is to the viewer of
		// its request, 0 for one signed out), a request is sent and the button hidden until
		// bindUserInfo shows it again.
		if (targetInfo.getWeiboDetail() == null || firModule.getStore().hasWeiboSid()) {
			WeiboInfoTaskMark tm = firModule.getUpdater().getWeiboInfoTaskMark(targetUserId);
			// When there is no sid, -1L is passed in place of the viewer's weibo id.
			if (firModule.getStore().hasWeiboSid()) {// 判断是否存在微博WEIBO_ID
				long weiboId = firModule.getStore().getWeiboInfo().getWeiboId();
				firModule.getService().getWeiboInfo(this, tm, weiboId, targetUserId);
			} else {
				firModule.getService().getWeiboInfo(this, tm, -1L, targetUserId);
			}
			findViewById(R.id.relationFunBtn).setVisibility(View.GONE);
		} else {
			bindUserInfo(targetInfo);
		}
	}

	@Override
	public void onTaskResult(MarketTask task, ServiceException e, Object result) {
		// Info replies use status 0 for success. A reply for a user other than targetUserId is
		// ignored, because loadUser may have been called again since the request. Any other status
		// shows the failure toast, whatever user it was for.
		if (task instanceof WeiboInfoTaskMark) {
			if (task.getStatus() == 0) {
				long remoteId = ((WeiboInfoTaskMark) task).getFirId();
				if (targetUserId == remoteId) { // 只处理当前用户的结果
					WeiboInfo remoteInfo = firModule.getInfoCache().getFirById(targetUserId);
					bindUserInfo(remoteInfo);
				}
			} else {
				Toast.makeText(this.getContext(), this.getResources().getString(R.string.common_fail_text), 200).show();
			}
		} else if (task instanceof PraiseUserFirIdTaskMark) {
			// On success, the changed relation is read back from the cache to relabel the button
			// and text.
			if (task.getStatus() == 0) {
				WeiboInfo targetInfo = firModule.getInfoCache().getFirById(targetUserId);
				bindRelationButton(targetInfo);
				Toast.makeText(this.getContext(), this.getResources().getString(R.string.common_suss_text), 200).show();
			} else {
				Toast.makeText(this.getContext(), this.getResources().getString(R.string.common_fail_text), 200).show();
			}
			// Runs after success and failure alike, ending the block set in onRelationButtonClick.
			findViewById(R.id.relationFunBtn).setEnabled(true);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relationFunBtn:
			onRelationButtonClick(view);
			break;
		default:
			break;
		}
	}
}
