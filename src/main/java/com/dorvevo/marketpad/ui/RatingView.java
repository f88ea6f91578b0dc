/*
 * TextView whose background drawable reflects an integer rating, read from the XML attribute
 * rating or given later through setRating.
 */
package com.dorvevo.marketpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvevo.marketpad.R;

public class RatingView extends TextView {
    private int rating;

    public RatingView(Context context) {
        // This constructor sets no background until setRating is called.
        super(context);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read with no namespace, defaulting to 0; attrs must be non-null here.
        rating = attrs.getAttributeIntValue(null, "rating", 0);
        setBackgroundResource(getRatingBackground(rating));
    }

    /**
     * Ratings 1 to 9 pick stepped backgrounds and 10 the full one; 0, negatives and values above
     * 10 fall back to rating_bg.
     */
    private int getRatingBackground(int rating) {
        switch (rating) {
        case 1:
            return R.drawable.rating_bg_1;
        case 2:
            return R.drawable.rating_bg_2;
        case 3:
            return R.drawable.rating_bg_3;
        case 4:
            return R.drawable.rating_bg_4;
        case 5:
            return R.drawable.rating_bg_5;
        case 6:
            return R.drawable.rating_bg_6;
        case 7:
            return R.drawable.rating_bg_7;
        case 8:
            return R.drawable.rating_bg_8;
        case 9:
            return R.drawable.rating_bg_9;
        case 10:
            return R.drawable.rating_full_bg;
        default:
            return R.drawable.rating_bg;
        }
    }

    public void setRating(int rating) {
        this.rating = rating;
        setBackgroundResource(getRatingBackground(rating));
    }
}
