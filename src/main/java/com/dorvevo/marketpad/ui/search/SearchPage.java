/*
 * Hosts the app search screen, switching between the tag hint page and a result list, both built
 * by createPage. Every search path ends in search(): Enter, the search button, a tapped tag
 * (message 570), the text callback, quickSearch and searchFirstItem. search() stores keyword and
 * searchType, shows the result page and attaches an AppSearchTask to the SearchResultAdapter. The
 * adapter reads those two fields back when it requests pages and highlights matches, and it writes
 * resultStateLabel as the task changes.
 */
package com.dorvevo.marketpad.ui.search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.task.mark.AppSearchTask;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.BaseLinearLayout;
import com.dorvevo.marketpad.ui.DialogHost;
import com.dorvevo.marketpad.ui.ResultPageView;
import com.dorvevo.marketpad.ui.SearchNotField;
import com.dorvevo.marketpad.ui.SearchTextCallback;
import com.dorvevo.marketpad.ui.app.AppListBase;

import java.util.ArrayList;

public class SearchPage extends ResultPageView implements View.OnClickListener, SearchTextCallback {
	/**
	 * Search type codes passed to appManager.getSearchTask and, through SearchResultAdapter, to
	 * appService.searchApps; getSearchHint switches on the literal values 1 to 4.
	 */
	public static final int SEARCH_TYPE_FUZZY = 5;
	public static final int SEARCH_TYPE_APP_AUTHOR = 3;
	public static final int PAGE_TYPE_RESULT_LIST = 1;
	public static final int SEARCH_TYPE_APP_NAME = 1;
	public static final int SEARCH_TYPE_APP_INTRO = 2;
	public static final int SEARCH_TYPE_PKGNAME = 4;
	public static final int PAGE_TYPE_SEARCH_HINT = 2;

	SearchNotField keywordEditor;
	TextView resultStateLabel;

	/**
	 * Trimmed text and type of the last search; SearchResultAdapter reads both, and the search
	 * button and Enter key reuse searchType.
	 */
	String keyword;
	int searchType = SEARCH_TYPE_FUZZY;

	public SearchPage(Context context) {
		super(context);
		inflateLayout(R.layout.app_search_page);

		keywordEditor = (SearchNotField) findViewById(R.id.keyWordEditor);
		keywordEditor.setTextCallback(this);
		keywordEditor.setHint(getResources().getString(R.string.search_by_software_name));
		keywordEditor.setOnKeyListener(new SearchKeyListener(this));
		keywordEditor.addTextChangedListener(new KeywordTextWatcher(this));
		resultStateLabel = (TextView) findViewById(R.id.resultStateLabel);

		findViewById(R.id.searchButton).setOnClickListener(this);
		findViewById(R.id.searchClearBtn).setOnClickListener(this);
		if (!marketApp.getSettings().isVoiceSearchEnabled()) {
			findViewById(R.id.voiceSearchBtn).setVisibility(GONE);
		} else {
			findViewById(R.id.voiceSearchBtn).setOnClickListener(this);
		}

		((AutoCompleteTextView) findViewById(R.id.keyWordEditor)).setDropDownAnchor(R.id.dragDownAnthor);

		showPage(PAGE_TYPE_SEARCH_HINT);
	}

