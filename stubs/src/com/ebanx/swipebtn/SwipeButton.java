/*
 * Stand-in for com.ebanx:swipe-button (not served): a bar with a thumb the user drags to the right.
 * Let go past most of the width, the button turns active and calls its OnActiveListener; let go
 * earlier, the thumb goes back. The label is the view's android:text.
 */
package com.ebanx.swipebtn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SwipeButton extends FrameLayout {

    /** Part of the free width the thumb must travel to activate. */
    private static final float ACTIVATE_AT = 0.85f;

    private final TextView label;
    private final View thumb;
    private OnActiveListener onActiveListener;
    private boolean active;
    private float downX;

    public SwipeButton(Context context) {
        this(context, null);
    }

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        // android:text may name a string resource: read it resolved, not as the raw "@123" value.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(a.getText(0));
        a.recycle();
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumb = new View(context);
        thumb.setBackgroundColor(Color.WHITE);
        int size = getMinimumHeight();
        addView(thumb, new LayoutParams(size, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setOnActiveListener(OnActiveListener onActiveListener) {
        this.onActiveListener = onActiveListener;
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public boolean isActive() {
        return active;
    }

    /** Back to the start, ready for another swipe. */
    public void toggleState() {
        active = false;
        thumb.setTranslationX(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float free = Math.max(1, getWidth() - thumb.getWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                thumb.setTranslationX(Math.max(0, Math.min(free, event.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
                thumb.setTranslationX(Math.max(0, Math.min(free, event.getX() - downX)));
                if (thumb.getTranslationX() >= free * ACTIVATE_AT) {
                    active = true;
                    thumb.setTranslationX(0);
                    if (onActiveListener != null) {
                        onActiveListener.onActive();
                    }
                } else {
                    thumb.setTranslationX(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                thumb.setTranslationX(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
