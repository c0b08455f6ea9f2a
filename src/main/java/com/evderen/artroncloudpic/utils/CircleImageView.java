/*
 * Draws the image clipped to the largest circle that fits the view, then strokes a border along
 * that circle. The border starts white and three density-independent pixels wide, and
 * setBorderColor changes its colour and redraws.
 */
package com.evderen.artroncloudpic.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle with a border.
 */
public class CircleImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Pulling the radius in by half the stroke keeps the whole border inside the view; a 100
        // by 80 view at density 2 has a 6 px stroke, so the radius is 40 − 3 = 37.
        float radius = Math.min(cx, cy) - borderPaint.getStrokeWidth() / 2;
        // The path is reused on every draw, so it must be reset or the circles would pile up.
        circle.reset();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        // Saving and restoring the canvas limits the clip to the image, so the border drawn
        // afterwards is not cut off.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
