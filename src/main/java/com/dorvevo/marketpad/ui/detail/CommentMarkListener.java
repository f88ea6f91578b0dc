/*
 * Handles a choice in the comment-mark dialog by turning the chosen item into a mark of 0 or 1. It
 * sends that mark for the given comment unless it equals the comment's current state.
 */
package com.dorvevo.marketpad.ui.detail;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dorvevo.marketmob.task.mark.CommentMarkTask;
import com.dorvevo.marketmob.data.AppInfo;
import com.dorvevo.marketpad.R;

class CommentMarkListener implements android.content.DialogInterface.OnClickListener {

	final CommentListView commentTab;
	private final AppInfo comment;
	private final CommentMarkTask task;

	CommentMarkListener(CommentListView commentTab, AppInfo comment,
			CommentMarkTask commentTask) {
		this.commentTab = commentTab;
		this.comment = comment;
		this.task = commentTask;
	}

	public void onClick(DialogInterface di, int which) {
		// Item 0 means mark 0; any other index means 1.
		int mark = which == 0 ? 0 : 1;
		// A repeated mark only shows a toast and leaves the dialog open.
		if (mark == comment.getState())
			Toast.makeText(
					commentTab.getContext(),
					commentTab.getResources().getString(
							R.string.cant_not_commit_same_cmark),
					100).show();
		else {
			comment.setProgress(mark);
			commentTab.appService.sendMark(commentTab, task, comment,
					comment.getAppId(), mark);
			di.dismiss();
		}
	}

}
