/*
 * Base vertical LinearLayout for pages that pulls the application's service and data managers and
 * the host Activity's action bar in its constructors, so its Context must be an Activity. It keeps
 * at most one popup at a time. showPopup configures it, dispatchTouchEvent dismisses it on a touch
 * outside its content, and attach, detach, focus, size and window-focus changes dismiss it too.
 * broadcastMessage hands a Message to every BaseLinearLayout ancestor and then to a MarketActivity
 * context, while sendMessage and sendDelayedMessage post ids to a lazily created
 * ViewMessageHandler. The action bar title is written from getTitle by updateActionBarTitle,
 * cleared on hide or release, and rewritten by restoreTitle when a page is shown again.
 */
package com.dorvevo.marketpad.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevo.marketpad.AppServiceManager;
import com.dorvevo.marketpad.MarketActivity;
import com.dorvevo.marketpad.MarketApplication;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.RequestFactory;

public abstract class BaseLinearLayout extends LinearLayout {
    public MarketApplication marketApp;
    public RequestFactory appManager;
    public AppServiceManager appService;
    protected ActionBar actionBar;
    /**
     * Set once updateActionBarTitle has run; clearActionBarTitle and restoreTitle do nothing
     * before that.
     */
    private boolean titleApplied;
    /**
     * Created lazily by sendMessage or cancelMessage, never in the constructors.
     */
    private Handler messageHandler;
    /**
     * Non-null only between showPopup and a dismissPopup call that found the popup showing.
     */
    private PopupManager popupHelper;

    /**
     * This view or one of its descendants, announced to ancestors with message code 581 on attach
     * and after layout, and withdrawn with a null obj on detach.
     */
    private View notGlobalFingerView;

    public BaseLinearLayout(Context context) {
        super(context);
        marketApp = (MarketApplication) MarketApplication.getInstance();
        setOrientation(VERTICAL);
        appService = marketApp.getServiceManager();
        appManager = marketApp.getDataManager();
        // The cast throws ClassCastException for a non-Activity context; getActionBar may return
        // null, which the title methods check before use.
        actionBar = ((Activity) context).getActionBar();
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        marketApp = (MarketApplication) MarketApplication.getInstance();
        setOrientation(VERTICAL);
        appService = marketApp.getServiceManager();
        appManager = marketApp.getDataManager();
        actionBar = ((Activity) context).getActionBar();
    }

    /**
     * Only ACTION_DOWN is examined. The popup content's hit rectangle is shifted by its on-screen
     * origin and compared with the event's x and y. A point outside it has its action rewritten to
     * ACTION_OUTSIDE in place on the same event, which is what dispatchTouchEvent then tests.
     */
    protected void cancelIfOutside(MotionEvent e) {
        if (popupHelper != null && e.getAction() == MotionEvent.ACTION_DOWN) {
            Rect content = new Rect();
            int locationOnScreen[] = new int[2];
            popupHelper.getContentView().getLocationOnScreen(locationOnScreen);
            popupHelper.getContentView().getHitRect(content);
            content.left += locationOnScreen[0];
            content.top += locationOnScreen[1];
            if (!content.contains((int) e.getX(), (int) e.getY())) {
                e.setAction(MotionEvent.ACTION_OUTSIDE);
            }
        }
    }

    /**
     * Creates the handler if needed, which sendDelayedMessage relies on before posting, and drops
     * every queued message whose what equals wid.
     */
    protected void cancelMessage(int wid) {
        if (messageHandler == null) {
            messageHandler = new ViewMessageHandler(this);
        }
        messageHandler.removeMessages(wid);
    }

