/*
 * Reorders the category tree list from the result and stores it in the data cache.
 */
package com.dorvevo.marketmob.handler;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.data.TreeNode;

import java.util.List;

public class ListReorderHandler extends StatefulResultHandler {

	public ListReorderHandler(AMApplication application,
			MarketMessageListener listener) {
		super(application, listener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TaskMessage message) {
		List<TreeNode> items = (List<TreeNode>) message.getResult();
		if (items != null) {
			// move the third entry to the second position
			TreeNode timeline = (TreeNode) items.remove(2);
			items.add(1, timeline);
			this.cache.putCategoryTree(items);
		}
	}
}
