/*
 * Horizontal scroll view that turns onScrollChanged calls into started and stopped notifications
 * for an optional ScrollStateListener, comparing each horizontal offset with the previous one.
 */
package com.dorvevo.marketpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HCusScrollView extends HorizontalScrollView {

    /**
     * True between a reported start and the next reported stop, so each is reported once per
     * scroll.
     */
    private boolean scrolled;
    private ScrollStateListener scrollListener;

    public HCusScrollView(Context context) {
        super(context);
    }

    public HCusScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollStateListener(ScrollStateListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A step of at most 1 px while a scroll is active counts as stopped. A larger step while
        // idle counts as started.
        if (Math.abs(l - oldl) <= 1 && scrolled) {
            if (scrollListener != null) {
                scrollListener.onScrollStopped();
            }
            scrolled = false;
        } else if (!scrolled && Math.abs(l - oldl) > 1) {
            if (scrollListener != null) {
                scrollListener.onScrollStarted();
            }
            scrolled = true;
        }
    }

}
