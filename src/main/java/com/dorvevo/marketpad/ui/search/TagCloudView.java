/*
 * Animates 13 tags from owner.tags into fixed slots around the view's center and turns a tap on
 * one into a keyword message. restart first stops any running thread by clearing running and
 * joining it. It then lays out the slots and picks each item's text, size, color and start point,
 * and starts a thread that steps the items toward their slots. Each step is followed by a redraw.
 * Item coordinates are relative to the center, which onDraw and onTouchEvent both translate to.
 */
package com.dorvevo.marketpad.ui.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketpad.R;

import java.util.Collections;
import java.util.Random;

class TagCloudView extends View implements Runnable {

	/**
	 * Volatile because restart writes it on the UI thread while run reads it on the animation
	 * thread.
	 */
	private volatile boolean running = true;
	private int tagColors[] = { -1840612, -1389008, -14226902, -14226712, -1424242, -4456606, -6818558, -11340382, 267748158 };

	/**
	 * Item i moves to slot i: slots 0 to 7 form an outer ring, 8 to 11 an inner ring, and 12 is
	 * the center.
	 */
	private TagItem tagItems[] = new TagItem[13];
	private float positionX[] = new float[13];
	private float positionY[] = new float[13];

	private int fontSize = getResources().getDimensionPixelOffset(R.dimen.TAGS_MFONT_SIZE);
	private int innerGapH = getResources().getDimensionPixelOffset(R.dimen.TAGS_INTER_H);
	private int innerGapB = getResources().getDimensionPixelOffset(R.dimen.TAGS_INTER_H_B);
	private int dragSlop = getResources().getDimensionPixelOffset(R.dimen.TAGS_DRAG_INTER) ;
	private int shadowOffset = getResources().getDimensionPixelOffset(R.dimen.TAGS_SHADOW_D);

	/**
	 * Set to 30 by populateTags and counted down in run. Each step is the distance divided by this
	 * count, so items reach their slots after 30 frames of 40 ms each.
	 */
	private int remainingFrames;
	private Random random = new Random();
	private Paint paint;
	private Thread animThread;

	final AppTagsView owner;

	public TagCloudView(AppTagsView paramAppTagsView, Context context) {
		super(context);
		owner = paramAppTagsView;
		paint = new Paint();
		paint.setAntiAlias(true);
		for (int i = 0; i < tagItems.length; i++) {
			tagItems[i] = new TagItem(this);
		}
	}

	/**
	 * segmentSize is 13 / 3 = 4, so slots 0 to 3 slide in horizontally at their own height, 4 to 7
	 * come diagonally from a corner, and 8 to 12 move vertically from the top or bottom edge. A
	 * step left unset is never used, because that coordinate already equals its target.
	 */
	private void setupHorizontalMotion(TagItem t, int widthOff, int heightOff, int pos, int segmentSize) {
		if (pos < segmentSize) {
			t.x = (t.targetX > 0 ? widthOff : -widthOff);
			t.stepX = Math.abs((t.targetX - t.x) / remainingFrames);
			t.y = t.targetY;
		} else if (pos < segmentSize * 2) {
			t.x = (t.targetX > 0 ? widthOff : -widthOff);
			t.y = (t.targetY > 0 ? heightOff : -heightOff);
			t.stepX = Math.abs((t.targetX - t.x) / remainingFrames);
			t.stepY = Math.abs((t.targetY - t.y) / remainingFrames);
		} else {
			t.x = t.targetX;
			t.y = (t.targetY > 0 ? heightOff : -heightOff);
			t.stepY = Math.abs((t.targetY - t.y) / remainingFrames);
		}
		// Outer ring slots get 1.5 times fontSize, inner ring slots 1.3, and the center 1.2.
		if (pos < 8) {
			t.size = 1.5f * fontSize;
		} else if (pos < 12) {
			t.size = 1.3f * fontSize;
		} else {
			t.size = 1.2f * fontSize;
		}
	}

	private void setupCenterMotion(TagItem t, int widthOff, int heightOff, int pos, int segmentSize) {
		t.x = 0;
		t.y = 0;
		t.stepX = Math.abs((t.targetX - t.x) / remainingFrames);
		t.stepY = Math.abs((t.targetY - t.y) / remainingFrames);
		if (pos < 8) {
			t.size = 1.5f * fontSize;
		} else if (pos < 12) {
			t.size = 1.3f * fontSize;
		} else {
			t.size = 1.2f * fontSize;
		}
	}

	private void setupEdgeMotion(TagItem t, int widthOff, int heightOff, int pos, int segmentSize) {
		t.x = (t.targetX > 0 ? widthOff : -widthOff);
		t.y = (t.targetY > 0 ? heightOff : -heightOff);
		t.stepX = Math.abs((t.targetX - t.x) / remainingFrames);
		t.stepY = Math.abs((t.targetY - t.y) / remainingFrames);
		if (pos < 8) {
			t.size = 1.5f * fontSize;
		} else if (pos < 12) {
			t.size = 1.3f * fontSize;
		} else {
			t.size = 1.2f * fontSize;
		}
	}

