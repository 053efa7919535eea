/*
 * A bare drawing surface that forwards size changes, each draw pass and the point where a touch is
 * released to a BoardCallbacks object, and does nothing itself while none is set.
 */
package app.ui.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class BoardView extends View {

    public BoardCallbacks callbacks;
    public Paint paint;

    public BoardView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Renders into a hardware layer using the antialiasing paint.
        this.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        setOnTouchListener(touchListener);
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (callbacks != null) {
            callbacks.onSizeChanged();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (callbacks != null) {
            // Called after the default View drawing on every pass, with no canvas passed on.
            callbacks.onDraw();
        }
    }

    public void setCallBacks(BoardCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float clickedPointX = event.getX();
            float clickedPointY = event.getY();
            // Down and move return true so Android keeps delivering the gesture to this listener
            // until the finger lifts. Only the release reports its view-local coordinates,
            // wherever the finger moved in between. Cancel and other actions return false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    if (callbacks != null) {
                        callbacks.onTouchListener(clickedPointX, clickedPointY);
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    };

    public interface BoardCallbacks {
        void onSizeChanged();

        void onDraw();

        void onTouchListener(float clickedPointX, float clickedPointY);
    }
}
