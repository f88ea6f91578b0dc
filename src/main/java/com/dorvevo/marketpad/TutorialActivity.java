/*
 * Full-screen tutorial overlay that shows the image for the tutorial_mark extra, stretched to fit,
 * and closes on the first touch.
 */
package com.dorvevo.marketpad;

import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dorvevo.marketmob.TaskObserver;

public class TutorialActivity extends MarketActivity
{
  private void setTutorialImage(ImageView imageView, String tutorialMark)
  {
    // tu_software_install and tu_newst share one image. A missing or unknown mark finishes the
    // activity at once.
    if ("tu_stag_finger".equals(tutorialMark))
      imageView.setImageResource(R.drawable.tu_stag_finger);
    else if ("tu_software_install".equals(tutorialMark))
      imageView.setImageResource(R.drawable.tu_handle_finger);
    else if ("tu_newst".equals(tutorialMark))
      imageView.setImageResource(R.drawable.tu_handle_finger);
    else
      finish();
  }

  @Override
  protected TaskObserver getMarketContext()
  {
    return this.appContext;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ImageView imageView = new ImageView(this);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    setContentView(imageView);
    setTutorialImage(imageView, getIntent().getStringExtra("tutorial_mark"));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Returning true with no items added leaves the options menu empty.
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    return true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Any touch event, including the first down event, closes the overlay.
    finish();
    return super.onTouchEvent(event);
  }
}
