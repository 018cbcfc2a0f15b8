package ru.ex.foto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The Stars preview: the picture fitted in the view; two fingers zoom it, one finger moves it
 * while zoomed.
 */
public class TouchImageView extends ImageView {

    static final float MAX_SCALE = 5f;

    /**
     * Zoom and move in view coordinates, applied after the fit; its scale stays from 1 to MAX_SCALE.
     */
    Matrix zoom = new Matrix();
    float scale = 1f;
    float lastX, lastY;
    ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fit();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress()) {
            zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
            fit();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * Keeps the zoomed view covered by the zoom (so the picture never drifts off or below its
     * fitted size), then shows the picture fitted in the view and zoomed.
     */
    void fit() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0) {
            return;
        }
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        RectF zoomed = new RectF();
        zoom.mapRect(zoomed, view);
        zoom.postTranslate(Math.max(view.right - zoomed.right, Math.min(0, -zoomed.left)),
                Math.max(view.bottom - zoomed.bottom, Math.min(0, -zoomed.top)));
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), view,
                Matrix.ScaleToFit.CENTER);
        m.postConcat(zoom);
        setImageMatrix(m);
    }
}
