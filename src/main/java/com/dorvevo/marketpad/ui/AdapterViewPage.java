package com.dorvevo.marketpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvevo.marketmob.cache.ImageCache;
import com.dorvevo.marketmob.data.ListItem;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.ATaskMark;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.TaskList;
import com.dorvevo.marketpad.R;

import java.util.List;

/**
 * Paged list or grid page bound to one task mark: the header from createHeader, the AdapterView
 * from createContentView with the adapter from createAdapter, and a state band below them
 * (loading, failed with a retry button). The page asks its subclass for data through requestPage
 * when the bound task was never run, and again for the next page near the end of the list; the
 * results come back through onTaskResult and the adapter reads them from the caches.
 * The views are built on the first initView, setTask or attach, after the subclass constructor has
 * run.
 */
public abstract class AdapterViewPage extends BaseLinearLayout implements MarketMessageListener,
        ItemEventListener, AbsListView.OnScrollListener {
    /**
     * Null until the page is built; initView uses it as the built-once flag.
     */
    protected AdapterView contentView;
    /** Set while a next-page load runs, so scrolling does not ask again. */
    protected boolean loadingMore;
    /** The bound list task. */
    protected MarketTask task;
    public ImageCache imageLoader;
    /**
     * The adapter and the state band views stay null until initGrid runs.
     */
    private BaseAdapter listAdapter;
    private View stateView;
    private ProgressBar stateProgress;
    private TextView stateLabel;
    private Button retryButton;

    public AdapterViewPage(Context context) {
        super(context);
        // Set in every constructor, so the cache is there before any view is built.
        imageLoader = marketApp.getImageCache();
    }

    public AdapterViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = marketApp.getImageCache();
    }

    /**
     * search: the page sits inside a container (search or category page) that binds its task
     * later; it is built the same way.
     */
    public AdapterViewPage(Context context, boolean search) {
        super(context);
        imageLoader = marketApp.getImageCache();
    }

    protected abstract AdapterView createContentView();

    protected abstract BaseAdapter createAdapter();

    /** A band shown above the list; null for none. */
    protected View createHeader(Context context) {
        return null;
    }

    /** Builds the page once. */
    public void initView() {
        // A built page is left alone, so the repeat calls from setTask, getListAdapter, selectItem
        // and attach do nothing.
        if (contentView == null) {
            initGrid(getContext());
        }
    }

    protected void initGrid(Context context) {
        // Children go in as header, list, then state band, top to bottom.
        View header = createHeader(context);
        if (header != null) {
            addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        contentView = createContentView();
        listAdapter = createAdapter();
        contentView.setAdapter(listAdapter);
        contentView.setOnItemClickListener(new ItemClickForwarder(this));
        contentView.setOnItemLongClickListener(new ItemLongClickForwarder(this));
        // Only AbsListView subclasses report scrolling; other AdapterViews never load more pages
        // or request icons from scrolling.
        if (contentView instanceof AbsListView) {
            ((AbsListView) contentView).setOnScrollListener(this);
        }
        // Height 0 with weight 1: the list takes the space the header and the state band leave.
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Inflated without a parent, then added below the list; hidden until onTaskChanged shows a
        // running or failed task.
        stateView = inflate(context, R.layout.page_state_band, null);
        stateProgress = (ProgressBar) stateView.findViewById(R.id.stateProgress);
        stateLabel = (TextView) stateView.findViewById(R.id.stateLabel);
        retryButton = (Button) stateView.findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new RetryClickListener(this));
        stateView.setVisibility(View.GONE);
        addView(stateView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        // Builds the page on attach when neither initView nor setTask has run yet.
        initView();
        super.onAttachedToWindow();
    }

    public BaseAdapter getListAdapter() {
        // Built first, so a caller gets the adapter even before attach.
        initView();
        return listAdapter;
    }

    /**
     * Binds the list task and shows its data; a task that never ran is requested now, a running
     * one (started elsewhere, e.g. preloaded at the start) reports to this page.
     */
    public void setTask(MarketTask newTask) {
        // Only a different task clears loadingMore; binding the same task again just refreshes and
        // re-checks its status.
        if (newTask != task) {
            task = newTask;
            loadingMore = false;
        }
        // Built after the task is bound: adapters read their rows under the task.
        initView();
        refreshList();
        // Status 3 is requested now; status 1 is resumed with this page as listener.
        if (task != null && task.getStatus() == 3) {
            requestPage(task);
        } else if (task != null && task.getStatus() == 1
                && appService.resumeTask(this, task) == null) {
            // it finished meanwhile; its rows are in the cache now
            refreshList();
        }
        // The band is updated last, after any request above has changed the status.
        onTaskChanged(task);
    }

    public MarketTask getTask() {
        return task;
    }

    /**
     * Issues the service call for the next page of the task, with this page as listener.
     */
    protected void requestPage(MarketTask task) {
    }

    /**
     * The bound task's result refreshes the list and the state band; other results (icons)
     * refresh the list.
     */
    @Override
    public void onTaskResult(MarketTask resultTask, ServiceException error, Object result) {
        // Only the bound task's result clears loadingMore and changes the band; results of any
        // other task, icons included, just redraw the rows.
        if (resultTask == task) {
            loadingMore = false;
            // A result that is not a List, null included, skips onItemsLoaded but still refreshes.
            if (result instanceof List) {
                onItemsLoaded((List) result);
            }
            refreshList();
            onTaskChanged(resultTask);
        } else {
            refreshList();
        }
    }

    /** Called with the items of each page that arrives. */
    protected void onItemsLoaded(List items) {
    }

    /** The image request of one shown item (its icon); null for none. */
    protected MarketTask createRequest(ListItem item) {
        return null;
    }

    /**
     * Shows the state of the task in the band: running, failed with retry, or nothing.
     */
    protected void onTaskChanged(MarketTask shownTask) {
        // Before the page is built there is no band to update.
        if (stateView == null) {
            return;
        }
        // No task counts as status 3, which hides the band.
        int status = shownTask == null ? 3 : shownTask.getStatus();
        if (status == 1) {
            stateProgress.setVisibility(View.VISIBLE);
            stateLabel.setText(R.string.loading);
            retryButton.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            stateProgress.setVisibility(View.GONE);
            stateLabel.setText(R.string.common_fail_text);
            retryButton.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.VISIBLE);
        } else {
            stateView.setVisibility(View.GONE);
        }
    }

    /** The retry button: asks again for the bound task. */
    protected void retry() {
        if (task != null) {
            requestPage(task);
            onTaskChanged(task);
        }
    }

    /** Drops the task's state and loads it again from the first page. */
    protected void reload() {
        if (task != null) {
            // Reset comes before the refresh and the request, so the list redraws the dropped
            // state and the request starts from the first page.
            task.reset();
            loadingMore = false;
            refreshList();
            requestPage(task);
            onTaskChanged(task);
        }
    }

    public void refreshList() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for the next page when the task has one and none is loading; atEnd is true at the last
     * row, false some rows before it (then a failed page is not asked again).
     */
    public void loadMore(boolean atEnd) {
        // Only ATaskMark tasks know whether more pages exist; other tasks are never paged.
        if (!(task instanceof ATaskMark)) {
            return;
        }
        ATaskMark mark = (ATaskMark) task;
        // Status 1 blocks a second request while one runs; at the last row a failed page (status
        // 2) is asked for again.
        if (mark.getStatus() == 1 || !mark.hasMore() || (!atEnd && mark.getStatus() == 2)) {
            return;
        }
        requestPage(task);
        onTaskChanged(task);
    }

    /** Per-row look; grids set the column background. */
    public void setItemBackground(View view, int index) {
    }

    /** Selects a row as if it had been clicked. */
    public void selectItem(int position) {
        initView();
        int viewPosition = position;
        // ListView positions count its header views, so the row index is moved past them; other
        // AdapterViews take it as is.
        if (contentView instanceof ListView) {
            viewPosition += ((ListView) contentView).getHeaderViewsCount();
        }
        contentView.setSelection(viewPosition);
        handleItemClick(contentView, null, viewPosition, viewPosition);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        handleItemClick(parent, view, position, id);
    }

    @Override
    public void onItemLongClick(AdapterView parent, View view, int position, long id) {
        handleItemLongClick(parent, view, position, id);
    }

    protected void handleItemClick(AdapterView parent, View view, int position, long id) {
        // Positions outside the adapter's range are ignored; view is null when the call comes from
        // selectItem.
        if (position >= 0 && position < listAdapter.getCount()) {
            Object item = listAdapter.getItem(position);
            if (isItemEnabled(item)) {
                openApp(view, item);
            }
        }
    }

    protected void handleItemLongClick(AdapterView parent, View view, int position, long id) {
        if (position >= 0 && position < listAdapter.getCount()) {
            Object item = listAdapter.getItem(position);
            if (isItemEnabled(item)) {
                onLongClickItem(item);
            }
        }
    }

    /**
     * Subclasses can disable rows; by default only null items are skipped.
     */
    protected boolean isItemEnabled(Object item) {
        return item != null;
    }

    /** A click on an enabled item. */
    protected void openApp(View view, Object item) {
    }

    protected void onLongClickItem(Object item) {
    }

    /**
     * On idle: the last row asks for the next page, and the shown items get their requests.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The work is done once, when scrolling stops, not during the scroll.
        if (scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        int last = view.getLastVisiblePosition();
        // With no rows both sides are -1, so an empty list also asks for a page.
        if (last >= view.getCount() - 1) {
            loadMore(true);
        }
        TaskList requests = new TaskList();
        // The i < getCount() bound keeps the loop inside the rows even if the last visible
        // position runs past them.
        for (int i = view.getFirstVisiblePosition(); i <= last && i < view.getCount(); i++) {
            Object item = view.getItemAtPosition(i);
            if (item instanceof ListItem) {
                MarketTask request = createRequest((ListItem) item);
                // Requests already executed are not sent again.
                if (request != null && !request.isExecuted()) {
                    requests.addTask(request);
                }
            }
        }
        // No visible item needs an image, so no service call is made.
        if (requests.getTasks().size() > 0) {
            appService.loadIcons(this, requests, null);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
