// Stand-in for the swipe-reveal row layout library (com.chauthai.swipereveallayout), which no registry here serves.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row with two children: the first (secondary) view lies behind at the right edge, the second
 * (main) view fills the row in front. Opening slides the main view left by the secondary view's
 * width, by open(boolean) or by dragging it; closing slides it back.
 */
public class SwipeRevealLayout extends ViewGroup {

    private static final int ANIMATION_MS = 300;

    private final int touchSlop;
    private float downX;
    private float downTranslation;
    private boolean dragging;
    boolean opened;

    ViewBinderHelper helper;
    String boundId;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes go only to ViewGroup here, so unlike the library, which reads its own
        // dragEdge and mode attributes from the layout XML, this stub always puts the secondary
        // view behind the main one at the right edge.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void open(boolean animate) {
        opened = true;
        moveMainView(-getChildAt(0).getWidth(), animate);
        if (helper != null) {
            helper.onOpened(this);
        }
    }

    public void close(boolean animate) {
        opened = false;
        moveMainView(0, animate);
        if (helper != null) {
            helper.onClosed(this);
        }
    }

    private void moveMainView(float translationX, boolean animate) {
        View main = getChildAt(1);
        main.animate().cancel();
        if (animate) {
            main.animate().translationX(translationX).setDuration(ANIMATION_MS).start();
        } else {
            main.setTranslationX(translationX);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View secondary = getChildAt(0);
        View main = getChildAt(1);
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(main.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(main.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
        secondary.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0,
                secondary.getLayoutParams().width), exactHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View secondary = getChildAt(0);
        View main = getChildAt(1);
        int width = r - l;
        int height = b - t;
        secondary.layout(width - secondary.getMeasuredWidth(), 0, width, height);
        main.layout(0, 0, width, height);
        // An open(false) before the first layout only knows its distance now.
        if (!dragging && opened && main.getTranslationX() == 0) {
            main.setTranslationX(-secondary.getMeasuredWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downTranslation = getChildAt(1).getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int revealWidth = getChildAt(0).getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downTranslation = getChildAt(1).getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                float x = downTranslation + ev.getX() - downX;
                getChildAt(1).setTranslationX(Math.max(-revealWidth, Math.min(0, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Released past half the secondary view's width, the row stays open.
                if (-getChildAt(1).getTranslationX() > revealWidth / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
