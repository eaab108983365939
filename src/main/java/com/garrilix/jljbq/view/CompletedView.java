/*
 * Draws a score ring: a grey base circle and an orange arc with rounded ends, both 10 dp wide.
 * setProgress animates the shown value from one score to another over 800 ms and redraws on each
 * frame, and onDraw turns progress / max into the arc's sweep. max defaults to 100; with max 0 or
 * below only the base ring is drawn.
 */
package com.garrilix.jljbq.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 评分圆环：灰色底环上，从 12 点方向顺时针画出 progress / max 的弧。
 */
public class CompletedView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;
    private int max = 100;
    private float progress;
    private ValueAnimator animator;

    public CompletedView(Context context) {
        this(context, null);
    }

    public CompletedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompletedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 10 dp converted to pixels; for example, 20 px at density 2.
        strokeWidth = 10 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF7400"));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * Sweeps the ring from the score {@code from} to the score {@code to}, both out of max, in a
     * short animation.
     */
    public void setProgress(int from, int to) {
        // Cancelling first stops an older animation from writing progress at the same time as the
        // new one.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(800);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** The score the ring shows now, mid-animation values included. */
    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is subtracted so the stroke stays inside the view. Example: 200 x 200 px
        // at 20 px stroke gives radius 90, so the stroke spans 80 to 100 px from the centre.
        float radius = Math.min(cx, cy) - strokeWidth / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // The check skips the arc when max is 0 or below, so no division by zero occurs.
        if (max > 0) {
            // Starts at -90 degrees (12 o'clock) and sweeps clockwise. Example: progress 75 of max
            // 100 gives 270 degrees, ending at 9 o'clock.
            canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
        }
    }
}
