/*
 * Supplies tag strings to a single TagCloudView child. The constructor starts, resumes or skips
 * the AppTagsTask. When that task reports status 0, onTaskResult refills tags from the DataCache
 * and restarts the cloud. TagCloudView reads and shuffles tags, advances tagCursor and writes
 * touchDownX, so these package-private fields are state the two classes share.
 */
package com.dorvevo.marketpad.ui.search;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvevo.marketmob.cache.DataCache;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.AppTagsTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.ui.BaseLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppTagsView extends BaseLinearLayout implements MarketMessageListener {
	List tags = new ArrayList();

	float touchDownX = -1f;
	private DataCache tagStore;
	/**
	 * Starts at -1 because TagCloudView increments the cursor before each read, so the first tag
	 * used is index 0.
	 */
	int tagCursor = -1;

	private TagCloudView tagCloud;

	public AppTagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tagStore = marketApp.getDataCache();

		tagCloud = new TagCloudView(this, context);
		tagCloud.setId(555);
		addView(tagCloud);

		setNotGlobalFingerView(tagCloud);

		// Loads tags three ways: start the task if it never ran or failed, listen if it is still
		// running (state 1), otherwise read the cached result at once.
		AppTagsTask tagsTask = appManager.getAppTagsTask();
		if (!tagsTask.isExecuted() || tagsTask.isFailed()) {
			appService.loadTags(this, tagsTask, 0, 50);
		} else if (tagsTask.getStatus() == 1) {
			appService.resumeTask(this, tagsTask);
		} else {
			// While tags is still empty, TagCloudView.restart returns without animating, so
			// nothing is drawn until onTaskResult refills it.
			tags = tagStore.getTags();
		}
	}

	@Override
	public void onTaskResult(MarketTask task, ServiceException error, Object msgData) {
		if ((task instanceof AppTagsTask) && (task.getStatus() == 0)) {
			tags = tagStore.getTags();
			tagCloud.restart();
		}
	}

}