    @Override
    protected void onAttachedToWindow() {
        // Any popup still showing is closed first; then, if a finger view is registered, ancestors
        // receive code 581 carrying it.
        dismissPopup();
        super.onAttachedToWindow();
        if (this.notGlobalFingerView != null) {
            Message message = Message.obtain();
            message.what = 581;
            message.obj = this.notGlobalFingerView;
            broadcastMessage(message);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only the new orientation value reaches subclasses, through onOrientationChange.
        onOrientationChange(newConfig.orientation);
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissPopup();
        super.onDetachedFromWindow();
        if (this.notGlobalFingerView != null) {
            Message message = Message.obtain();
            message.what = 581;
            // The null obj tells receivers the registration no longer applies once this view
            // leaves the window.
            message.obj = null;
            broadcastMessage(message);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With a popup showing, a down outside its content is consumed here: the popup closes and
        // true is returned, so children never see that touch. Touches inside it, or with no popup,
        // dispatch normally.
        if (popupHelper != null && popupHelper.isShowing()) {
            cancelIfOutside(ev);
            if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
                dismissPopup();
                return true;
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * The reference is cleared only when the popup was showing, so the next showPopup fetches
     * PopupManager.getInstance again.
     */
    public void dismissPopup() {
        if (popupHelper != null && popupHelper.isShowing()) {
            popupHelper.dismiss();
            popupHelper = null;
        }
    }

    /**
     * Cancelling first keeps at most one pending message per id: two calls with the same wid and
     * 500 ms, 200 ms apart, fire once, 500 ms after the second call.
     */
    protected void sendDelayedMessage(int wid, long when) {
        cancelMessage(wid);
        messageHandler.sendEmptyMessageDelayed(wid, when);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        dismissPopup();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after every layout pass, so ancestors get code 581 again each time this view is
        // laid out.
        if (this.notGlobalFingerView != null) {
            Message message = Message.obtain();
            message.what = 581;
            message.obj = this.notGlobalFingerView;
            broadcastMessage(message);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        dismissPopup();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        dismissPopup();
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Subclasses override this to supply the action bar title; a null result is shown as empty
     * text.
     */
    protected String getTitle() {
        return "";
    }

    /**
     * Receives messages that descendants broadcast; does nothing by default.
     */
    public void handleMessage(Message msg) {
    }

    protected void showPopup(View anchor, View contentView, int popHeight, int popWidth,
                             int widthMode, int dailogGravity, Drawable background,
                             Drawable windowBackground) {
        // The popup manager is fetched once and reused until dismissPopup clears it.
        if (popupHelper == null) {
            popupHelper = PopupManager.getInstance(getContext());
        }
        // -1 表示使用锚点视图的宽度
        if (widthMode != -1) {
            popupHelper.setWidth(widthMode);
        } else {
            popupHelper.setWidth(anchor.getWidth());
        }
        // setSize always takes the anchor width and a wrap-content height, whatever widthMode is:
        // with a 300 px anchor and widthMode 400, setWidth gets 400 and setSize gets 300.
        popupHelper.setSize(anchor.getWidth(), LayoutParams.WRAP_CONTENT);
        popupHelper.setContentView(contentView);
        popupHelper.show(anchor, popHeight, popWidth, dailogGravity, background, windowBackground);
    }

    public void inflateLayout(int resource) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(resource, this);
    }

    /**
     * Walks parents nearest first while they are Views, so the walk ends at the window root; this
     * view's own handleMessage is not called. The activity hears last, and only if it is a
     * MarketActivity.
     */
    public void broadcastMessage(Message msg) {
        ViewParent parent = this.getParent();
        while (parent instanceof View) {
            if (parent instanceof BaseLinearLayout) {
                ((BaseLinearLayout) parent).handleMessage(msg);
            }
            parent = parent.getParent();
        }
        if (getContext() instanceof MarketActivity) {
            ((MarketActivity) getContext()).handleMessage(msg);
        }
    }

    protected void sendMessage(int wid) {
        if (messageHandler == null) {
            messageHandler = new ViewMessageHandler(this);
        }
        // Enqueued with no delay, so the handler processes it on a later pass of the message loop
        // rather than inline.
        messageHandler.sendEmptyMessage(wid);
    }

    public void setNotGlobalFingerView(View notGlobal) {
        // A null argument clears the registration.
        if (notGlobal == null) {
            this.notGlobalFingerView = null;
            return;
        }
        boolean isMyChild = notGlobal == this;
        if (!isMyChild) {
            // The check goes by id: findViewById searches this view and its descendants for
            // notGlobal's id and an IllegalArgumentException is thrown when nothing matches.
            View target = findViewById(notGlobal.getId());
            if (target == null) {
                throw new IllegalArgumentException(
                        "only you and your child can set as notGlobalFingerView!");
            }
        }
        this.notGlobalFingerView = notGlobal;
    }

    /**
     * Returns false by default, meaning the back press is not consumed here.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onSelectionChanged(int selectNr) {
    }

    protected void updateActionBarTitle() {
        if (actionBar != null) {
            // Expects the action bar's custom view to contain a TextView with id
            // actionCustomTitle.
            TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.actionCustomTitle);
            String titleStr = getTitle();
            title.setText(titleStr == null ? "" : titleStr);
        }
        // Marked even without an action bar, so restoreTitle will still call back here later.
        titleApplied = true;
    }

    protected void onOrientationChange(int orientation) {
    }

    public void hideTitle() {
        clearActionBarTitle();
    }

    protected void clearActionBarTitle() {
        // Skips clearing until a title has been applied at least once.
        if (!titleApplied || actionBar == null) {
            return;
        }
        TextView titleView = (TextView) actionBar.getCustomView().findViewById(R.id.actionCustomTitle);
        titleView.setText("");
    }

    public void restoreTitle() {
        if (titleApplied) {
            updateActionBarTitle();
        }
    }

    public void releaseTitle() {
        clearActionBarTitle();
    }

    /**
     * Called by the container (ResultPageView) on the page it has just shown, with the page's
     * mark.
     */
    public void onPageShown(int mark) {
        restoreTitle();
    }

    /**
     * Called by the container on the page it has just hidden.
     */
    protected void onPageHidden(int mark) {
        releaseTitle();
    }

    /**
     * Views that share one Activity context return the same value.
     */
    public int getContextId() {
        return getContext().hashCode();
    }
}
