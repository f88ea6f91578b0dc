/*
 * Draws a horizontal cover-flow of app covers: the centre piece at full size, other pieces
 * shrinking and fading with distance from it, each over a scaled background, with the centre app's
 * name below. Construction requests an app list. layoutItems builds the pieces when that list task
 * completes or the view size changes, and loadCover fills them from the cached list, requesting
 * missing images that onTaskResult swaps in. Touches go through a GestureDetector: drags move
 * pieces by scrollBy, flings and snaps go to FlingRunnable, and a tap snaps the hit piece to the
 * centre and opens its app once it is centred.
 */
package com.dorvevo.marketpad.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dorvevo.marketmob.cache.DataCache;
import com.dorvevo.marketmob.cache.ImageCache;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.ATaskMark;
import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.ImageTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.AppServiceManager;
import com.dorvevo.marketpad.MarketApplication;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.RequestFactory;

import java.util.ArrayList;
import java.util.Collections;

public class ConverFlow extends View implements GestureDetector.OnGestureListener, MarketMessageListener {
	/**
	 * On-screen pieces in left-to-right order; drawing and scrolling run only once it holds
	 * pieceCount items.
	 */
	ArrayList items;
	private DataCache coverCache;
	private ImageCache imageCache;
	private MarketApplication app;
	private Drawable defaultCover;
	/**
	 * Always odd, because layoutItems sets it to twice the per-side count plus one.
	 */
	int pieceCount;
	int coverCount;
	/**
	 * Tilt in radians fed to Math.tan in layoutPiece; a larger value shrinks side pieces faster,
	 * and layoutItems picks a larger one in portrait.
	 */
	private double angle = 0.08726646259971647;
	/**
	 * Index in items of the piece whose centre is nearest the view centre; scrollBy recomputes it
	 * after each move.
	 */
	int centerIndex;
	int duration = 400;
	boolean initialized = false;
	/**
	 * Message code sent to SpinHandler 3002 ms after init.
	 */
	int msgSpin = 11;
	private GestureDetector gestureDetector;
	private FlingRunnable scroller;
	private Drawable bgDrawable;
	private Paint paint;
	private AppListTask dataSource;
	private SpinHandler handler;
	/**
	 * Set by a tap so that snapTo opens the tapped app once it is centred; the next touch-down
	 * clears it.
	 */
	private volatile boolean pendingClick;
	/**
	 * True while layoutItems rebuilds items, so onDraw skips the half-built list.
	 */
	volatile boolean updating;
	/**
	 * Cleared on each touch-down; set again when the view is attached or when snapTo finds the
	 * piece already aligned.
	 */
	volatile boolean ready;
	private RequestFactory dataFactory;
	private AppServiceManager imageLoader;
	private int pieceWidth;
	private int pieceHeight;
	private int bgWidth;
	private int bgHeight;
	private int namePad;
	private int bgPadLeft;
	private int bgPadTop;
	private int textBaseline;
	private int textSize;
	private int sepWidth;
	private int topPad;
	/**
	 * Running position in the cached list for loadCover. It is taken modulo the list size, so
	 * covers cycle through the list in order.
	 */
	private int nextCoverIndex;

	public ConverFlow(Context paramContext) {
		super(paramContext);
		centerIndex = 3;
		items = new ArrayList();
		nextCoverIndex = 0;
		init(paramContext);
	}

	public ConverFlow(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		centerIndex = 3;
		items = new ArrayList();
		nextCoverIndex = 0;
		init(paramContext);
	}

