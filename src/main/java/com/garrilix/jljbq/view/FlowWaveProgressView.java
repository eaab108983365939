/*
 * Draws a round gauge: a light circle, and inside it a blue fill whose top edge, the level, sits
 * at progress / max of the circle's height above its bottom. Above the level sit WAVE_COUNT
 * crests. setMax and setProgress only store the value and redraw; all geometry is worked out again
 * in onDraw from the current size.
 */
package com.garrilix.jljbq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge filled up to progress / max of its height (the level), with wave crests on the
 * surface.
 */
public class FlowWaveProgressView extends View {
    private static final int WAVE_COUNT = 2;

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final Path wavePath = new Path();
    private long max = 100;
    private long progress;

    public FlowWaveProgressView(Context context) {
        this(context, null);
    }

    public FlowWaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowWaveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backPaint.setColor(Color.parseColor("#E3F2FD"));
        wavePaint.setColor(Color.parseColor("#42A5F5"));
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = Math.min(width, height) / 2;
        float cx = width / 2;
        float cy = height / 2;
        canvas.drawCircle(cx, cy, radius, backPaint);

        // Clamped to 0..1, so progress above max shows a full circle and negative progress shows
        // none. max of 0 or below counts as empty, and an empty gauge returns before any clipping.
        float ratio = max > 0 ? Math.max(0f, Math.min(1f, (float) progress / max)) : 0f;
        if (ratio == 0f) return;
        float bottom = cy + radius;
        // Example: a 200 px circle (radius 100) at ratio 0.25 has its bottom at 200 and its level
        // at 150.
        float level = bottom - 2 * radius * ratio;

        // save and restore bracket the clip, so the circle clip does not carry over to later
        // drawing on this canvas.
        canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        // The rectangle spans the full width, and the circle clip trims it to the round shape.
        canvas.drawRect(0, level, width, bottom, wavePaint);

        // Crests rise above the level; between them the surface stays flat.
        float amplitude = radius / 12;
        // Each wave takes width / WAVE_COUNT; a crest fills its first half and the second half
        // stays flat.
        float waveLength = width / WAVE_COUNT;
        wavePath.reset();
        for (int i = 0; i < WAVE_COUNT; i++) {
            float x = i * waveLength;
            wavePath.moveTo(x, level);
            // The control point sits 2 * amplitude above the level, so the curve's highest point
            // is amplitude above it. Example: width 200 and radius 100 give crests over 0 to 50
            // and 100 to 150 px, each about 8.3 px high.
            wavePath.quadTo(x + waveLength / 4, level - 2 * amplitude, x + waveLength / 2, level);
            // Closing each crest back to its start makes it a filled bump that sits on the
            // rectangle.
            wavePath.close();
        }
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
    }
}
