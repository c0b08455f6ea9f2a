/*
 * Draws a light grey ring with a blue arc over it and the number with "%" centred inside. The arc
 * starts at the top and covers progress percent of the ring, clockwise. setProgress redraws at
 * once and must be called on the UI thread; setProgressNotInUiThread may be called from any thread
 * because it posts the redraw.
 */
package com.evderen.artroncloudpic.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress of 0 to 100, drawn as an arc with the percentage in its middle.
 */
public class CircleProgressView extends View {
    private static final int BLUE = Color.parseColor("#007aff");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Not clamped; the label prints whatever value was last set.
     */
    private int progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke keeps the ring inside the view bounds.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(BLUE);
        // −90 degrees is the top of the ring; the sweep is that share of a full turn, so a
        // progress of 25 gives 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        // The ascent is negative and the descent positive, so subtracting half their sum lowers
        // the baseline until the middle of the text sits at the view's centre.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
