/*
 * Adapter for the follower list used to invite friends. Rows come from the fir module's info cache
 * under InviteSharePage's task. Each row shows a nick, a description, a head icon, a verified mark
 * and an invite button whose label and enabled state follow the friend's registered and invited
 * flags. The adapter listens to every invite button itself: a click opens a confirmation dialog
 * that hands the clicked button to InviteClickListener. getView also asks the page to load more
 * rows as binding nears the cached end.
 */
package com.dorvevo.marketpad.ui.weibo;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.task.mark.ATaskMark;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.DialogHost;

class InviteAdapter extends BaseAdapter implements View.OnClickListener {
	final InviteSharePage page;

	InviteAdapter(InviteSharePage paramInviteSharePage) {
		this.page = paramInviteSharePage;
	}

	/**
	 * Builds the dialog body as a TextView styled by alertDialogText, with the weibo logo above
	 * the note text, separated by global_top_double_margin pixels.
	 */
	private void showInviteDialog(View paramView) {
		TextView localTextView = new TextView(this.page.getContext(), null,
				R.attr.alertDialogText);
		localTextView.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.sina_weibo_logo, 0, 0);
		localTextView
				.setCompoundDrawablePadding(this.page
						.getResources()
						.getDimensionPixelOffset(R.dimen.global_top_double_margin));
		localTextView
				.setText(this.page.getResources().getString(
						R.string.invitation_market_note));
		// The clicked button goes to the positive listener; it carries the friend's WeiboInfo as
		// its tag, set in bindItem.
		new DialogHost(this.page.getContext(), R.style.customDialog)
				.setView(localTextView)
				.setTitle(
						this.page.getResources().getString(
								R.string.invitation_title))
				.setPositiveButton(
						this.page.getResources().getString(
								R.string.invitation),
						new InviteClickListener(this, paramView))
				.setNegativeButton(
						this.page.getResources().getString(R.string.cancel),
						new DismissClickListener(this)).create().show();
	}

	protected View createView(ViewGroup paramViewGroup) {
		View localView = LayoutInflater
				.from(this.page.getContext()).inflate(
						R.layout.invite_friends_item, paramViewGroup, false);
		AppItemHolder localAppItemHolder = new AppItemHolder(this.page);
		localAppItemHolder.headIconView = ((ImageView) localView
				.findViewById(R.id.headIconView));
		localAppItemHolder.titleLabel = ((TextView) localView
				.findViewById(R.id.titleLabel));
		localAppItemHolder.verifiedIcon = ((ImageView) localView
				.findViewById(R.id.verifiedIcon));
		localAppItemHolder.summaryLabel = ((TextView) localView
				.findViewById(R.id.summaryLabel));
		localAppItemHolder.actionButton = ((Button) localView
				.findViewById(R.id.inviteBtn));
		// One listener serves every row's button, so the row identity travels in the button's tag
		// rather than in the listener.
		localAppItemHolder.actionButton.setOnClickListener(this);
		localView.setTag(localAppItemHolder);
		return localView;
	}

	protected void bindItem(View paramView, WeiboInfo paramAppItem) {
		AppItemHolder localAppItemHolder = (AppItemHolder) paramView.getTag();
		localAppItemHolder.titleLabel.setText(paramAppItem.getNick());
		localAppItemHolder.summaryLabel.setText(paramAppItem.getDescription());
		localAppItemHolder.actionButton.setTag(paramAppItem);
		// The button is enabled only when the friend is neither registered nor already invited.
		// The label checks registered first, so a friend with both flags shows the already-using
		// text.
		localAppItemHolder.actionButton.setEnabled(!paramAppItem.isRegistered()
				&& !paramAppItem.isInvite());
		if (paramAppItem.isRegistered()) {
			localAppItemHolder.actionButton
					.setText(R.string.already_use_market);
		} else if (paramAppItem.isInvite()) {
			localAppItemHolder.actionButton
					.setText(R.string.already_invitation);
		} else {
			localAppItemHolder.actionButton.setText(R.string.invitation);
		}
		if (paramAppItem.getVerified() > 0) {
			localAppItemHolder.verifiedIcon.setVisibility(View.VISIBLE);
		} else {
			localAppItemHolder.verifiedIcon.setVisibility(View.GONE);
		}
		// A null head icon falls back to headImg, so recycled rows never show the previous
		// friend's picture.
		Drawable localDrawable = this.page.firModule.getDataSource().getFirHeadIcon(
				paramAppItem.getItemType(), paramAppItem.getItemId());
		if (localDrawable == null) {
			localAppItemHolder.headIconView
					.setImageDrawable(this.page.marketApp.headImg);
		} else {
			localAppItemHolder.headIconView.setImageDrawable(localDrawable);
		}
	}

	@Override
	public void onClick(View paramView) {
		showInviteDialog(paramView);
	}

	@Override
	public int getCount() {
		// The cast assumes page.query is an ATaskMark; the count reflects only items cached so
		// far.
		return this.page.firModule.getInfoCache().countForTaskMark(
				(ATaskMark) this.page.getTask());
	}

	@Override
	public Object getItem(int paramInt) {
		return this.page.firModule.getInfoCache().getFirAt(
				(ATaskMark) this.page.getTask(), paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// load the next page when the list nears its end
		if (paramInt == getCount() - 1)
			this.page.loadMore(true);
		else if (paramInt == getCount() - 10) {
			// With 30 cached rows, binding position 29 calls loadMore(true) and position 20 calls
			// loadMore(false). With 10 rows, position 9 triggers true and position 0 triggers
			// false. With 1 row, position 0 matches the first test, so only loadMore(true) runs.
			this.page.loadMore(false);
		}
		if (paramView == null) {
			paramView = createView(paramViewGroup);
		}
		this.page.setItemBackground(paramView, paramInt);
		WeiboInfo localAppItem = (WeiboInfo) getItem(paramInt);
		if (localAppItem != null) {
			bindItem(paramView, localAppItem);
		}
		return paramView;
	}
}
