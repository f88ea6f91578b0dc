package com.dorvevo.marketpad;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.dorvevo.marketpad.ui.RecyclableView;

/**
 * Gallery adapter over screenshot URLs. Images come only from the frame's image cache, looked up
 * by the URL's hash.
 */
class ScreenshotAdapter extends BaseAdapter
{
  final AppScreenshotFrame frame;
  private String[] screenshotUrls;

  public ScreenshotAdapter(AppScreenshotFrame frame, String[] screenshotUrls)
  {
    this.frame = frame;
    this.screenshotUrls = screenshotUrls;
  }

  @Override
  public Drawable getItem(int position)
  {
    Drawable drawable = null;
    // A null URL slot yields no drawable, and getView then shows the placeholder.
    String url = this.screenshotUrls[position];
    if (url != null)
      drawable = this.frame.imageCache.getDrawable(11, url.hashCode());
    return drawable;
  }

  @Override
  public int getCount()
  {
    return this.screenshotUrls.length;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView;
    // Reuses a recycled view when given one. Only newly created views get the fill-parent gallery
    // layout params.
    if (convertView == null)
    {
      RecyclableView newView = new RecyclableView(this.frame);
      itemView = newView;
      newView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
          Gallery.LayoutParams.MATCH_PARENT));
    }
    else
    {
      itemView = convertView;
    }
    RecyclableView recyclableView = (RecyclableView)itemView;
    Drawable drawable = getItem(position);
    // falls back to the placeholder until the screenshot is cached
    if (drawable == null)
      recyclableView.setDrawable(this.frame.appContext.screenshotEmpty);
    else
      recyclableView.setDrawable(drawable);
    return itemView;
  }
}
