/*
 * Draws a divider drawable after each visible child of a RecyclerView and reserves room for it.
 * The drawable comes from the theme's listDivider attribute when the decorator is built. The
 * orientation picks what gets drawn: VERTICAL_LIST gives full-width bars under each child, and
 * HORIZONTAL_LIST gives full-height bars to the right of each child. getItemOffsets reserves
 * matching space so each bar lands in a gap instead of over the next item. setDeviderColor tints
 * the one shared drawable, so every divider shows the new color on the next draw.
 */
package com.lordalin.es.miwifi.adapters.decorators;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 *
 *This class draws the dividers of a list and allows changing their color
 *
 */

public class DividerItemDecorator extends RecyclerView.ItemDecoration {
 
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    /**
     * A single-attribute array, so index 0 of the resulting TypedArray is the listDivider
     * drawable.
     */
    private static final int[] ATTRS = {android.R.attr.listDivider};
    private Drawable mDivider;
    private int mOrientation;
    private int dividerColor;


    public DividerItemDecorator ( Context context, int orientation) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        // The TypedArray is recycled only after the drawable has been read from it, and it is not
        // touched again.
        styledAttributes.recycle();
        // The constructor goes through setOrientation, so an orientation other than 0 or 1 fails
        // here with IllegalArgumentException.
        setOrientation(orientation);
    }

    public void setOrientation (int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    // Updates the designed color on real time
    public void setDeviderColor (String color) {
        // Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException otherwise; in that case the filter below is not applied. With
        // SRC_IN, "#FF0000" keeps the drawable's shape and alpha but paints it red.
        dividerColor = Color.parseColor(color);
        mDivider.setColorFilter(dividerColor, PorterDuff.Mode.SRC_IN);
    }


    @Override
    public void onDraw (Canvas c, RecyclerView parent, RecyclerView.State state) {
        // setOrientation allows only two values, so anything other than VERTICAL_LIST is
        // HORIZONTAL_LIST.
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical (Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // The bar spans the content width. For example, a width of 1080 with 16 px padding on each
        // side gives 16..1064.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just below the child's bottom margin. A child bottom of 200, a margin
            // of 8 and an intrinsic height of 2 give a bar from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal (Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The same placement, turned sideways: the bar starts right of the child's right
            // margin and is as wide as the drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, including the last one, gets extra space at its bottom (or right) equal to
        // the divider's intrinsic size. This space matches the bar drawn in onDraw.
        if (mOrientation == VERTICAL_LIST) {
             outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
             outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
