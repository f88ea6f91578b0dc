/*
 * Search box that shows cached search history in its dropdown when empty and cached suggestions
 * for the typed keyword otherwise. Each edit empties the list, and afterTextChanged posts the new
 * text as message 10 to a SearchDelayHandler 300 ms later, cancelling any earlier one.
 * onTaskResult shows suggestions from the cache only when the finished SearchTask's keyword still
 * equals lastQuery. suppressSearch, set by setTextSilently and replaceText, keeps programmatic
 * text from scheduling a search and is cleared at the end of afterTextChanged.
 */
package com.dorvevo.marketpad.ui;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.cache.DataCache;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.ServiceManager;
import com.dorvevo.marketmob.task.DataManager;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.SearchTask;

import java.util.ArrayList;
import java.util.List;

public class SearchNotField extends AutoCompleteTextView implements TextWatcher, View.OnClickListener, MarketMessageListener {
    private AMApplication app = AMApplication.getInstance();
    DataCache cache = app.getDataCache();
    ServiceManager serviceManager = app.getServiceManager();
    DataManager dataManager = app.getDataManager();

    private SearchDelayHandler delayHandler = new SearchDelayHandler(this);
    private SearchSuggestAdapter historyAdapter;
    /**
     * Set just before a programmatic text change so the next afterTextChanged skips scheduling;
     * reset in that same call.
     */
    private boolean suppressSearch;
    private SearchTextCallback textCallback;
    /**
     * Text seen by the last afterTextChanged, used both to skip unchanged text and to drop results
     * for older keywords.
     */
    String lastQuery;
    SearchTask searchRequest;

    public SearchNotField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        addTextChangedListener(this);
        historyAdapter = new SearchSuggestAdapter(this);
        setAdapter(historyAdapter);
    }

    /**
     * 显示历史记录
     */
    private void showHistory() {
        // History is cached under SEARCH_KEY_HISTORY; with no entry the dropdown is left as it is.
        List<CharSequence> history = cache.getCachedList("SEARCH_KEY_HISTORY");
        if (history != null) {
            historyAdapter.setItems(history);
            showDropDown();
        }
    }

    /**
     * 显示建议
     */
    private void showSuggestions(List suggestions) {
        historyAdapter.setItems(suggestions);
        showDropDown();
    }

    private void clearSuggestions() {
        historyAdapter.setItems(new ArrayList<CharSequence>());
        dismissDropDown();
    }

    @Override
    public void onTaskResult(MarketTask task, ServiceException ex, Object result) {
        // Only search tasks with status 0 count; ex and result are ignored and the suggestions are
        // read back from the cache by keyword.
        if (task instanceof SearchTask && task.getStatus() == 0) {
            SearchTask searchTask = (SearchTask) task;
            // 只显示与当前输入一致的关键字的建议
            if (lastQuery != null && lastQuery.equals(searchTask.getKeyword())) {
                List suggestions = cache.getCachedList(searchTask.getKeyword());
                if (suggestions != null) {
                    showSuggestions(suggestions);
                }
            }
        }
    }

    public void setTextCallback(SearchTextCallback callback) {
        textCallback = callback;
    }

    /**
     * setText runs the text watcher synchronously, so the flag covers exactly this change.
     */
    public void setTextSilently(CharSequence text) {
        suppressSearch = true;
        setText(text);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (delayHandler != null) {
            // 当关键字不为空且不等于最后一次时，才查找
            if (editable != null && editable.length() > 0 && !suppressSearch) {
                // Typing a and then ab within 300 ms removes the first message, so only ab is
                // sent, 300 ms after the last keystroke.
                if (!editable.toString().equals(lastQuery)) {
                    delayHandler.removeMessages(10);
                    Message msg = Message.obtain();
                    msg.what = 10;
                    msg.obj = editable.toString();
                    delayHandler.sendMessageDelayed(msg, 300);
                }
            } else if (editable == null || editable.length() == 0) {
                // Empty text shows history instead of searching.
                showHistory();
            } else {
                // Suppressed non-empty text cancels any search still pending.
                delayHandler.removeMessages(10);
            }
            // Updated in every branch, so a silent change also becomes the reference for matching
            // results.
            lastQuery = editable.toString();
        }
        suppressSearch = false;
    }

    /**
     * Every edit empties and closes the dropdown before the new text arrives; history or
     * suggestions come back later.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 清空上次的结果
        clearSuggestions();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View view) {
        if (view == this) {
            AutoCompleteTextView textview = (AutoCompleteTextView) view;
            if (textview.getText() == null || textview.getText().length() == 0) {
                // Tapping an empty field reopens the history list.
                showHistory();
            }
            // 如果popuwindow没有在显示,而且已获得焦点，而且光标在文本的尾部，则显示popup
            else if (!isPopupShowing() && isFocused()) {
                if (textview.getSelectionStart() == textview.getSelectionEnd()
                        && textview.getSelectionEnd() == textview.getText().length()) {
                    showDropDown();
                }
            }
        }
    }

    @Override
    protected void replaceText(CharSequence text) {
        // Runs when the user picks a dropdown entry; the flag stops that text from starting
        // another search, and textCallback then receives it.
        suppressSearch = true;
        super.replaceText(text);
        if (textCallback != null) {
            textCallback.onSearchText(text);
        }
    }

}
