package com.dorvevo.marketpad.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvevo.marketpad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Page switcher: trigger views (tab buttons) map to int marks, the page of a mark is created
 * lazily by createPage and shown alone in the content frame (the child FrameLayout with id
 * contentFrame, or a frame added at the end). -9999 means "no page".
 */
public abstract class ResultPageView extends BaseLinearLayout implements View.OnClickListener {
    /**
     * Registered marks in order; showPage does not consult this list.
     */
    private final List<Integer> tabs = new ArrayList<Integer>();
    /**
     * Pages stay here once created; hidden pages remain in the frame as GONE.
     */
    private final HashMap<Integer, View> pages = new HashMap<Integer, View>();
    private FrameLayout contentFrame;
    /**
     * -9999 until the first page is shown; setDefaultTab shows its mark only while it is so.
     */
    private int currentMark = -9999;
    private int defaultTab = -9999;

    public ResultPageView(Context context) {
        super(context);
    }

    /** Declares a mark, in order; unregistered marks can still be shown. */
    protected void addTab(int mark) {
        if (!tabs.contains(mark)) {
            tabs.add(mark);
        }
    }

    /** Makes the view a trigger: its click shows the mark getTabIndex gives for it. */
    public void addTabView(View trigger) {
        // The click shows a page only if getTabIndex maps the view; the default maps none.
        trigger.setOnClickListener(this);
    }

    /** The mark of a trigger view, -9999 if it is none. */
    protected int getTabIndex(View trigger) {
        return -9999;
    }

    /** Creates the page of a mark; null keeps the page on screen. */
    protected abstract View createPage(int mark);

    /**
     * Called before a switch to newMark, while getCurrentViewMark still returns the old mark.
     * extra is the trigger view's tag (null when shown from code).
     */
    protected void onTabChanged(int newMark, Object extra) {
    }

    /** Called when the trigger of the page on screen is clicked again. */
    protected void onTabReset(int mark, Object extra) {
    }

    /** Called after the page of the mark is on screen. */
    protected void onViewShown(int mark, Object extra) {
    }

    @Override
    public void onClick(View v) {
        int mark = getTabIndex(v);
        if (mark == -9999) {
            return;
        }
        // A repeat click on the trigger on screen calls onTabReset instead of showing the page
        // again.
        if (mark == currentMark) {
            onTabReset(mark, v.getTag());
        } else {
            showPage(mark, v.getTag());
        }
    }

    public void showPage(int mark) {
        showPage(mark, null);
    }

    protected void showPage(int mark, Object extra) {
        View page = pages.get(mark);
        // A null page is not stored, so createPage is asked again on the next switch to that mark.
        if (page == null) {
            page = createPage(mark);
            if (page != null) {
                pages.put(mark, page);
                getContentFrame().addView(page, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (page == null) {
            // No page for the mark (it started an activity or needs a login): the page on screen
            // stays.
            return;
        }
        // Showing the mark already on screen from code still calls onTabChanged and onPageShown,
        // but hides nothing.
        onTabChanged(mark, extra);
        int oldMark = currentMark;
        View oldPage = pages.get(oldMark);
        // On the first switch there is no old page: -9999 has none.
        if (oldPage != null && oldPage != page) {
            oldPage.setVisibility(View.GONE);
            if (oldPage instanceof BaseLinearLayout) {
                ((BaseLinearLayout) oldPage).onPageHidden(oldMark);
            }
        }
        currentMark = mark;
        if (page != null) {
            page.setVisibility(View.VISIBLE);
            if (page instanceof BaseLinearLayout) {
                ((BaseLinearLayout) page).onPageShown(mark);
            }
        }
        onViewShown(mark, extra);
    }

    private FrameLayout getContentFrame() {
        if (contentFrame == null) {
            // Looked up once: a child with id contentFrame if it is a FrameLayout, else a new
            // frame added last with height 0 and weight 1.
            View frame = findViewById(R.id.contentFrame);
            if (frame instanceof FrameLayout) {
                contentFrame = (FrameLayout) frame;
            } else {
                contentFrame = new FrameLayout(getContext());
                addView(contentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
        return contentFrame;
    }

    public int getCurrentViewMark() {
        return currentMark;
    }

    public View getCurrentView() {
        return pages.get(currentMark);
    }

    /** Records the default mark and shows it if no page is on screen yet. */
    protected void setDefaultTab(int mark) {
        defaultTab = mark;
        // A page already on screen is not replaced.
        if (currentMark == -9999) {
            showPage(mark);
        }
    }

    public int getDefaultTab() {
        return defaultTab;
    }

    /** Data-change codes go on to the page on screen. */
    @Override
    public void onSelectionChanged(int what) {
        View page = getCurrentView();
        // Pages that are not BaseLinearLayout get no codes.
        if (page instanceof BaseLinearLayout) {
            ((BaseLinearLayout) page).onSelectionChanged(what);
        }
    }

    /** Back goes to the page on screen first. */
    @Override
    public boolean onBackPressed() {
        View page = getCurrentView();
        // False when no page is on screen, so the caller handles back.
        return page instanceof BaseLinearLayout && ((BaseLinearLayout) page).onBackPressed();
    }
}
