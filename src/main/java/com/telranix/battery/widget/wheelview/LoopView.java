/*
 * A looping wheel picker. Dragging, flinging and snapping all move the same pair of fields,
 * mCurrent and mOffset. scrollByOffset keeps mOffset under one row by folding whole rows into
 * mCurrent. A fling caught by the GestureDetector posts a per-frame runnable that slows the wheel
 * until it snaps to the nearest row. getSelectedItem and onDraw wrap indexes by the item count, so
 * any mCurrent maps to an item.
 */
package com.telranix.battery.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel whose items loop. The item under the centre line is the selected one.
 */
public class LoopView extends View {
    /**
     * The wanted height is 7 rows. onDraw draws 3 rows plus 1 on each side of the centre.
     */
    private static final int VISIBLE_ROWS = 7;
    /**
     * The delay between fling frames in ms, and also the time step used to turn velocity into
     * distance.
     */
    private static final int FLING_DELAY = 16;

    private List<String> mItems = new ArrayList<>();
    /**
     * Index of the row at the centre, not yet wrapped into the item range.
     */
    private int mCurrent = 0;
    /**
     * Drag distance in px past mCurrent; positive moves towards later items.
     */
    private float mOffset = 0;
    private float mTextSize;
    private float mItemHeight;
    private int mPaddingLeft = 0;
    private int mPaddingRight = 0;
    /**
     * Fling velocity in px/s from the GestureDetector; it is positive when the finger moved down,
     * which scrolls towards earlier items.
     */
    private float mVelocity;

    private float mLastY;
    /**
     * True while the fling runnable is posted, so that a new touch can stop it.
     */
    private boolean mFlinging;

    private Paint mCenterPaint;
    private Paint mOuterPaint;
    private Paint mLinePaint;
    private GestureDetector mGestureDetector;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterPaint.setColor(0xFF313131);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterPaint.setColor(0xFFAFAFAF);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(0xFFC5C5C5);
        mLinePaint.setStrokeWidth(2);
        // mOnGestureListener is set by a field initialiser, which runs before this constructor
        // body, so it is already non-null here.
        mGestureDetector = new GestureDetector(context, mOnGestureListener);
        // Sets mItemHeight, which every division by the row height needs to be non-zero.
        setTextSize(20);
    }

    public void setItems(List<String> items) {
        // The list reference is kept as given. mCurrent is not reset; wrap keeps it in range for
        // any size.
        mItems = items;
        invalidate();
    }

    /**
     * position is not wrapped here; wrapping happens on read and draw, so -1 shows the last item.
     */
    public void setInitPosition(int position) {
        mCurrent = position;
        mOffset = 0;
        invalidate();
    }

    /**
     * size is in sp. The row height is twice the text size in px.
     */
    public void setTextSize(float size) {
        // 20 sp at a font scale of 1 and density 1 gives 20 px text and 40 px rows.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        mItemHeight = mTextSize * 2;
        mCenterPaint.setTextSize(mTextSize);
        mOuterPaint.setTextSize(mTextSize * 0.8f);
        requestLayout();
        invalidate();
    }

    public void setViewPadding(int left, int right) {
        mPaddingLeft = left;
        mPaddingRight = right;
        requestLayout();
        invalidate();
    }

    public int getSelectedItem() {
        // Rounds the partial drag. With 40 px rows, mCurrent 3 and mOffset 25 give 3 +
        // round(0.625) = 4, then wrapped. An empty list gives 0.
        return wrap(mCurrent + Math.round(mOffset / mItemHeight));
    }

    protected float getItemHeight() {
        return mItemHeight;
    }

    private int wrap(int index) {
        int size = mItems.size();
        // Adding size before the second % makes negative indexes wrap: -1 with 5 items gives (−1 +
        // 5) % 5 = 4.
        return size == 0 ? 0 : ((index % size) + size) % size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : mItems) {
            textWidth = Math.max(textWidth, mCenterPaint.measureText(item));
        }
        // Width is the widest item, measured with the larger centre paint, plus the side padding.
        int width = mPaddingLeft + mPaddingRight + (int) Math.ceil(textWidth);
        int height = (int) Math.ceil(mItemHeight * VISIBLE_ROWS);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float half = mItemHeight / 2;
        // The two lines, half a row above and below the centre, mark the selected band.
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, mLinePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, mLinePaint);
        if (mItems.isEmpty()) {
            return;
        }
        float x = (mPaddingLeft + getWidth() - mPaddingRight) / 2f;
        // One extra row each side covers the rows that are half scrolled in.
        int rows = VISIBLE_ROWS / 2 + 1;
        for (int i = -rows; i <= rows; i++) {
            // Positive mOffset moves the rows up, so row 0 sits mOffset px above the centre.
            float rowY = centerY + i * mItemHeight - mOffset;
            // The row within half a row of the centre uses the darker, full-size paint.
            Paint paint = Math.abs(rowY - centerY) < half ? mCenterPaint : mOuterPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so this puts the baseline below rowY and centres the glyphs on
            // it vertically.
            float baseline = rowY - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mItems.get(wrap(mCurrent + i)), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so onFling can fire on ACTION_UP before the
        // switch decides whether to snap.
        boolean flung = mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling stops it and snaps before the new drag begins.
                stopFling();
                mLastY = event.getY();
                // Keeps a ScrollView round the wheel from taking the vertical drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy, which scrolls towards later items.
                scrollByOffset(mLastY - event.getY());
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a fling, the runnable does the snapping instead.
                if (!flung) {
                    snap();
                }
                break;
        }
        return true;
    }

    /**
     * Adds dy px and folds whole rows into mCurrent, so mOffset stays under one row.
     */
    private void scrollByOffset(float dy) {
        mOffset += dy;
        // The cast truncates towards zero, so mOffset keeps the remainder's sign. With 40 px rows,
        // 95 px becomes 2 rows and 15 px, and −95 px becomes −2 rows and −15 px.
        int rows = (int) (mOffset / mItemHeight);
        mCurrent += rows;
        mOffset -= rows * mItemHeight;
        invalidate();
    }

    private void snap() {
        // mCurrent is wrapped back into range only here, so it can run past the item range during
        // a drag or fling.
        mCurrent = wrap(mCurrent + Math.round(mOffset / mItemHeight));
        mOffset = 0;
        invalidate();
    }

    private void stopFling() {
        if (mFlinging) {
            mFlinging = false;
            removeCallbacks(mFlingRunnable);
            snap();
        }
    }

    private Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves by the velocity (px/s) for one frame and slows down until it snaps.
            scrollByOffset(-mVelocity * FLING_DELAY / 1000f);
            // Cuts the speed by 8% each frame. From 3000 px/s it falls below 100 after about 41
            // frames, roughly 0.65 s.
            mVelocity *= 0.92f;
            // Below 100 px/s, a frame moves less than 1.6 px.
            if (Math.abs(mVelocity) < 100) {
                mFlinging = false;
                snap();
            } else {
                postDelayed(this, FLING_DELAY);
            }
        }
    };

    private GestureDetector.SimpleOnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mVelocity = velocityY;
            mFlinging = true;
            // The first step runs one frame later. Returning true makes onTouchEvent skip its own
            // snap.
            postDelayed(mFlingRunnable, FLING_DELAY);
            return true;
        }
    };
}
