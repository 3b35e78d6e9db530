package com.telranix.battery.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A LoopView with a rectangle drawn round the selected row.
 */
public class BorderLoopView extends LoopView {
    private Paint mBorderPaint;

    public BorderLoopView(Context context) {
        this(context, null);
    }

    public BorderLoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0xFF888888);
        mBorderPaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = getItemHeight() / 2;
        float centerY = getHeight() / 2f;
        // Inset by half the stroke so the whole border stays inside the view.
        float inset = mBorderPaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, centerY - half, getWidth() - inset, centerY + half, mBorderPaint);
    }
}