	/**
	 * Hit test on overlapping pieces. The centre piece counts by its full rectangle. A left piece
	 * counts only by the strip from its left edge to the next piece's left edge, and a right piece
	 * only by the strip from the previous piece's right edge to its own, which matches what onDraw
	 * leaves visible. Returns null when no strip holds the point.
	 */
	private CoverItem pieceAt(MotionEvent e) {
		int x = Math.round(e.getX());
		int y = Math.round(e.getY());
		CoverItem itemTemp = (CoverItem) items.get(centerIndex);
		boolean isClick = new Rect(itemTemp.left, itemTemp.top, itemTemp.left
				+ itemTemp.width, itemTemp.top + itemTemp.height).contains(x, y);
		if (isClick) {
			return itemTemp;
		}
		if (x < centerX()) {
			for (int i = 1; i <= centerIndex; i++) {
				itemTemp = (CoverItem) items.get(i - 1);
				CoverItem itemTemps = (CoverItem) items.get(i);
				if (new Rect(itemTemp.left, itemTemp.top,
						itemTemps.left,
						itemTemp.top + itemTemp.height).contains(x, y)) {
					return itemTemp;
				}
			}
		} else {
			for (int j = centerIndex + 1; j < items.size(); j++) {
				CoverItem itemTemps = (CoverItem) items.get(j - 1);
				itemTemp = (CoverItem) items.get(j);
				if (new Rect(itemTemps.left + itemTemps.width, itemTemp.top,
						itemTemp.left + itemTemp.width,
						itemTemp.top + itemTemp.height).contains(x, y)) {
					return itemTemp;
				}
			}
		}
		return null;
	}

	final void recenter() {
		if (items.size() <= 0) {
			return;
		}
		// Snaps to the piece one left of the current centre; abs and modulo keep the index in
		// range, so 4 with 15 pieces gives 3 and 0 gives 1.
		snapTo(Math.abs(centerIndex - 1) % items.size());
	}

	void scrollBy(double move) {
		if (Math.abs(move) == 0) {
			return;
		}
		// Does nothing until layoutItems has built the full list.
		if (items.size() == pieceCount) {
			int left, i, closest, screenCenterX, leftBoundry, rightBoundry, distanceFromCenter;
			screenCenterX = centerX();
			leftBoundry = screenCenterX - (pieceWidth / 2);
			rightBoundry = screenCenterX + (pieceWidth / 2);
			i = 0;
			while (i < items.size()) {
				CoverItem onScreenItem = (CoverItem) items.get(i);

				// A left-half piece keeps its moved left edge and is sized by how far that edge
				// lies left of the centre slot's left edge. A right-half piece is sized first by
				// how far its moved right edge lies past the slot's right edge, then its left is
				// recomputed so the right edge stays put.
				boolean onLeft = onScreenItem.left + onScreenItem.width / 2 <= centerX();

				if (onLeft) {
					onScreenItem.left = (int) Math.round(onScreenItem.left
							+ move);
					left = leftBoundry - onScreenItem.left;
					layoutPiece(pieceWidth, pieceHeight, angle, left,
							onScreenItem);
				} else {
					int right = (int) Math.round(onScreenItem.left
							+ onScreenItem.width + move);
					int deltaRight = right - rightBoundry;
					layoutPiece(pieceWidth, pieceHeight, angle, deltaRight,
							onScreenItem);
					onScreenItem.left = right - onScreenItem.width;
				}
				computeBounds(onScreenItem);
				i++;
			}
			// Moving right, the last piece, once its left edge passes the view width, moves to the
			// front one sepWidth left of the first piece and takes the next cover. Moving left,
			// the first piece, once wholly past the left edge, moves to the end one sepWidth past
			// the last piece. At most one piece is recycled per call.
			if (move > 0) {
				CoverItem item = (CoverItem) items.get(items.size() - 1);
				if (item.left > width()) {
					item = (CoverItem) items.remove(items.size() - 1);
					CoverItem leftItem = (CoverItem) items.get(0);
					item.left = Math.round(leftItem.left - sepWidth);
					left = leftBoundry - item.left;
					layoutPiece(pieceWidth, pieceHeight, angle, left,
							item);
					computeBounds(item);
					items.add(0, item);
					loadCover(item);
				}
			} else {
				CoverItem item = (CoverItem) items.get(0);
				if (item.left + item.width < leftEdge()) {
					item = (CoverItem) items.remove(0);
					int lastIndex = items.size() - 1;
					CoverItem mostRight = (CoverItem) items.get(lastIndex);
					left = Math.round(mostRight.left + mostRight.width
							+ sepWidth);
					int deltaRight = left - rightBoundry;
					layoutPiece(pieceWidth, pieceHeight, angle, deltaRight,
							item);
					item.left = left - item.width;
					computeBounds(item);
					items.add(item);
					loadCover(item);
				}
			}
			// 更新
			closest = Integer.MAX_VALUE;
			// Picks the piece whose centre is nearest the view centre; the strict comparison keeps
			// the earlier index on a tie.
			i = 0;
			while (i < items.size()) {
				CoverItem item = (CoverItem) items.get(i);
				screenCenterX = centerX() - (item.width / 2 + item.left);
				distanceFromCenter = Math.abs(screenCenterX);
				if (closest > distanceFromCenter) {
					centerIndex = i;
					closest = distanceFromCenter;
				}
				i = i + 1;

			}

			invalidate();
		}
	}

