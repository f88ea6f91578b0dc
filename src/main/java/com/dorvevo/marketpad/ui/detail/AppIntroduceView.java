/*
 * Builds the introduction panel of the app detail page. The constructor inflates the layout, fills
 * the statistics, introduction and imprint text, binds the screenshot band, and shows the icon
 * from the cache or requests it. Slower setup is deferred: setupScreenshots posts a delayed
 * message, and handleMessage then fills the update-state checkbox and the other-apps tab. The view
 * listens for the icon request in onTaskResult and for its own checkbox and expand buttons in
 * onClick. In onClick, checkbox changes become messages to the application, and the expand buttons
 * switch between truncated and full text.
 */
package com.dorvevo.marketpad.ui.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevo.marketmob.data.ApkMeta;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.ImageTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketmob.util.StringUtil;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;

public class AppIntroduceView extends BaseLinearLayout implements View.OnClickListener, MarketMessageListener {
	/**
	 * Message what value that ties the delayed post in setupScreenshots to its handling in
	 * handleMessage.
	 */
	private static final int updateMessageWhat = -222;
	private AppDetail app;
	/**
	 * Set when the detail page was opened from search, from a recommendation or from elsewhere;
	 * any one of them makes fillOtherApps hide the other-apps section.
	 */
	private boolean fromSearch, fromRecommend, fromOther;
	private ScreenshotBand screenshotBand;

	public AppIntroduceView(Context context, AppDetail app, boolean fromSearch, boolean fromRecommend,
			boolean fromOther) {
		super(context);
		this.app = app;
		this.fromSearch = fromSearch;
		this.fromRecommend = fromRecommend;
		this.fromOther = fromOther;
		// Inflation has to come first because setupScreenshots and loadIcon look up views in this
		// layout.
		inflateLayout(R.layout.detail_app_introduce);
		setupScreenshots();
		loadIcon();
	}

	/**
	 * Shows the app's icon from the cache, or asks for it with this view as listener; onTaskResult
	 * shows it once it has arrived.
	 */
	private void loadIcon() {
		Drawable image = marketApp.getImageCache().getDrawable(app.getItemType(), app.getItemId());
		ImageView iconView = (ImageView) findViewById(R.id.appSummaryView).findViewById(R.id.appIconView);
		if (image != null) {
			iconView.setImageDrawable(image);
		} else {
			iconView.setImageDrawable(marketApp.appEmptyIcon);
			ImageTask iconTask = appManager.createImageTask(app.getItemId(), app.getIconUrl(), app.getItemType());
			appService.getFirImageResource(this, iconTask, null, iconTask.getKey(), iconTask.getUrl(),
					iconTask.getType());
		}
	}

	private void setupScreenshots() {
		// The band is looked up and configured only on the first call; later calls reuse the same
		// instance.
		if (screenshotBand == null) {
			screenshotBand = (ScreenshotBand) findViewById(R.id.screenshotFrame);
			screenshotBand.setClickable(true);
			setNotGlobalFingerView(screenshotBand);
		}
		fillInfo();
		// The band receives this view's hashCode as its position value.
		screenshotBand.bind(app, hashCode());
		// Defers the update-state and other-apps setup by 100 ms; handleMessage does that work
		// when a message with updateMessageWhat arrives.
		sendDelayedMessage(updateMessageWhat, 100L);
	}

	private void fillInfo() {
		// Labels are appended to rather than set, so each expects to be filled once; fillInfo is
		// reached only through setupScreenshots from the constructor.
		ApkMeta extra = app.getExtra();
		TextView statInfo = (TextView) findViewById(R.id.statLabel);
		statInfo.append(getResources().getString(R.string.app_version_colon) + app.getVersion() + "   "
				+ getResources().getString(R.string.size_colon) + PackageUtil.getSizeText(app)
				+ "\n");
		
		// Language mark 1 selects the Chinese-version note; any other value selects the English
		// one.
		if(app.getLangMark() == 1){
			statInfo.append(String.format(getResources().getString(R.string.app_lang_note),getResources().getString(R.string.version_zh)) + "\n");
		} else {
			statInfo.append(String.format(getResources().getString(R.string.app_lang_note),getResources().getString(R.string.version_en)) + "\n");
		}
		statInfo.append(getResources().getString(R.string.download_count_colon) + extra.getDownloadCount() + "   "
				+ getResources().getString(R.string.comment_count_colon) + extra.getCommentCount() + "\n");
		statInfo.append(getResources().getString(R.string.app_auth_time) + extra.getAuditTime());
		
		TextView introduceInfo = (TextView) findViewById(R.id.introduceLabel);
		// A null or blank introduction leaves the label empty.
		if (extra.getIntroduction() != null && extra.getIntroduction().trim().length() > 0) {
			String shortText = extra.getIntroduction();
			// Text longer than 150 characters goes through StringUtil.truncate with limit 150 and
			// gets "..." added. A 400-character introduction, for example, shows the shortened
			// form and reveals the expand button, whose clicks onClick handles.
			if (shortText.length() > 150) {
				shortText = StringUtil.truncate(shortText, 150) + "...";
				Button button = (Button) findViewById(R.id.introduceExpandBtn);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(this);
			}

			introduceInfo.append(getResources().getString(R.string.app_introduce_title) + "\n");
			introduceInfo.append(shortText);
		}

		TextView imprintInfo = (TextView) findViewById(R.id.imprintLabel);
		// Unlike the introduction label, the imprint label is made visible only when there is
		// non-blank imprint text.
		if (extra.getImprint() != null && extra.getImprint().trim().length() > 0) {
			imprintInfo.setVisibility(View.VISIBLE);
			String shortText = extra.getImprint();
			if (shortText.length() > 150) {
				shortText = StringUtil.truncate(shortText, 150) + "...";
				Button button = (Button) findViewById(R.id.imprintExpandBtn);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(this);
			}
			imprintInfo.append(getResources().getString(R.string.app_imprint_title) + "\n");
			imprintInfo.append(shortText);
		}
	}

