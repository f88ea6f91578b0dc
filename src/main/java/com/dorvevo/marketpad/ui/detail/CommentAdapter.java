/*
 * Adapts the app's related-item list into comment rows, binding each AppInfo entry to labels
 * through a per-row holder. It asks the owning CommentListView for more data as the user scrolls
 * near the end. The adapter keeps no data of its own: getCount and getItem both read
 * commentTab.app.getRelatedItems() on every call.
 */
package com.dorvevo.marketpad.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.data.AppInfo;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.RatingView;

class CommentAdapter extends BaseAdapter {

	final CommentListView commentTab;

	public CommentAdapter(CommentListView commentTab) {
		super();
		this.commentTab = commentTab;
	}

	/**
	 * Inflates a row without attaching it to parent and caches its child views in an
	 * ItemViewHolder stored as the view tag, which bindView reads back.
	 */
	protected View createView(ViewGroup parent) {
		// inflate
		LayoutInflater inflater = LayoutInflater.from(commentTab.getContext());
		View view = inflater.inflate(R.layout.comment_item, parent, false);

		// init holder
		ItemViewHolder holder = new ItemViewHolder(this);
		holder.author = (TextView) view.findViewById(R.id.authorLabel);
		holder.date = (TextView) view.findViewById(R.id.dateLabel);
		holder.content = (TextView) view.findViewById(R.id.contentLabel);
		holder.buttCount = (TextView) view.findViewById(R.id.buttLabel);
		holder.stampCount = (TextView) view.findViewById(R.id.stampLabel);
		holder.ratingBar = (RatingView) view.findViewById(R.id.commentRatingBar);
		holder.version = (TextView) view.findViewById(R.id.versionLabel);
		view.setTag(holder);

		return view;
	}

	@Override
	public AppInfo getItem(int position) {
		return (AppInfo) commentTab.app.getRelatedItems().get(position);
	}

	protected void bindView(View view, final AppInfo comment) {
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		String author = comment.getName();
		if (author == null || author.length() == 0)
			author = commentTab.getResources().getString(R.string.none_user);
		holder.author.setText(author);
		holder.date.setText(comment.getPackageName());
		holder.content.setText(comment.getFilePath());
		holder.buttCount.setText(comment.getDownloadCount() + "");
		holder.stampCount.setText(comment.getFileSize() + "");
		holder.ratingBar.setRating((int) comment.getRating());

		// The version label compares the app's own version with the comment's getIconUrl value.
		// Equal gives current_version, a null value gives an empty label, and anything else is
		// formatted into version_name_colon.
		if (commentTab.app.getVersion() != null
				&& commentTab.app.getVersion().equals(comment.getIconUrl()))
			holder.version.setText(commentTab.getResources().getString(
					R.string.current_version));
		else
			holder.version.setText(comment.getIconUrl() == null ? ""
					: commentTab.getResources().getString(
							R.string.version_name_colon, comment.getIconUrl()));
	}

	public int getCount() {
		return commentTab.app.getRelatedItems().size();
	}

	public long getItemId(int position) {
		// Ids are the row positions, not stable item ids.
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// There are two prefetch points. With 30 items, position 29 calls loadMore(true) and
		// position 20 calls loadMore(false). With fewer than 10 items only the last row triggers a
		// load.
		if (position == getCount() - 1)
			commentTab.loadMore(true);
		else if (position == getCount() - 10)
			commentTab.loadMore(false);

		// Recycled rows already carry an ItemViewHolder tag from createView, so only new rows are
		// inflated.
		if (view == null)
			view = createView(parent);
		AppInfo appComment = getItem(position);
		if (appComment != null)
			bindView(view, appComment);
		else
			AppLog.warn("AppCommentView", "can not find appComment: position = "
					+ position + " taskMark = " + commentTab.getTask());
		return view;
	}

}
