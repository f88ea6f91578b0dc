/*
 * Comment page for one app: a header form lets the user rate and comment, and the list below pages
 * through comments. Pages load through requestPage via appService.loadComments, and submissions go
 * through submitComment. Marks on a tapped comment go through a dialog handled by
 * CommentMarkListener. Results for all three arrive in onTaskResult; after the base handling, it
 * shows a toast and refreshes the list for submissions and marks.
 */
package com.dorvevo.marketpad.ui.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.AppInfo;
import com.dorvevo.marketmob.data.ListItem;
import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.mark.CommentListTask;
import com.dorvevo.marketmob.task.mark.CommentMarkTask;
import com.dorvevo.marketmob.task.mark.CommitCommentTask;
import com.dorvevo.marketmob.task.mark.ImageTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.base.ListBasePage;

public class CommentListView extends ListBasePage implements View.OnClickListener {
	AppDetail app;
	private View headView;

	public CommentListView(Context context, AppDetail app) {
		super(context);
		this.app = app;
	}

	/**
	 * Packs the comment into an AppInfo: position holds the app id, name the account name,
	 * packageName the formatted current time, rating the stars and filePath the text. The same
	 * object is passed as both of the last two arguments to commitComment.
	 */
	private void submitComment(float rating, String suggestion) {
		AppInfo info = new AppInfo();
		info.setPosition(app.getId());
		info.setName(marketApp.getSettings().getAccount().getName());
		info.setPackageName(PackageUtil.formatTime(System.currentTimeMillis()));
		info.setRating(rating);
		info.setFilePath(suggestion);
		appService.commitComment(this, appManager.createCommitCommentTask(app.getId()), info, info);
	}

	/**
	 * Prefills the form with the earlier comment when one is given, so it can be edited; the
	 * submit button gets this view as listener in every case.
	 */
	private void fillCommentForm(View root, AppInfo info) {
		Button button = (Button) root.findViewById(R.id.submitComment);
		button.setOnClickListener(this);
		EditText content = (EditText) root.findViewById(R.id.commentContentField);
		if (info != null) {
			content.setText(info.getFilePath());
			((RatingBar) root.findViewById(R.id.commentRatingBar)).setRating(info.getRating());
		}
	}

	@Override
	protected ImageTask createRequest(ListItem page) {
		// null means the base page builds no request itself; loading goes through requestPage.
		return null;
	}

	@Override
	protected void openApp(View view, Object item) {
		// While a mark request for this comment is still running, only a toast appears; otherwise
		// a dialog titled with the comment's name field lists the mark choices.
		AppInfo info = (AppInfo) item;
		CommentMarkTask markTask = appManager.createCommentMarkTask(info.getPosition());
		if (appService.isRunning(markTask)) {
			Toast.makeText(getContext(), getResources().getString(R.string.wait_for_commit_comment_mark), 100).show();
		} else {
			new AlertDialog.Builder(getContext()).setTitle(info.getName())
					.setItems(R.array.app_comment_mark, new CommentMarkListener(this, info, markTask)).create().show();
		}
	}

	@Override
	protected void setupListView(ListView view) {
		view.setSelector(R.drawable.app_list_selector);
		view.setDividerHeight(0);
		view.setCacheColorHint(0);
	}

	@Override
	protected void requestPage(MarketTask task) {
		// Asks for the page that the task's PageState names as next, using its page size.
		CommentListTask jsonTask = (CommentListTask) task;
		PageState state = jsonTask.getPageState();
		appService.loadComments(this, jsonTask, jsonTask.getAppId(), state.getNextPage(), state.getPageSize());
	}

	@Override
	public void onTaskResult(MarketTask task, ServiceException exception, Object data) {
		// The base page handles its own results first; the branches below only add feedback for
		// submit and mark tasks.
		super.onTaskResult(task, exception, data);
		if (task instanceof CommitCommentTask) {
			if (task.getStatus() == 0) {
				Toast.makeText(getContext(), getResources().getString(R.string.commit_comment_success), 100).show();
			} else {
				Toast.makeText(getContext(), getResources().getString(R.string.commit_comment_fail), 100).show();
			}
			// Re-enables the button that onClick disabled before submitting, whether or not the
			// submission succeeded.
			findViewById(R.id.submitComment).setEnabled(true);
			refreshList();
		} else if (task instanceof CommentMarkTask) {
			if (task.getStatus() == 0) {
				Toast.makeText(getContext(), getResources().getString(R.string.commit_comment_mark_success), 100)
						.show();
			} else {
				Toast.makeText(getContext(), getResources().getString(R.string.commit_comment_mark_fail), 100).show();
			}
			refreshList();
		}
	}

	@Override
	protected boolean isItemEnabled(Object item) {
		// openApp casts every item to AppInfo, so only rows of that type are enabled.
		return item instanceof AppInfo;
	}

	@Override
	protected void configureListView(ListView view) {
		// headView is kept because onClick reads the rating and text from it; the submit listener
		// is attached inside it here.
		headView = LayoutInflater.from(getContext()).inflate(R.layout.my_comment_head, null);
		view.addHeaderView(headView);
		if (app != null) {
			fillCommentForm(headView, app.getDownloadInfo());
		}
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new CommentAdapter(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submitComment) {
			// Submission requires the app state from the task queue to be 1. After that the rating
			// must be above 0, and a comment identical to the earlier one is refused. For example,
			// an earlier 4-star "Nice" sent again as 4 stars with "Nice" is rejected, while
			// changing either field lets it through.
			if (marketApp.getTaskQueue().getAppState(app) != 1) {
				Toast.makeText(marketApp, R.string.commit_comment_suggest_1, 200).show();
			} else {
				float rating = ((RatingBar)headView.findViewById(R.id.commentRatingBar)).getRating();
				if (rating <= 0) {
					Toast.makeText(marketApp, R.string.commit_comment_suggest_2, 200).show();
				} else {
					EditText textView = (EditText)headView.findViewById(R.id.commentContentField);
					String suggestion = textView.getText().toString().trim();
					
					AppInfo info = app.getDownloadInfo();
					if (info != null && info.getRating() == rating && suggestion != null
							&& suggestion.equals(info.getFilePath())) {
						Toast.makeText(marketApp, R.string.cant_not_commit_same, 200).show();
					} else {
						// The button stays disabled until onTaskResult gets the commit result, so
						// no second submission can start in between.
						v.setEnabled(false);
						submitComment(rating, suggestion);
						Toast.makeText(marketApp, R.string.wait_for_commenting, 100).show();
					}
				}
			}
		}
	}
}