	/**
	 * Slots lie every 45 degrees on an ellipse with radii centerX - innerGapH and centerY -
	 * innerGapH; the inner four use 45, 135, 225 and 315 degrees with innerGapB. For a 400 by 300
	 * view with innerGapH 50, slot 0 is (150, 0) and slot 2 is about (0, 100).
	 */
	private void computePositions() {
		int tagPos = 0;
		int w = getWidth();
		int h = getHeight();
		int centerX = w / 2;
		int centerY = h / 2;
		for (int i = 0; i < 8; i++) {
			positionX[tagPos] = (float) ((centerX - innerGapH) * Math.cos(Math.toRadians(45 * i)));
			positionY[tagPos] = (float) ((centerY - innerGapH) * Math.sin(Math.toRadians(45 * i)));
			tagPos++;
		}

		for (int i = 1; i < 8; i += 2) {
			positionX[tagPos] = (float) ((centerX - innerGapB) * Math.cos(Math.toRadians(45 * i)));
			positionY[tagPos] = (float) ((centerY - innerGapB) * Math.sin(Math.toRadians(45 * i)));
			tagPos++;
		}

		positionX[tagPos] = 0;
		positionY[tagPos] = 0;
	}

	/**
	 * One random motion is chosen for the whole cloud. Texts come from advancing owner.tagCursor
	 * modulo the list size, so with 5 tags the first call uses indices 0 to 4, 0 to 4, then 0 to
	 * 2. The list must not be empty, which restart checks first.
	 */
	private void populateTags() {
		int w = getWidth();
		int h = getHeight();
		int widthOff = w / 2;
		int heightOff = h / 2;

		remainingFrames = 30;
		int action = random.nextInt(3);

		int segmentSize = (int) Math.ceil(tagItems.length / 3);
		for (int i = 0; i < tagItems.length; i++) {
			TagItem t = tagItems[i];
			t.targetX = positionX[i];
			t.targetY = positionY[i];
			if (action == 0) {
				setupHorizontalMotion(t, widthOff, heightOff, i, segmentSize);
			} else if (action == 1) {
				setupCenterMotion(t, widthOff, heightOff, i, segmentSize);
			} else {
				setupEdgeMotion(t, widthOff, heightOff, i, segmentSize);
			}
			t.color = tagColors[random.nextInt(tagColors.length)];
			t.alpha = (int) (300 - (155 - 155 * t.size / fontSize * 1.5));
			owner.tagCursor++;
			t.text = (String) owner.tags.get(owner.tagCursor % owner.tags.size());
			paint.setTextSize(t.size);
			t.textWidth = paint.measureText(t.text);
		}
		//wrap around
		if (owner.tagCursor % owner.tags.size() == 0) {
			Collections.shuffle(owner.tags);
		}
	}

	private void stepAnimation() {
		for (TagItem m : tagItems) {
			if (m.targetX != m.x) {
				m.x += (m.targetX > m.x ? m.stepX : -m.stepX);
			}
			if (m.targetY != m.y) {
				m.y += (m.targetY > m.y ? m.stepY : -m.stepY);
			}
		}
	}

	/**
	 * Joining the old thread keeps a single thread moving the items. With no tags, the old
	 * animation is still stopped but no new one starts.
	 */
	public void restart() {
		if (animThread != null) {
			running = false;
			try {
				animThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (owner.tags.size() == 0) {
			return;
		}
		computePositions();
		populateTags();
		running = true;
		animThread = new Thread(this);
		animThread.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Text is centered on x with y as its baseline; items with no text yet are skipped.
		canvas.translate(getWidth() / 2, getHeight() / 2);
		for (TagItem m : tagItems) {
			if (m.text != null) {
				paint.setColor(m.color);
				paint.setTextSize(m.size);
				paint.setAlpha(m.alpha);
				paint.setShadowLayer(1.0f, shadowOffset, shadowOffset, ((int) (m.alpha * 0.2)) << 24);
				canvas.drawText(m.text, m.x - m.textWidth / 2, m.y, paint);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		restart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed. On up, a horizontal move wider than dragSlop restarts the cloud
		// with the next tags; otherwise the tap is hit-tested.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    owner.touchDownX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// a horizontal drag reshuffles the tags
			if (Math.abs(event.getX() - owner.touchDownX) > dragSlop) {
				restart();
				return true;
			}
			// Items are tested from last to first, so the center tag wins where it overlaps ring
			// tags. Each box spans the text width and runs from one size above the baseline to
			// half a size below. A hit sends message 570 with the tag's text.
			event.offsetLocation(-getWidth() / 2, -getHeight() / 2);
			Rect r = new Rect();
			for (int i = tagItems.length - 1; i >= 0; i--) {
				TagItem m = tagItems[i];
				r.set((int) (m.x - m.textWidth / 2), (int) (m.y - m.size), (int) (m.x + m.textWidth / 2), (int) (m.y + m.size / 2));
				if (r.contains((int) event.getX(), (int) event.getY())) {
					Message msg = Message.obtain();
					msg.what = 570;
					msg.obj = m.text;
					owner.broadcastMessage(msg);
					return true;
				}
			}
		}
		return true;
	}

	@Override
	public void run() {
		// Ends when the frames run out or restart clears running; running is cleared on exit
		// either way.
		while (remainingFrames-- > 0 && running) {
			stepAnimation();
			postInvalidate(); // draw the frame by frame
			SystemClock.sleep(40);
		}
		running = false;
		AppLog.error("AppTagsView", "tag draw thread quit......");
	}
}
