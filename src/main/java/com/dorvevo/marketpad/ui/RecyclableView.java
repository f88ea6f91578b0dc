package com.dorvevo.marketpad.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image view for large pictures (screenshots) that lets go of its picture in recycle() when the
 * screen that shows it closes.
 */
public class RecyclableView extends ImageView {
    public RecyclableView(Context context) {
        super(context);
        // FIT_CENTER shows the whole picture scaled to fit, keeping its aspect.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setDrawable(Drawable d) {
        setImageDrawable(d);
    }

    /**
     * Drops the picture so its bitmap can be freed; the image cache itself is told by the screen
     * (message 507). The view shows nothing afterwards.
     */
    public void recycle() {
        // Only the reference is dropped; the bitmap itself is not recycled here.
        setImageDrawable(null);
    }
}
