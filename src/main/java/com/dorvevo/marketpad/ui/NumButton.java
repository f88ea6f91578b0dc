/*
 * Button that draws a white count on a badge at its top right, inside the compound padding,
 * whenever the data cache holds a positive count for the update-list task.
 */
package com.dorvevo.marketpad.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.cache.DataCache;
import com.dorvevo.marketmob.task.mark.UpdateListTask;
import com.dorvevo.marketpad.R;

/**
 * 包含数字的Button
 */
public class NumButton extends Button {
    private Paint textPaint = new Paint();
    private UpdateListTask countKey;
    private DataCache countCache;
    private AMApplication app;

    public NumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setAntiAlias(true); // 抗锯齿
        textPaint.setTextSize(getResources().getDimension(R.dimen.num_button_font_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
        app = AMApplication.getInstance();
        // The cache key is fetched once here and reused by every onDraw.
        countKey = app.getDataManager().getUpdateListTask(false);
        countCache = app.getDataCache();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Read again on every draw; zero or a negative count draws nothing extra.
            int count = countCache.count(countKey);
            if (count > 0) {
                String countStr = String.valueOf(count);
                Drawable ds = getResources().getDrawable(R.drawable.num_bg);
                int top = getCompoundPaddingTop();
                // The badge's right edge sits at the right compound padding: a 200 px wide button
                // with 10 px padding and a 24 px wide badge gives left 166.
                int left = getWidth()
                        - getCompoundPaddingRight() - ds.getIntrinsicWidth();
                ds.setBounds(left, top, left + ds.getIntrinsicWidth(), top + ds.getIntrinsicHeight());
                ds.draw(canvas);
                textPaint.setColor(Color.WHITE);
                Rect rect = new Rect();
                textPaint.getTextBounds(countStr, 0, countStr.length(), rect);
                // x is the badge centre because the paint is centre-aligned. The baseline is top +
                // h - (h/2 - textHeight/2), so a 24 px badge and 10 px tall text put it at top +
                // 17.
                canvas.drawText(countStr, left + ds.getIntrinsicWidth() / 2, top + ds.getIntrinsicHeight()
                        - (ds.getIntrinsicHeight() / 2 - Math.abs(rect.top - rect.bottom) / 2), textPaint);
            }
        } catch (Exception e) {
            // Any exception is printed and only the badge is skipped; the button itself was
            // already drawn by super.
            e.printStackTrace();
        }
    }

}
