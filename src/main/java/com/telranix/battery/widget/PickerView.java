package com.telranix.battery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * A vertical picker for a year, month or day. Dragging stops at the first and last value and
 * snaps to the nearest row when released.
 */
public class PickerView extends View {
    private static final int VISIBLE_ROWS = 5;

    private List<String> mData = new ArrayList<>();
    /**
     * Scroll in px from the first row; the selected row is mScroll / mItemHeight, rounded.
     */
    private float mScroll = 0;
    private float mTextSize;
    private float mItemHeight;
    private float mLastY;
    private int mDownSelected;

    private Paint mPaint;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Row height = 2 * text size = 2 * 20 * density px (40 px at density 1).
        mTextSize = 20 * getResources().getDisplayMetrics().density;
        mItemHeight = mTextSize * 2;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(0xFF333333);
    }

    public interface onSelectListener {
        void onSelect(String text);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Years from 1900 to the current year, with the current year selected.
     */
    public void setIsYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        setData(1900, year, year);
    }

    /**
     * Months 1 to 12, with the current month selected.
     */
    public void setIsMonth() {
        setData(1, 12, Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * Days of the given month (1 to 12). The selected day is kept when the month still has it,
     * else the last day is taken. The first call selects today's day of the month.
     */
    public void setIsDay(int year, int month) {
        int days = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = mData.isEmpty() ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                : Integer.valueOf(getCurrentData());
        setData(1, days, Math.min(day, days));
    }

    public String getCurrentData() {
        return mData.isEmpty() ? "" : mData.get(getSelected());
    }

    private void setData(int from, int to, int selected) {
        mData.clear();
        for (int i = from; i <= to; i++) {
            mData.add(String.valueOf(i));
        }
        mScroll = (selected - from) * mItemHeight;
        requestLayout();
        invalidate();
    }

    private int getSelected() {
        return Math.round(mScroll / mItemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(mPaint.measureText("0000") * 2);
        int height = (int) Math.ceil(mItemHeight * VISIBLE_ROWS);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int selected = getSelected();
        for (int i = selected - VISIBLE_ROWS / 2 - 1; i <= selected + VISIBLE_ROWS / 2 + 1; i++) {
            if (i < 0 || i >= mData.size()) {
                continue;
            }
            float rowY = centerY + i * mItemHeight - mScroll;
            // 1 at the centre, falling to 0 three rows away: smaller and fainter.
            float scale = Math.max(0, 1 - Math.abs(rowY - centerY) / (mItemHeight * 3));
            mPaint.setTextSize(mTextSize * (0.6f + 0.4f * scale));
            mPaint.setAlpha((int) (60 + 195 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mData.get(i), x, rowY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDownSelected = getSelected();
                break;
            case MotionEvent.ACTION_MOVE:
                mScroll += mLastY - event.getY();
                mScroll = Math.max(0, Math.min(mScroll, (mData.size() - 1) * mItemHeight));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScroll = getSelected() * mItemHeight;
                invalidate();
                if (getSelected() != mDownSelected && mSelectListener != null) {
                    mSelectListener.onSelect(getCurrentData());
                }
                break;
        }
        return true;
    }
}
