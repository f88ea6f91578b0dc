/*
 * Animates horizontal scrolling of the cover flow by driving a Scroller and feeding per-frame
 * deltas to the owner's scrollBy. fling and scrollBy start the Scroller and post this runnable,
 * run repeats every 10 ms while the Scroller is active, and any end path snaps the owner back to
 * its centre index. The owner's initialized flag is shared: run clears it before each step and
 * stops as soon as the owner sets it again.
 */
package com.dorvevo.marketpad.ui;

import android.widget.Scroller;

class FlingRunnable implements Runnable { // 自动抛出处理
    final ConverFlow owner;
    private final int maxVelocity;
    private final int minVelocity;
    Scroller scroller;
    private int lastX;

    public FlingRunnable(ConverFlow owner) {
        this.owner = owner;
        maxVelocity = 600;
        minVelocity = -600;
        scroller = new Scroller(owner.getContext());
    }

    /** 取消任务 */
    private void cancelPending() {
        owner.removeCallbacks(this);
    }

    /** 完成动画 */
    private void finishScroll(boolean reset) {
        scroller.forceFinished(true); // 强制停止滚动
        if (reset) { // 重置
            owner.snapTo(owner.centerIndex); // 停止到居中位置
        }
    }

    /** 处理长时间拖拽事件 */
    public void fling(int velocityX) {
        if (velocityX != 0) {
            cancelPending();
            // A negative velocity starts at Integer.MAX_VALUE so the Scroller can move downward
            // within its 0..MAX_VALUE bounds.
            final int startX = velocityX < 0 ? Integer.MAX_VALUE : 0;

            // Velocity is clamped to ±600, so a -900 fling runs as -600.
            if (velocityX > maxVelocity) {
                velocityX = maxVelocity;
            } else if (velocityX < minVelocity) {
                velocityX = minVelocity;
            }

            lastX = startX;
            scroller.fling(startX, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE); // 从A点到B点的拖拽一面
            owner.post(this);
        }
    }

    /** 停止拖拽 */
    public void stopScroll(boolean reset) {
        owner.removeCallbacks(this);
        finishScroll(reset);
    }

    /** 拖拽多少距离 */
    public void scrollBy(int scrollOffset) {
        if (scrollOffset != 0) {
            cancelPending();
            // lastX restarts at 0 because startScroll begins at x = 0; since run passes lastX -
            // curX, an offset of 100 reaches owner.scrollBy as a total of -100.
            lastX = 0;
            scroller.startScroll(0, 0, scrollOffset, 0, owner.duration); // duration是总的持续滚动时间
            owner.post(this);
        }
    }

    @Override
    public void run() {
        // A change in the item count during the animation aborts it and snaps to centre.
        if (owner.items.size() != owner.pieceCount) { // 如果个数变了，则重置
            finishScroll(true);
            return;
        }
        owner.initialized = false;
        final Scroller scroller = this.scroller;
        boolean hasNext = scroller.computeScrollOffset(); // 滚动是否仍在进行
        int curX = scroller.getCurrX(); // 当前位置
        int diff = lastX - curX; // 与上次位置的差值
        // Each step is capped just under 30 % of the width: with width 1000 a delta of 450 becomes
        // 299.
        if (diff > 0) {
            diff = (int) Math.min(owner.width() * 0.3f - 1, diff);
        } else {
            diff = (int) Math.max(-(owner.width() * 0.3f - 1), diff); // 若滑动距离过长，则只取一部分滑动
        }
        owner.scrollBy(diff);

        // If owner.scrollBy sets initialized again, the scroll ends and snaps to centre.
        // The next step waits one animation frame (10 ms, the platform's default frame delay), so
        // the scroller's clock has moved on by then.
        if (hasNext && !owner.initialized) { // 还有的话循环滚动
            lastX = curX;
            owner.postDelayed(this, 10);
        } else {
            finishScroll(true);
        }
    }
}
