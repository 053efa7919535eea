/*
 * Draws a horizontal countdown bar whose filled width is proportional to the milliseconds left out
 * of 15000. onSizeChanged and setProgress both recompute the rectangles from the stored view size
 * and timeLeft. onDraw paints three rounded rectangles: a full-height depth layer, a slightly
 * shorter dark background, then the progress fill on top. setProgress depends on onSizeChanged
 * having stored the size; until then width and height are 0 and the rectangles are empty.
 */
package com.jaldarix.ludooffline.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.legends.ludo.king.R;

public class TimerProgress extends View {
    /**
     * Milliseconds left; the bar width is timeLeft / 15000 of the view width.
     */
    public int timeLeft = 15000;

    public Paint backgroundPaint;
    public Paint progressPaint;
    public Paint borderPaint;
    public Paint depthPaint;

    public RectF backgroundRect;
    public RectF frameRect;


    public RectF depthRect;
    public RectF progressRect;
    public int mViewWidth;
    public int mViewHeight;
    public TimerProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fields are still null here, so each paint is always created; the depth and progress
        // colors come from resources.
        if (backgroundPaint == null) {
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(Color.parseColor("#031D2A"));
            backgroundPaint.setStyle(Paint.Style.FILL);
        }

        if (depthPaint == null) {
            depthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            depthPaint.setColor(getResources().getColor(R.color.progress_depth_color));
            depthPaint.setStyle(Paint.Style.FILL);
        }

        if (progressPaint == null) {
            progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            progressPaint.setColor(getResources().getColor(R.color.light_green));
            progressPaint.setStyle(Paint.Style.FILL);
        }

        if (borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.BLACK);
            borderPaint.setStrokeWidth(3);
        }
        setLayerType(View.LAYER_TYPE_NONE, backgroundPaint);
        setLayerType(View.LAYER_TYPE_NONE, depthPaint);
        setLayerType(View.LAYER_TYPE_NONE, progressPaint);
        setLayerType(View.LAYER_TYPE_NONE, borderPaint);
        backgroundRect = new RectF();
        progressRect = new RectF();
        frameRect = new RectF();
        depthRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order matters: the depth rect is full height, and the background and progress
        // rects are shorter, so the depth color shows as a strip along the bottom edge. All
        // corners use a 15 px radius.
        canvas.drawRoundRect(depthRect, 15 , 15, depthPaint);
        canvas.drawRoundRect(backgroundRect, 15, 15, backgroundPaint);
        canvas.drawRoundRect(progressRect, 15, 15, progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // Only a 2 px strip of the depth layer is left below the background here.
        backgroundRect.set(0, 0, mViewWidth, mViewHeight - 2);
        depthRect.set(0, 0, mViewWidth, mViewHeight);
        // Example: timeLeft 7500 on a 300 px view gives a 150 px bar.
        float progressWidth = (float) timeLeft / 15000 * mViewWidth;
        progressRect.set(0, 0, progressWidth, mViewHeight - 2);
        frameRect.set(0, 0, mViewWidth, mViewHeight - 2);
    }

    public void setProgress(int timeLeft) {
        this.timeLeft = timeLeft;
        // Here the strip is 13% of the height instead of 2 px: for a 40 px view the bars end at
        // 34.8 px, leaving 5.2 px of depth.
        backgroundRect.set(0, 0, mViewWidth, mViewHeight - mViewHeight * 0.13F);
        // timeLeft 0 gives a zero-width bar; 15000 fills the whole width.
        float progressWidth = (float) timeLeft / 15000 * mViewWidth;
        progressRect.set(0, 0, progressWidth, mViewHeight - mViewHeight * 0.13F);
        frameRect.set(0, 0, mViewWidth, mViewHeight - mViewHeight * 0.13F);
        invalidate();
    }
}
