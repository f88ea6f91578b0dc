package com.dorvevo.marketpad.ui;

import android.view.View;

/**
 * The retry button of a page's state band.
 */
class RetryClickListener implements View.OnClickListener {
    final AdapterViewPage page;

    RetryClickListener(AdapterViewPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // retry does nothing while the page has no task.
        page.retry();
    }
}
