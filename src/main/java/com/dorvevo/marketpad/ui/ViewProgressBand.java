/*
 * RelativeLayout row with a title TextView on the left and a progress bar inflated from
 * band_progress on the right, hidden at first. The title comes from the XML attribute title as a
 * string resource, so this view can only be built with a non-null attribute set.
 */
package com.dorvevo.marketpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvevo.marketpad.R;

public class ViewProgressBand extends RelativeLayout {
    private ProgressBar progressBar;

    public ViewProgressBand(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView leftTextView = new TextView(context);
        leftTextView.setTextColor(context.getResources().getColor(R.color.app_info_title_text_color));
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.app_info_title_font_size));
        leftTextView.setId(494949);
        // Read with no namespace; a missing attribute falls back to R.string.unknow.
        int strId = attrs.getAttributeResourceValue(null, "title", R.string.unknow);
        leftTextView.setText(getResources().getString(strId));
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(leftTextView, leftParams);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null root, so the bar's layout params come only from rightParams below.
        progressBar = (ProgressBar) inflater.inflate(R.layout.band_progress, null);
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // These margins are raw pixels and are not scaled by screen density.
        rightParams.rightMargin = 20;
        rightParams.topMargin = 3;
        addView(progressBar, rightParams);
    }
}