	/**
	 * Passes to scroller.scrollBy the distance that brings the given piece into the centre slot.
	 * For a piece right of centre this is the gap between its right edge and the slot's right
	 * edge; for a piece left of centre it is the negated gap between the slot's left edge and the
	 * piece's left edge. For example, centre 400, pieceWidth 200, piece left 550 and width 150
	 * give 700 minus 500, which is 200. Only an already centred piece sets ready and opens a
	 * pending tapped app.
	 */
	void snapTo(int centerIndex) {
		CoverItem centerItem = (CoverItem) items.get(centerIndex);
		int itemCenterFromCenter = centerItem.left + centerItem.width / 2
				- centerX();
		if (itemCenterFromCenter > 0) {
			// item在右侧
			int move = centerX() + (pieceWidth / 2);
			int rightEngd = (centerItem.left + centerItem.width) - move;
			scroller.scrollBy(rightEngd);
		} else if (itemCenterFromCenter < 0) {
			int leftEnd = centerX() - (pieceWidth / 2) - centerItem.left;
			scroller.scrollBy(-leftEnd);
		} else {
			if (pendingClick) {
				pendingClick = false;
				ready = true;
				openApp(centerItem.detail);
			} else {
				ready = true;
			}
		}
	}

	/**
	 * Sizes a piece from its distance moveX to the centre slot. Height drops by
	 * 2*moveX*tan(angle), capped at pieceHeigth; width keeps the full piece's aspect; top centres
	 * the piece vertically below topPad; alpha falls with height. For example, pieceHeigth 200,
	 * pieceWidth 150, moveX 50 and a tan of 0.1 give height 190, width 143, top topPad+5 and alpha
	 * 186. A negative moveX is capped to full size with alpha 255.
	 */
	private void layoutPiece(int pieceWidth, int pieceHeigth, double angle,
			double moveX, CoverItem item) {
		int height = (int) Math.round(pieceHeigth - 2 * moveX * Math.tan(angle));
		item.height = height > pieceHeigth ? pieceHeigth : height;
		height = (int) Math.round(((double) item.height / pieceHeigth)
				* pieceWidth);
		item.width = height > pieceWidth ? pieceWidth : height;
		item.top = Math.max(Math.round((pieceHeigth - item.height) / 2) + topPad, topPad);
		if (item.height == pieceHeigth) {
			item.alpha = 255;
		} else {
			item.alpha = Math.round(255F * ((float) item.height / (1.3F * pieceHeigth)));
		}
	}