	/**
	 * Shows a toast and returns false for null or blank input; otherwise returns true. Order
	 * matters: showPage(PAGE_TYPE_RESULT_LIST) must run before getCurrentView, whose result is
	 * cast to SearchResultAdapter. The fields are stored before the task is attached because
	 * requestPage reads them.
	 */
	boolean search(String keyword, int searchType) {
		if ((keyword == null) || (keyword.trim().length() == 0)) {
			Toast.makeText(getContext(), getResources().getString(R.string.inpust_key_word), 80).show();
			return false;
		}
		keyword = keyword.trim();
		resultStateLabel.setText(R.string.search_result);
		showPage(PAGE_TYPE_RESULT_LIST);
		this.keyword = keyword;
		this.searchType = searchType;
		((InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(keywordEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		SearchResultAdapter lstAdpter = (SearchResultAdapter) getCurrentView();
		AppSearchTask searchTask = appManager.getSearchTask(searchType, keyword);
		// The adapter's task is reset and replaced only when appManager returns a different task
		// from the one it already holds.
		if (searchTask != lstAdpter.getTask()) {
			appService.resetTask(searchTask);
			lstAdpter.setTask(searchTask);
		}
		keywordEditor.setTextSilently(keyword);
		keywordEditor.setHint(getSearchHint(searchType));
		// The caret goes at the end of the keyword but never past 25: a 40 character keyword puts
		// it at 25, a 7 character one at 7.
		int select = (keyword.length() > 25 ? 25 : keyword.length());
		keywordEditor.setSelection(select);
		//save to search history
		marketApp.getDataCache().addRecord("SEARCH_KEY_HISTORY", keyword);
		return true;
	}

	/**
	 * Requests free form speech input. If no activity handles it, releases newer than ECLAIR_MR1
	 * get a dialog offering to download the voice search package, and older ones get a toast
	 * naming Build.VERSION.RELEASE.
	 */
	private void startVoiceSearch() {
		try {
			Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
			intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
			intent.putExtra("android.speech.extra.PROMPT", "\u5f00\u59cb\u8bed\u97f3");
			((Activity) getContext()).startActivityForResult(intent, 70002);
		} catch (ActivityNotFoundException ex) {
			boolean isFroyo = Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1;
			if (isFroyo) {
				TextView message = new TextView(getContext(), null, R.attr.alertDialogText);
				message.setText(getResources().getString(R.string.download_voice_search_plugin_prompt));
				new DialogHost(getContext(), R.style.customDialog).setView(message)
						.setTitle(getResources().getString(R.string.download_voice_search_plugin_prompt_title))
						.setPositiveButton(getResources().getString(R.string.ok), new VoiceSearchClickListener(this))
						.setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener(this)).create().show();
			} else {
				Toast
						.makeText(getContext(),
								String.format(getResources().getString(R.string.voice_search_not_supported),
										new Object[] { Build.VERSION.RELEASE }),
								Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Maps types 1 to 4 to their hint strings; any other type, including SEARCH_TYPE_FUZZY, leaves
	 * the hint empty.
	 */
	private String getSearchHint(int searchType) {
		String hint = "";

		switch (searchType) {
		case 4:
			hint = getResources().getString(R.string.search_by_software_package);
			break;
		case 1:
			hint = getResources().getString(R.string.search_by_software_name);
			break;
		case 3:
			hint = getResources().getString(R.string.search_by_software_author);
			break;
		case 2:
			hint = getResources().getString(R.string.search_by_software_introduce);
		}

		return hint;
	}

	/**
	 * With text present, the clear button gets search_field_bg_2 and this listener; when empty, it
	 * gets search_field_bg_3 and loses its listener, so tapping it does nothing.
	 */
	final void updateClearButton() {
		Button button = (Button) findViewById(R.id.searchClearBtn);
		if ((keywordEditor != null) && (keywordEditor.getText().length() > 0)) {
			button.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_field_bg_2));
			button.setOnClickListener(this);
		} else {
			button.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_field_bg_3));
			button.setOnClickListener(null);
		}
	}

	@Override
	protected int getTabIndex(View view) {
		return 0;
	}

	@Override
	protected View createPage(int pageType) {
		BaseLinearLayout page = null;
		switch (pageType) {
		case PAGE_TYPE_RESULT_LIST:
			page = new SearchResultAdapter(this, getContext());
			break;
		case PAGE_TYPE_SEARCH_HINT:
			page = new SearchHintPage(getContext());
			break;
		}
		return page;
	}

	@Override
	protected void onTabChanged(int currentPageType, Object extraMsg) {
		switch (currentPageType) {
		case PAGE_TYPE_RESULT_LIST:
			findViewById(R.id.resultStateLabel).setVisibility(View.VISIBLE);
			break;
		case PAGE_TYPE_SEARCH_HINT:
			findViewById(R.id.resultStateLabel).setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Reads the q parameter as key:word. The word is searched by author (pub), package (pname),
	 * name (name) or introduction (des); unknown keys do nothing. For q=pub:Foo this calls
	 * search("Foo", SEARCH_TYPE_APP_AUTHOR). A missing q or a value without a colon throws inside
	 * the try and is only printed; for name:a:b only "a" is searched.
	 */
	public void quickSearch(Uri uri) {
		try {
			String query = uri.getQueryParameter("q");
			AppLog.error("AppSearchPage", "quickAppSearch query: " + query);
			String[] params = query.split(":");
			String key = params[0];
			String word = params[1];
			if ("pub".equals(key))
				search(word, SearchPage.SEARCH_TYPE_APP_AUTHOR);
			else if ("pname".equals(key))
				search(word, SearchPage.SEARCH_TYPE_PKGNAME);
			else if ("name".equals(key))
				search(word, SearchPage.SEARCH_TYPE_APP_NAME);
			else if ("des".equals(key)) {
				search(word, SearchPage.SEARCH_TYPE_APP_INTRO);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// A 570 message carries the text of a tapped tag from TagCloudView and is searched by app
		// name; a null payload is ignored, and other codes go to the superclass.
		if (msg.what == 570) {
			if (msg.obj != null) {
				String keyword = (String) msg.obj;
				search(keyword, SearchPage.SEARCH_TYPE_APP_NAME);
			}
		} else {
			super.handleMessage(msg);
		}
	}

	@Override
	public void onSearchText(CharSequence i) {
		if (i != null) {
			search(i.toString(), SearchPage.SEARCH_TYPE_APP_NAME);
		}
	}

	/**
	 * The first item is searched with the current searchType; a null or empty list does nothing.
	 */
	public void searchFirstItem(ArrayList items) {
		if (items != null && items.size() > 0) {
			String item = (String) items.get(0);
			keywordEditor.setText(item);
			search(item, searchType);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back from the result list returns to the hint page and consumes the press; on the hint
		// page it returns false.
		if (getCurrentViewMark() == PAGE_TYPE_RESULT_LIST) {
			showPage(PAGE_TYPE_SEARCH_HINT);
			return true;
		}
		return false;
	}

	@Override
	public void onSelectionChanged(int lastSelection) {
		if (keywordEditor != null) {
			keywordEditor.clearFocus();
		}
		PackageUtil.hideSoftInput(getContext(), keywordEditor);
		this.updateClearButton();
		// if user clears the search result, bring back the hint page
		if (lastSelection == -9999 && (getCurrentViewMark() != PAGE_TYPE_SEARCH_HINT && keywordEditor == null
				|| keywordEditor.getText() == null || keywordEditor.getText().length() == 0)) {
			showPage(PAGE_TYPE_SEARCH_HINT);
		} else if (this.getCurrentViewMark() == PAGE_TYPE_RESULT_LIST) {
			AppListBase list = (AppListBase) this.getCurrentView();
			list.onSelectionChanged(lastSelection);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchButton:
			search(keywordEditor.getText().toString(), this.searchType);
			break;
		case R.id.voiceSearchBtn:
			startVoiceSearch();
			break;
		case R.id.searchClearBtn:
			// Clearing disables the clear button and returns to the hint page; the stored keyword
			// and searchType stay as they were.
			keywordEditor.setTextSilently("");
			updateClearButton();
			showPage(PAGE_TYPE_SEARCH_HINT);
			break;
		}
	}
}
