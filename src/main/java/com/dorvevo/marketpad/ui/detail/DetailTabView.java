/*
 * Hosts a two-tab detail screen for one app: tab 1 is an introduction page built with the source
 * flags, and tab 2 is a comment list with its own load task. Button clicks map to tab numbers
 * through getTabIndex, createPage builds the page for a number, and onTabChanged moves the
 * highlight. A fixed set of handler message codes is routed through onSelectionChanged, and
 * getContextId derives an id from the app.
 */
package com.dorvevo.marketpad.ui.detail;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.ResultPageView;

public class DetailTabView extends ResultPageView {

	private AppDetail app;
	private boolean fromRecommend;
	private boolean fromSearch;
	private boolean fromOther;

	private Button introduceButton;
	private Button commentButton;

	public DetailTabView(Context context, AppDetail appdetail,
			boolean fromRecommend, boolean fromSearch, boolean fromOther) {
		super(context);
		setOrientation(HORIZONTAL);
		this.fromRecommend = fromRecommend;
		this.fromSearch = fromSearch;
		this.fromOther = fromOther;
		inflateLayout(R.layout.detail_main_view);
		app = appdetail;
		// With a null app no tabs, buttons or page are set up, so only the inflated layout
		// remains.
		if (appdetail != null) {
			addTab(1);
			introduceButton = (Button) findViewById(R.id.introduceButton);
			addTabView(introduceButton);
			commentButton = (Button) findViewById(R.id.commentButton);
			addTab(2);
			addTabView(commentButton);
			showPage(1);
		}
	}

	private void setTabSelected(int tabId, boolean selected) {
		switch (tabId) {
		case 1:
			introduceButton.setSelected(selected);
			break;
		case 2:
			commentButton.setSelected(selected);
			break;
		}
	}

	@Override
	protected int getTabIndex(View view) {
		switch (view.getId()) {
		case R.id.introduceButton:
			return 1;
		case R.id.commentButton:
			return 2;
		}
		return -9999;
	}

	@Override
	protected View createPage(int tab) {
		BaseLinearLayout view = null;
		switch (tab) {
		case 1:
			view = new AppIntroduceView(getContext(), app, fromSearch,
					fromRecommend, fromOther);
			break;
		case 2:
			CommentListView commentListView = new CommentListView(getContext(),
					app);
			view = commentListView;
			commentListView.setTask(appManager.createCommentTask(app.getId()));
			break;
		}
		return view;
	}

	@Override
	protected void onTabChanged(int tabId, Object tabTag) {
		setTabSelected(getCurrentViewMark(), false);
		setTabSelected(tabId, true);
	}

	@Override
	public void handleMessage(Message msg) {
		final int what = msg.what;
		// These message codes go to the page on screen; all others go to the superclass handler.
		switch (what) {
		case 100:
		case 101:
		case 103:
		case 104:
		case 106:
		case 118:
		case 119:
		case 900:
			onSelectionChanged(what);
			break;
		default:
			super.handleMessage(msg);
		}
	}

	@Override
	public int getContextId() {
		// The id is the hash of the package name followed by the name, so two apps whose
		// concatenations are equal share an id. A missing app gives -49.
		return app == null ? -49
				: (app.getPackageName() + app.getName()).hashCode();
	}

}
