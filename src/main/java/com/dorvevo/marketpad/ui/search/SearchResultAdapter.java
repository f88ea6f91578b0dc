/*
 * Acts as SearchPage's result list: it fetches pages of the attached AppSearchTask, binds each
 * AppDetail into a row and reports task status in the page's resultStateLabel. It keeps no search
 * state of its own. keyword and searchType are read from owner on every call, so SearchPage.search
 * must set them first.
 */
package com.dorvevo.marketpad.ui.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.task.mark.ATaskMark;
import com.dorvevo.marketmob.task.mark.AppSearchTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.app.AppViewHolder;
import com.dorvevo.marketpad.ui.app.AppListBase;

class SearchResultAdapter extends AppListBase {

	final SearchPage owner;

	public SearchResultAdapter(SearchPage page, Context context) {
		super(context, true);
		owner = page;
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void requestPage(MarketTask task) {
		AppSearchTask searchTask = (AppSearchTask) task;
		PageState pageState = searchTask.getPageState();
		// Page number and page size come from the task's PageState; type and keyword come from
		// owner.
		appService.searchApps(this, searchTask, owner.searchType, owner.keyword, pageState.getNextPage(), pageState.getPageSize());
	}

	@Override
	protected void bindApp(AppViewHolder holder, AppDetail app) {
		// Name searches color the first case-insensitive match of the keyword. For example, "cam"
		// in "My Camera" gives idx 3, and characters 3 to 6 are colored with app_search_highlight.
		// With no match, the plain name is shown.
		if ((owner.searchType == SearchPage.SEARCH_TYPE_APP_NAME)) {
			String name = app.getName();
			int idx = name.toLowerCase().indexOf(owner.keyword.toLowerCase());
			if (idx >= 0) {
				SpannableStringBuilder style = SpannableStringBuilder.valueOf(name);
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_search_highlight)), idx, idx + owner.keyword.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.nameLabel.setText(style);
			} else {
				holder.nameLabel.setText(name);
			}
		} else {
			holder.nameLabel.setText(app.getName());
		}
		// Author searches highlight the author the same way; for any other type, both labels show
		// plain text.
		if ((owner.searchType == SearchPage.SEARCH_TYPE_APP_AUTHOR)) {
			String name = app.getAuthor();
			int idx = name.toLowerCase().indexOf(owner.keyword.toLowerCase());
			if (idx >= 0) {
				SpannableStringBuilder style = SpannableStringBuilder.valueOf(name);
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_search_highlight)), idx, idx + owner.keyword.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.developerLabel.setText(style);
			} else {
				holder.developerLabel.setText(name);
			}
		} else {
			holder.developerLabel.setText(app.getAuthor());
		}
		holder.versionLabel.setText(getResources().getString(R.string.version_name_colon, new Object[] { app.getVersion() }));
		holder.ratingView.setRating(app.getSequence());
		// Only a langMark of 2 shows the version_en text; any other value sets the label to an
		// empty string, replacing whatever the holder showed before.
		if (app.getLangMark() == 2) {
			holder.langInfoLabel.setText(getResources().getString(R.string.version_en));
		} else {
			holder.langInfoLabel.setText("");
		}
		holder.sizeLabel.setText(PackageUtil.getInfoText(app));
		if (app.isPinned()) {
			holder.publicIconView.setVisibility(View.VISIBLE);
		} else {
			holder.publicIconView.setVisibility(View.GONE);
		}

		Drawable icon = imageLoader.getDrawable(app.getItemType(), app.getItemId());
		// When the image loader has no drawable for this item, the shared empty icon is shown.
		if (icon == null) {
			holder.iconView.setImageDrawable(marketApp.appEmptyIcon);
		} else {
			holder.iconView.setImageDrawable(icon);
		}
	}

	@Override
	protected void onTaskChanged(MarketTask task) {
		super.onTaskChanged(task);

		ATaskMark searchTask = (ATaskMark) task;
		// The label follows task status. Status 1 shows the keyword being searched, 0 shows the
		// total from the task's PageState, and 2 shows a failure message with the keyword. Other
		// statuses leave the label unchanged.
		int state = searchTask.getStatus();
		if (state == 1) {
			owner.resultStateLabel.setText(new StringBuilder(getResources().getString(R.string.search_for_key_word_colon))
					.append(owner.keyword).toString());
		} else if (state == 0) {
			owner.resultStateLabel.setText(String.format(getResources().getString(R.string.search_result_total),
					new Object[] { Integer.valueOf(searchTask.getPageState().getTotal()) }));
		} else if (state == 2) {
			owner.resultStateLabel.setText(String.format(getResources().getString(R.string.searching_key_word_fail),
					new Object[] { owner.keyword }));
		}
	}
}
