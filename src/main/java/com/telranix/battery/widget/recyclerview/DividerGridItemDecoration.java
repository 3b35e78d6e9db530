/*
 * Reserves DIVIDER_WIDTH pixels to the right of and below every grid item through getItemOffsets,
 * and fills that gap in onDraw. Each line is placed from the child's bounds widened by its
 * margins. Only attached children are drawn, so the lines move with the items as they scroll.
 */
package com.telranix.battery.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin grey line right of and below every grid cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The offsets and the drawn rectangles both use this value; if only one changed, the lines
     * would overlap items or leave gaps.
     */
    private static final int DIVIDER_WIDTH = 2;

    private Paint mPaint;

    public DividerGridItemDecoration(Context context) {
        mPaint = new Paint();
        mPaint.setColor(0xFFDDDDDD);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The margins are included so the lines sit outside the whole item slot, inside the
            // space that getItemOffsets reserved.
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // Right line, then bottom line; both reach into the corner.
            c.drawRect(right, top, right + DIVIDER_WIDTH, bottom + DIVIDER_WIDTH, mPaint);
            // The bottom line starts at left and runs to right + DIVIDER_WIDTH, so it fills the
            // corner under the right line.
            c.drawRect(left, bottom, right + DIVIDER_WIDTH, bottom + DIVIDER_WIDTH, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the right and bottom space, including the last column and row, so the
        // grid also ends with lines on its right and bottom edges.
        outRect.set(0, 0, DIVIDER_WIDTH, DIVIDER_WIDTH);
    }
}
