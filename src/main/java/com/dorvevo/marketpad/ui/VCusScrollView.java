/*
 * Vertical scroll view that reports scroll start and stop to an optional ScrollStateListener by
 * comparing each vertical offset with the previous one in onScrollChanged.
 */
package com.dorvevo.marketpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class VCusScrollView extends ScrollView {

    /**
     * True from a reported start until the matching stop, so neither is repeated.
     */
    private boolean scrolled;
    private ScrollStateListener scrollListener;

    public VCusScrollView(Context context) {
        super(context);
    }

    public VCusScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollStateListener(ScrollStateListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // For example, a move from offset 0 to 50 reports a start, and a later step from 300 to
        // 301 reports the stop.
        super.onScrollChanged(l, t, oldl, oldt);
        // At most 1 px of movement while scrolled reports a stop. A larger change after idle
        // reports a start.
        if (Math.abs(t - oldt) <= 1 && scrolled) {
            if (scrollListener != null) {
                scrollListener.onScrollStopped();
            }
            scrolled = false;
        } else if (!scrolled && Math.abs(t - oldt) > 1) {
            if (scrollListener != null) {
                scrollListener.onScrollStarted();
            }
            scrolled = true;
        }
    }
}
