/*
 * Shows one content view as a separate panel window next to an anchor view, bypassing PopupWindow
 * and talking to WindowManager directly. setContentView must come first; show builds layout params
 * from the stored size, focus and touch settings, places the window above or below the anchor,
 * picks a background and animation, and adds the view. dismiss removes the window and drops the
 * content view, so setContentView is needed again before every show. The state lives in a single
 * static instance that is replaced whenever a different Context asks for it.
 */
package com.dorvevo.marketpad.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dorvevo.marketpad.R;

public class PopupManager {
	/** Told when the popup has been dismissed. */
	interface DismissCallback {
		void onDismiss();
	}

	/**
	 * One instance is kept per process, for the Context of the latest caller: a caller with another
	 * Context (another activity) gets a new instance with that activity's window manager.
	 */
	private static PopupManager instance;
	
	private int width;
	
	private int height;
	
	/**
	 * Only negative values take effect, replacing the width set by setWidth when show runs.
	 */
	private int overrideWidth;
	
	private int overrideHeight;
	
	/**
	 * 1 adds FLAG_ALT_FOCUSABLE_IM when not focusable, 2 adds it when focusable, and any other
	 * value adds nothing.
	 */
	private int focusMode = 0;
	
	private boolean focusable;
	
	private boolean touchable = true;

	private boolean layoutNoLimits = false;

	private boolean outsideTouchable = true;
	
	private boolean wallpaperFlag = false;
	
	/**
	 * -1 means the animation is chosen from the popup's side of the anchor.
	 */
	private int animationStyle = -1;
	
	private View contentView;
	
	/**
	 * The view handed to WindowManager while showing; null otherwise, which makes dismiss a no-op.
	 */
	private View popupRoot;
	
	private int softInputMode;
	
	private WindowManager windowManager;
	
	private boolean showing;
	
	private Context context;
	
	private int popupWidth;

	private int popupHeight;
	
	private boolean shown;
	
	private boolean aboveAnchor;
	
	private DismissCallback dismissCallback;
	
	private int[] anchorLocation = new int[2];
	
	private PopupManager(Context context) {
		this.context = context;
		this.windowManager = (WindowManager)context.getSystemService(
        Context.WINDOW_SERVICE);
	}
	
	public static synchronized PopupManager getInstance(Context context) {
		// Contexts are compared by identity, so a second activity replaces the instance and the
		// old one's settings are lost.
		if(instance == null || instance.context != context) instance = new PopupManager(context);
		return instance;
	}
	
	private WindowManager.LayoutParams createLayoutParams(IBinder token) {
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		p.gravity = Gravity.LEFT | Gravity.TOP;
		p.width = width;
		p.height = height;
		
		p.format = PixelFormat.TRANSLUCENT;
		p.flags = computeFlags(p.flags);
		p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		p.token = token;
		p.softInputMode = softInputMode;
		// The hash code keeps window titles distinct between instances.
		p.setTitle("PopupView:" + Integer.toHexString(hashCode()));
		
		return p;
	}
	
	private void prepareParams(WindowManager.LayoutParams p) {
		if (contentView == null) {
			throw new IllegalStateException("You must specify a valid content view by "
					+ "calling setContentView() before attempting to show the popup.");
		} else if (context == null || windowManager == null) {
			throw new IllegalStateException("You must specify a valid content view by "
					+ "calling setContentView() before attempting to show the popup.");
		}
		popupRoot = contentView;
		popupWidth = p.width;
		popupHeight = p.height;
	}
	