	private void init(Context paramContext) {
		Resources resources = paramContext.getResources();
		bgDrawable = resources.getDrawable(R.drawable.cf_bg);
		gestureDetector = new GestureDetector(paramContext, this);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new FlingRunnable(this);
		namePad = getResources().getDimensionPixelOffset(R.dimen.NAME_PAD);
		topPad = getResources().getDimensionPixelOffset(R.dimen.TOP_PAD);
		pieceWidth = getResources().getDimensionPixelOffset(R.dimen.M_PIECE_WIDTH);
		pieceHeight = getResources().getDimensionPixelOffset(R.dimen.M_PIECE_HEIGHT);
		bgWidth = getResources().getDimensionPixelOffset(R.dimen.M_BG_WIDTH);
		bgHeight = getResources().getDimensionPixelOffset(R.dimen.M_BG_HEIGHT);
		bgPadLeft = getResources().getDimensionPixelOffset(R.dimen.BG_PAD_LEFT);
		bgPadTop = getResources().getDimensionPixelOffset(R.dimen.BG_PAD_TOP);
		textSize = getResources().getDimensionPixelOffset(R.dimen.APP_NAME_FONT_SIZE);
		sepWidth = getResources().getDimensionPixelOffset(R.dimen.SEP_WIDTH);
		// The name baseline sits namePad below the bottom of the full-size background, measured
		// from topPad.
		textBaseline = topPad + bgHeight + namePad;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		app = (MarketApplication) MarketApplication.getInstance();
		defaultCover = app.adEmptyIcon;
		coverCache = app.getDataCache();
		imageCache = app.getImageCache();
		dataFactory = app.getDataManager();
		imageLoader = app.getServiceManager();
		// Starts the list request; its completion triggers layoutItems through onTaskResult. A list
		// already loaded whole (the start preloads it; no page state is left) is read from the cache.
		dataSource = dataFactory.getAppListMark(-49, 2);
		PageState pageState = dataSource.getPageState();
		if (pageState != null)
			imageLoader.loadItems(this, dataSource, dataSource.getCategoryId(),
					dataSource.getSortType(), pageState.getNextPage(), pageState.getPageSize());
		handler = new SpinHandler(this);
		handler.sendEmptyMessageDelayed(msgSpin, 3002);
	}

	/**
	 * Fills a piece from the cached list at nextCoverIndex modulo the list size, so position 7 in
	 * a list of 5 gives entry 2. The counter advances on every call, even on an empty list, where
	 * only the default cover is set.
	 */
	private void loadCover(CoverItem item) {
		int count = coverCache.count(dataSource);
		if (count == 0) {
			item.image = defaultCover;
		} else {
			int index = nextCoverIndex % count;
			AppDetail detail = coverCache.get(dataSource, index);
			item.detail = detail;
			Drawable image = imageCache.getDrawable(2, detail.getId());
			if (image != null) {
				item.image = image;
			} else {
				item.image = defaultCover;
				// On a cache miss the default image shows until onTaskResult swaps in the loaded
				// one.
				ImageTask requestImg = dataFactory.createImageTask(detail
						.getId(), detail.getWebsite(), 2);
				imageLoader.getFirImageResource(this, requestImg,
						null, requestImg.getKey(),
						requestImg.getUrl(), requestImg.getType());
			}
		}
		nextCoverIndex++;
	}

	private int centerX() {
		return getWidth() / 2;
	}

	/**
	 * Scales the background's padding and size by the piece's width and height ratios to a full
	 * piece; for example, a piece at half of pieceWidth gets half of bgWidth and half of bgPadLeft
	 * as its left offset.
	 */
	private void computeBounds(CoverItem item) {
		item.bgLeft = Math.round(item.left - bgPadLeft * ((float) item.width / pieceWidth));
		item.bgTop = Math.round(item.top - bgPadTop * ((float) item.height / pieceHeight));
		item.bgWidth = Math.round(bgWidth * ((float) item.width / pieceWidth));
		item.bgHeight = Math.round(bgHeight * ((float) item.height / pieceHeight));
	}
	
	final int width() {
		return getWidth();
	}

	/**
	 * The view's own left edge, which is 0 in its coordinates; scrollBy uses it as the recycle
	 * limit.
	 */
	private int leftEdge() {
		return 0;
	}
	