	private void fillOtherApps() {
		// When the page was opened from search, a recommendation or elsewhere, the section is set
		// to GONE and no tab is built.
		if (fromSearch || fromRecommend || fromOther) {
			findViewById(R.id.otherAppLayout).setVisibility(View.GONE);
			return;
		}
		// Otherwise a tab for this app is added that fills the section's width, with its height
		// wrapping the content.
		AppTabView otherAppView = new AppTabView(getContext());
		((LinearLayout) findViewById(R.id.otherAppLayout)).addView(otherAppView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		otherAppView.setApp(app);
	}

	private void updateUpdateState() {
		if (app != null) {
			View updateStateLayout = findViewById(R.id.updateStateLaoyout);
			CheckBox updateCheckBox = (CheckBox) updateStateLayout.findViewById(R.id.updateStateCheckBox);
			// The task queue is asked for a record of this package; if there is none, the
			// update-state row stays hidden.
			SoftwareRecord record = marketApp.getTaskQueue().findRecord(app.getPackageName(), true);
			if (record != null) {
				updateStateLayout.setVisibility(View.VISIBLE);
				// The box is checked when updates for the record are not ignored; clicks go to
				// onClick, which turns the new state into a message.
				updateCheckBox.setChecked(!marketApp.getTaskQueue().isUpdateIgnored(record));
				updateCheckBox.setOnClickListener(this);
			} else {
				updateStateLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == updateMessageWhat) {
			updateUpdateState();
			fillOtherApps();
		}
	}

	@Override
	public void onTaskResult(MarketTask task, ServiceException exception, Object data) {
		// Status 0 counts as a finished request. The icon is then read back from the image cache
		// rather than from data, so a cache miss leaves the placeholder set in loadIcon.
		if ((task instanceof ImageTask) && task.getStatus() == 0) {
			Drawable image = marketApp.getImageCache().getDrawable(app.getItemType(), app.getItemId());
			if (image != null) {
				ImageView iconView = (ImageView) findViewById(R.id.appSummaryView).findViewById(R.id.appIconView);
				iconView.setImageDrawable(image);
			}
		}
	}

	@Override
	public void onSelectionChanged(int action) {
		if (action == 101 || action == 100) {
			updateUpdateState();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.updateStateCheckBox) {
			Message message = Message.obtain();
			message.obj = app;
			if (((CheckBox) v).isChecked()) {
				// Checked (updates wanted) sends 131 and unchecked (updates ignored) 132, with the
				// app as obj.
				message.what = 131;
			} else {
				message.what = 132;
			}
			marketApp.sendMessage(message);
		} else if (v.getId() == R.id.introduceExpandBtn) {
			// The button's selected state records whether the full text is shown. The first click
			// shows the whole trimmed introduction and the shrink label; the next click truncates
			// it at 150 characters again and restores the expand label; the state flips at the end
			// of each click.
			Button expandBtn = (Button) v;
			TextView introduceInfo = (TextView) findViewById(R.id.introduceLabel);
			String shortText = app.getExtra().getIntroduction().trim();
			if (expandBtn.isSelected()) {
				shortText = StringUtil.truncate(shortText, 150) + "...";
				expandBtn.setText(getResources().getString(R.string.expand_btn));
			} else {
				expandBtn.setText(getResources().getString(R.string.shrink_btn));
			}
			// setText resets the label to the title before the body is appended, so repeated
			// toggles never stack text.
			introduceInfo.setText(getResources().getString(R.string.app_introduce_title) + "\n");
			introduceInfo.append(shortText);
			expandBtn.setSelected(!expandBtn.isSelected());
		} else if (v.getId() == R.id.imprintExpandBtn) {
			// Same toggle as the introduction button, applied to the imprint label.
			Button expandBtn = (Button) v;
			TextView imprintInfo = (TextView) findViewById(R.id.imprintLabel);
			String shortText = app.getExtra().getImprint().trim();
			if (expandBtn.isSelected()) {
				shortText = StringUtil.truncate(shortText, 150) + "...";
				expandBtn.setText(getResources().getString(R.string.expand_btn));
			} else {
				expandBtn.setText(getResources().getString(R.string.shrink_btn));
			}
			imprintInfo.setText(getResources().getString(R.string.app_imprint_title) + "\n");
			imprintInfo.append(shortText);
			expandBtn.setSelected(!expandBtn.isSelected());
		}
	}
}
