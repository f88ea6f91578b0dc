/*
 * Displays a static ad read from the memory cache under "static_ad_info"; the entry is removed on
 * read, and without it the activity finishes at once. The title shows the CachedFile's remote URL
 * and the body shows its checksum text. The first himarket: link and the first http: link in that
 * text become URLSpans made tappable by LinkMovementMethod.
 */
package com.dorvevo.marketpad;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.widget.TextView;

import com.dorvevo.marketmob.TaskObserver;
import com.dorvevo.marketmob.data.CachedFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StaticADFrame extends MarketActivity {

	private void showStaticAd(){
		CachedFile staticAdInfo = (CachedFile)appContext.getMemCache().get("static_ad_info");
		if(staticAdInfo != null){
			appContext.getMemCache().remove("static_ad_info");
			((TextView)findViewById(R.id.titleLabel)).setText(staticAdInfo.getRemoteUrl());
	        try {
	        	TextView messageTextView = (TextView)findViewById(R.id.desLabel);
	            String source = staticAdInfo.getChecksum();
	            SpannableString spannableString = new SpannableString(source);
				// only the first match of each link pattern becomes clickable
				Pattern himarketPattern = Pattern.compile("himarket:\\S*");
				Matcher himarketMatcher = himarketPattern.matcher(spannableString);
				if (himarketMatcher.find()) {
					int i = himarketMatcher.start();
					int j = himarketMatcher.end();
					// The spannable holds the same characters as source, so the matcher's indices
					// slice source directly.
					String himarketLink = source.substring(i, j);
					URLSpan himarketSpan = new URLSpan(himarketLink);
					// Text typed at either edge is not linked.
					spannableString.setSpan(himarketSpan, i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// The colon must follow "http" directly, so a link starting with https: is not
				// matched.
				Pattern httpPattern = Pattern.compile("http:\\S*");
				Matcher httpMatcher = httpPattern.matcher(spannableString);
				if (httpMatcher.find()) {
					int k = httpMatcher.start();
					int l = httpMatcher.end();
					String httpLink = source.substring(k, l);
					URLSpan httpSpan = new URLSpan(httpLink);
					spannableString.setSpan(httpSpan, k, l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				messageTextView.setText(spannableString);
				// Without LinkMovementMethod the spans would display but taps would not open them.
				messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
			} catch (Exception e) {
				// Any exception is only logged; the title is already set and the body keeps its
				// layout text.
				e.printStackTrace();
			}
	        
		}else{
			finish();
		}
	}
	
	@Override
	protected TaskObserver getMarketContext() {
		return appContext;
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.static_ad);
        showStaticAd();
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		// The same three menu items hidden in QuickSearchFrame are hidden here before the
		// superclass runs.
		menu.findItem(R.id.logoutMenuItem).setVisible(false);
		menu.findItem(R.id.appSearchItem).setVisible(false);
		menu.findItem(R.id.shareMenuItem).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
    }
}