	/**
	 * Rebuilds all pieces for the current width. Each side gets enough pieces, spaced sepWidth
	 * apart, to cover the gap from the centre slot to the left edge, plus two. For example, width
	 * 800, pieceWidth 200 and sepWidth 60 give a slot from 300 to 500 and 300/60+2 = 7 pieces per
	 * side, so pieceCount is 15 with the centre at index 7. sepWidth must be above zero.
	 */
	protected void layoutItems(int paramInt1, int paramInt2) {
		// A zero size means the view has not been laid out yet; onSizeChanged calls again once it
		// has been.
		if ((paramInt1 == 0) || (paramInt2 == 0)) {
			return;
		}
		updating = true;
		items.clear();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			angle = 0.08726646259971647;
		} else {
			angle = 0.13962634015954636;
		}
		int x = centerX();
		int left = x - (pieceWidth / 2);
		int right = x + (pieceWidth / 2);
		int centerLeftX = left /sepWidth + 2;
		pieceCount = centerLeftX * 2 + 1;
		int centerOfPieceCount = pieceCount / 2;
		coverCount = coverCache.count(dataSource);
		int itemIdIndex;
		int sepIndex = 1;
		itemIdIndex = centerOfPieceCount - 1;
		// Left pieces step outward from the slot's left edge by sepWidth, with ids falling to 0.
		// Right pieces mirror this from the slot's right edge, and their left is set after sizing
		// so that the right edge lands on the step.
		while (itemIdIndex >= 0) {
			CoverItem item = new CoverItem(this, itemIdIndex);
			item.left = left - sepIndex * sepWidth;
			layoutPiece(pieceWidth, pieceHeight, angle, sepIndex * sepWidth,
					item);
			computeBounds(item);
			items.add(item);
			itemIdIndex--;
			sepIndex++;
		}
		itemIdIndex = centerOfPieceCount + 1;
		sepIndex = 1;
		while (itemIdIndex < pieceCount) {
			CoverItem item = new CoverItem(this, itemIdIndex);
			item.left = sepIndex * sepWidth + right;
			layoutPiece(pieceWidth, pieceHeight, angle, sepIndex * sepWidth,
					item);
			item.left -= item.width;
			computeBounds(item);
			items.add(item);
			itemIdIndex++;
			sepIndex++;
		}
		// The centre piece is set to full size and full opacity directly, without layoutPiece.
		CoverItem centerItem = new CoverItem(this, centerOfPieceCount);
		centerItem.width = pieceWidth;
		centerItem.height = pieceHeight;
		centerItem.left = x - (pieceWidth / 2);
		centerItem.top = topPad;
		centerItem.alpha = 255;
		centerItem.bgLeft = centerItem.left - bgPadLeft;
		centerItem.bgTop = centerItem.top - bgPadTop;
		centerItem.bgWidth = bgWidth;
		centerItem.bgHeight = bgHeight;
		items.add(centerItem);
		// The code below reads index centerOfPieceCount as the centre piece, so this ordering has
		// to place the pieces by their ids.
		Collections.sort(items);
		centerItem = (CoverItem) items.get(centerOfPieceCount);
		// Covers load centre first, then one left and one right at each step outward, so
		// neighbouring pieces show consecutive list entries.
		loadCover(centerItem);
		itemIdIndex = 1;
		while (itemIdIndex <= centerOfPieceCount) {
			CoverItem before = (CoverItem) items.get(centerOfPieceCount
					- itemIdIndex);
			loadCover(before);
			CoverItem after = (CoverItem) items.get(centerOfPieceCount
					+ itemIdIndex);
			loadCover(after);
			itemIdIndex++;
		}
		