	/**
	 * Returns true when the popup goes above: when the anchor's top plus twice its height passes
	 * the parent's bottom. With parent top 100, height 500, anchor top 520 and height 50, 620 >
	 * 600, so it goes above. The y offset is then measured up from the root view's bottom, with
	 * the gravity argument subtracted as an extra vertical offset.
	 */
	private boolean positionPopup(View anchor, WindowManager.LayoutParams outParams, int xOff, int yOff, int gravity) {		
		anchor.getLocationInWindow(anchorLocation);
		outParams.x = anchorLocation[0] + xOff;
		View vp  = (View) anchor.getParent();
		int[] parentLocation = new int[2];
		vp.getLocationInWindow(parentLocation);
		boolean aboveAnchor = ((anchorLocation[1] + anchor.getMeasuredHeight()+ anchor.getMeasuredHeight())
				> (vp.getMeasuredHeight() + parentLocation[1]));
		if (aboveAnchor) {
			outParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
			outParams.y = anchor.getRootView().getHeight() - anchorLocation[1] - yOff - gravity;
		} else {
			// Below the anchor, y is the anchor's bottom edge; a positive yOff moves the popup up.
			outParams.y = anchorLocation[1] + anchor.getMeasuredHeight() - yOff;
			outParams.gravity = Gravity.LEFT | Gravity.TOP;
		}
		outParams.gravity |= Gravity.DISPLAY_CLIP_VERTICAL;
		return aboveAnchor;
	}
	
	private int computeFlags(int curFlags) {
		// All six managed flags are cleared first, so each call rebuilds them only from the
		// current fields.
		curFlags &= ~(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | 
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | 
						WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES | 
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
						WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		if(wallpaperFlag) curFlags |= WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
		
		if(!focusable) {
			curFlags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			if(focusMode == 1) curFlags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM; 
		} else if(focusMode == 2) 
			curFlags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			
		if(!touchable) curFlags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		
		if(layoutNoLimits) curFlags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		
		if(!outsideTouchable) curFlags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		
		return curFlags;
	}
	
	private void addToWindow(WindowManager.LayoutParams p) {
		p.packageName = context.getPackageName();
		windowManager.addView(popupRoot, p);
	}
	
	private int getAnimationStyle() {
		if(animationStyle == -1) {
			return shown ? (aboveAnchor ? R.style.Animation_DropDownUp : 
				R.style.Animation_DropDownDown) : 0;
		} else 
			return animationStyle;
	}
	
	public View getContentView() {
		return contentView;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public void setSize(int w, int h) {
		this.overrideWidth = w;
		this.overrideHeight = h;
	}
	
	public void setContentView(View contentView) {
		// Ignored while showing, so the visible window's view never changes under it.
		if(isShowing()) return;
		this.contentView = contentView;
		if(context == null) context = contentView.getContext();
		if(windowManager == null) windowManager = (WindowManager)context.getSystemService(
			      Context.WINDOW_SERVICE);
	}
	
	public void show(View anchor, int xOff, int yOff, int gravity, Drawable aboveDrawable, Drawable belowDrawable) {
		// Returns silently rather than throwing when already showing or no content view is set.
		if (isShowing() || contentView == null) return;
		shown = true;
		WindowManager.LayoutParams p = createLayoutParams(anchor.getWindowToken());
		prepareParams(p);
		
		aboveAnchor = positionPopup(anchor, p, xOff, yOff, gravity);
		// Each background applies only to its own side, and a null drawable leaves the current
		// background alone.
		if (aboveAnchor && aboveDrawable != null) {
			contentView.setBackgroundDrawable(aboveDrawable);
		} else if (belowDrawable != null && !aboveAnchor) {
			contentView.setBackgroundDrawable(belowDrawable);
		}
        // Negative constants such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) override the measured
        // size; zero or positive overrides are ignored.
        if(overrideHeight < 0) p.height = overrideHeight;
        if(overrideWidth < 0) p.width = overrideWidth;
        
        // shown was set at the top of show, so an unset animationStyle always resolves to a
        // drop-down animation here.
        p.windowAnimations = getAnimationStyle();
        
        addToWindow(p);
        // Set only after addView returns, so a failed add leaves the manager not showing.
        showing = true;
	}
	
	public boolean isShowing() {
		return showing;
	}
	
	public void dismiss() {
		if (isShowing() && popupRoot != null) {
			windowManager.removeView(popupRoot);
			if (popupRoot != contentView && popupRoot instanceof ViewGroup) {
				((ViewGroup) popupRoot).removeView(contentView);
			}
			// Clearing the content view means a later show returns early until setContentView is
			// called again.
			contentView = null;
			popupRoot = null;
			showing = false;
			if(dismissCallback != null) dismissCallback.onDismiss();
		}
	}
	
}
