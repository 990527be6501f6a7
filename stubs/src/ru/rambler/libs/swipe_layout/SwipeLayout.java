/*
 * Stand-in for ru.rambler.android:swipe-layout (not served): a row whose top (last) child can be
 * dragged sideways to uncover the views laid under it, such as action buttons at its right end.
 * Let go past half of the way and it stays open; animateReset() closes it.
 */
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight);

        void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight);

        void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);

        void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);
    }

    private final int touchSlop;
    private boolean swipeEnabled = true;
    private OnSwipeListener listener;
    private float downX;
    private float startTranslation;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            animateReset();
        }
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    /** Closes the row. */
    public void animateReset() {
        View top = topChild();
        if (top != null) {
            top.animate().translationX(0).setDuration(150).start();
        }
    }

    /**
     * The last child is always the one that moves here; the library's per-child gravity attribute,
     * which picks the center view in the library, is not read.
     */
    private View topChild() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** How far the top child may move: the widest view under it. */
    private int maxOffset() {
        int max = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            max = Math.max(max, getChildAt(i).getWidth());
        }
        return max;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || topChild() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = topChild().getTranslationX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    if (listener != null) {
                        listener.onBeginSwipe(this, ev.getX() > downX);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = topChild();
        if (!swipeEnabled || top == null) {
            return super.onTouchEvent(ev);
        }
        int max = maxOffset();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = top.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = Math.max(-max, Math.min(max, startTranslation + ev.getX() - downX));
                top.setTranslationX(x);
                if (listener != null && Math.abs(x) >= max && max > 0) {
                    listener.onSwipeClampReached(this, x > 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float t = top.getTranslationX();
                boolean toRight = t > 0;
                if (Math.abs(t) > max / 2f && max > 0) {
                    top.animate().translationX(toRight ? max : -max).setDuration(150).start();
                    if (listener != null) {
                        if (toRight) {
                            listener.onLeftStickyEdge(this, true);
                        } else {
                            listener.onRightStickyEdge(this, false);
                        }
                    }
                } else {
                    animateReset();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