		// pieceCount is odd, so half the size is the centre index.
		centerIndex = (items.size() / 2);
		updating = false;
	}

	/**
	 * Acts only on status 0. A finished image task updates every piece showing that app, because
	 * covers cycle and one app can appear on several pieces. Any other successful ATaskMark, such
	 * as the list request from init, triggers a full relayout.
	 */
	@Override
	public void onTaskResult(MarketTask result, ServiceException e, Object arg) {
		if ((result instanceof ImageTask) && (result.getStatus() == 0)) {
			for (CoverItem item : (ArrayList<CoverItem>) items) {
				if (item.detail == null) {
					continue;
				}
				if (item.detail.getId() == ((ImageTask) result).getKey()) {
					Drawable image = imageCache.getDrawable(
							2, item.detail.getId());
					if (image != null) {
						item.image = image;
						invalidate();
					}
				}
			}
		} else if ((result instanceof ATaskMark)
				&& (result.getStatus() == 0)) {
			layoutItems(getWidth(), getHeight());
		}
	}

	/**
	 * A piece left on the default cover can have no detail; a tap on it then does nothing.
	 */
	public void openApp(AppDetail detail) {
		if (detail != null) {
			app.startAppDetail(detail.getId(), 1);
		}
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ready = true;
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ready = false;
	}

	/**
	 * Stops any running scroll and cancels a pending tap-open. Returning true keeps the gesture
	 * detector receiving the rest of the gesture through onTouchEvent.
	 */
	public boolean onDown(MotionEvent e) {
		scroller.stopScroll(false);
		pendingClick = false;
		ready = false;
		return true;
	}

	/**
	 * Paints the right pieces from the far right inward, then the left pieces from the far left up
	 * to and including the centre. Nearer pieces therefore overlap farther ones and the centre
	 * piece lands on top. The centre app's name is drawn last, centred by the paint's alignment.
	 */
	protected void onDraw(Canvas paramCanvas) {
		if ((items.size() != pieceCount) || (updating)) {
			return;
		}
		int j = pieceCount - 1;
		while (j > centerIndex) {
			CoverItem item = (CoverItem) items.get(j);
			bgDrawable.setBounds( item.bgLeft, item.bgTop,
					item.bgLeft + item.bgWidth,  item.bgTop + item.bgHeight);
			bgDrawable.setAlpha(item.alpha);
			bgDrawable.draw(paramCanvas);
			Drawable image = item.image;
			image.setBounds(item.left, item.top, item.left+item.width, item.top+item.height);
			image.setAlpha(item.alpha);
			image.draw(paramCanvas);
			j--;
		}
		j = 0;
		while (j <= centerIndex) {
			CoverItem item = (CoverItem) items.get(j);
			bgDrawable.setBounds( item.bgLeft, item.bgTop,
					item.bgLeft + item.bgWidth,  item.bgTop + item.bgHeight);
			bgDrawable.setAlpha(item.alpha);
			bgDrawable.draw(paramCanvas);
			Drawable image = item.image;
			image.setBounds(item.left, item.top, item.left+item.width, item.top+item.height);
			image.setAlpha(item.alpha);
			image.draw(paramCanvas);
			j++;
		}
		CoverItem item = (CoverItem) items.get(centerIndex);
		AppDetail detail = item.detail;
		if (detail != null) {
				paramCanvas.drawText(detail.getName(), getWidth()/2,
						textBaseline, paint);
		} else {
				paramCanvas.drawText("", getWidth()/2, textBaseline, paint);
		}
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Horizontal velocity is scaled by 0.4 and negated before it is handed to the scroller.
		scroller.fling((int) -(velocityX * 0.4d));
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	protected void onMeasure(int wMS, int hMS) {
		// Height is forced to the CONVER_FLOW_HEIGHT dimension; width follows the parent's spec.
		super.onMeasure(wMS, MeasureSpec.makeMeasureSpec(getResources()
				.getDimensionPixelOffset(R.dimen.CONVER_FLOW_HEIGHT), MeasureSpec.EXACTLY));
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// distanceX is the previous position minus the current one, so negating it gives the
		// finger's movement: a drag to the right gives a positive move.
		scrollBy(-distanceX);
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	/**
	 * A hit piece is snapped with pendingClick set, so snapTo opens its app once it is aligned; a
	 * tap on the already centred piece opens it at once.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		CoverItem item = pieceAt(e);
		if (item != null) {
			pendingClick = true;
			snapTo(items.indexOf(item));
		}
		return false;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutItems(w, h);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean result = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// When the finger lifts or the gesture is cancelled, the centre piece is snapped into its
		// slot, but only if the scroller reports it has finished.
		if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
			if (scroller.scroller.isFinished()) {
				snapTo(centerIndex);
			}
		}
		return result;
	}

}
