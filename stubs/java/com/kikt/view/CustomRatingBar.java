// Stand-in for the kikt CustomRatingBar: draws the given number of yellow stars in a row
// (a fraction draws a partly filled last star).
package com.kikt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * setStars clamps negatives to zero, then asks for new layout and redraw. onMeasure reserves
 * ceil(stars) squares of 16dp plus padding, and onDraw clips the last star to its fraction: 2.5
 * stars at density 2 gives 32px stars in a 96px-wide view, with the third star drawn 16px wide.
 */
public class CustomRatingBar extends View {
    private static final int STAR_DP = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float stars;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFD600"));
    }

    public void setStars(float stars) {
        this.stars = Math.max(0f, stars);
        requestLayout();
        invalidate();
    }

    private int starSize() {
        return Math.round(STAR_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = starSize();
        int width = (int) Math.ceil(stars) * size + getPaddingLeft() + getPaddingRight();
        int height = size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = starSize();
        int whole = (int) stars;
        float fraction = stars - whole;
        for (int i = 0; i < whole + (fraction > 0 ? 1 : 0); i++) {
            float left = getPaddingLeft() + i * size;
            canvas.save();
            if (i == whole) {
                canvas.clipRect(left, 0, left + size * fraction, getHeight());
            }
            buildStar(left + size / 2f, getPaddingTop() + size / 2f, size / 2f);
            canvas.drawPath(star, paint);
            canvas.restore();
        }
    }

    /** Five-pointed star centred on (cx, cy) with outer radius r. */
    private void buildStar(float cx, float cy, float r) {
        star.reset();
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float radius = k % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
