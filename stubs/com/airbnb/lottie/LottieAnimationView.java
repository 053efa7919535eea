// Stand-in for the Lottie library's LottieAnimationView: an android.widget.ImageView that plays a
// composition's timing and draws a plain placeholder (a circle growing and fading with the
// progress) instead of the animation's artwork.
package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LottieComposition composition;
    private int repeatCount;
    private ValueAnimator animator;
    private float progress;

    public LottieAnimationView(Context context) {
        super(context);
        paint.setColor(0xFFFFC107);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFC107);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFFC107);
    }

    public void setComposition(LottieComposition composition) {
        cancel();
        this.composition = composition;
        progress = 0f;
        invalidate();
    }

    public LottieComposition getComposition() {
        return composition;
    }

    /** How often to play again after the first time; -1 repeats forever. */
    public void setRepeatCount(int count) {
        repeatCount = count;
        if (animator != null) {
            animator.setRepeatCount(count);
        }
    }

    /** Plays the composition from the start. */
    public void playAnimation() {
        cancel();
        // With no composition this returns and plays nothing, unlike Lottie, which queues the play
        // until a composition is set.
        if (composition == null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(composition.getDuration());
        animator.setRepeatCount(repeatCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    private void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching cancels for good here, whereas Lottie pauses and resumes the animation on the
        // next attach.
        cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (composition == null || progress <= 0f) {
            return;
        }
        float radius = progress * Math.min(getWidth(), getHeight()) / 2f;
        paint.setAlpha((int) (255 * (1f - progress)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
