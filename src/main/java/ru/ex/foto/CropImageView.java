package ru.ex.foto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the bitmap fitted in the view with a crop frame over it. Dragging inside the frame moves
 * it, dragging near a corner resizes it; the frame always stays inside the picture.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        RATIO_FREE, RATIO_FIT_IMAGE, CIRCLE
    }

    public enum RotateDegrees {

        ROTATE_90D(90);

        private final int VALUE;

        private RotateDegrees(int value) {
            VALUE = value;
        }

        public int getValue() {
            return VALUE;
        }
    }

    Bitmap bitmap;
    CropMode mode = CropMode.RATIO_FREE;
    /**
     * The frame in the bitmap's own pixels.
     */
    RectF frame = new RectF();
    /**
     * What a touch drags: -1 nothing, 0 the whole frame, else a corner as its x and y sides
     * (1 left or 2 right, plus 4 top or 8 bottom).
     */
    int handle = -1;
    float lastX, lastY;
    float touchSlop;
    Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        touchSlop = 24 * getResources().getDisplayMetrics().density;
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        line.setColor(0xFFFFFFFF);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public void setCropMode(CropMode cropMode) {
        mode = cropMode;
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * The bitmap's pixels under the frame; in CIRCLE mode those outside the circle are transparent.
     */
    public Bitmap getCroppedBitmap() {
        int x = Math.round(frame.left);
        int y = Math.round(frame.top);
        int w = Math.min(Math.round(frame.width()), bitmap.getWidth() - x);
        int h = Math.min(Math.round(frame.height()), bitmap.getHeight() - y);
        Bitmap crop = Bitmap.createBitmap(bitmap, x, y, w, h);
        if (mode != CropMode.CIRCLE) {
            return crop;
        }
        Bitmap circle = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, w, h), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(crop, 0, 0, paint);
        return circle;
    }

    /**
     * Width over height that the mode keeps, or 0 for any shape.
     */
    float ratio() {
        if (mode == CropMode.CIRCLE) {
            return 1f;
        }
        if (mode == CropMode.RATIO_FIT_IMAGE) {
            return (float) bitmap.getWidth() / bitmap.getHeight();
        }
        return 0f;
    }

    /**
     * The largest frame of the mode's shape, centred on the picture.
     */
    void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float ratio = ratio();
        if (ratio > 0) {
            w = Math.min(w, h * ratio);
            h = w / ratio;
        }
        frame.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
                (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
        invalidate();
    }

    /**
     * Maps the bitmap's pixels onto the view, as FIT_CENTER draws them.
     */
    Matrix fitMatrix() {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF r = new RectF();
        fitMatrix().mapRect(r, frame);
        canvas.save();
        canvas.clipRect(r, Region.Op.DIFFERENCE);
        canvas.drawColor(0xAA000000);
        canvas.restore();
        canvas.drawRect(r, line);
        if (mode == CropMode.CIRCLE) {
            canvas.drawOval(r, line);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix toBitmap = new Matrix();
        fitMatrix().invert(toBitmap);
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = toBitmap.mapRadius(touchSlop);
                int side = (Math.abs(p[0] - frame.left) < slop ? 1 : Math.abs(p[0] - frame.right) < slop ? 2 : 0)
                        + (Math.abs(p[1] - frame.top) < slop ? 4 : Math.abs(p[1] - frame.bottom) < slop ? 8 : 0);
                handle = side % 4 != 0 && side / 4 != 0 ? side : frame.contains(p[0], p[1]) ? 0 : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (handle == 0) {
                    float dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, p[0] - lastX));
                    float dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, p[1] - lastY));
                    frame.offset(dx, dy);
                } else if (handle > 0) {
                    resize(p[0], p[1]);
                }
                invalidate();
                break;
            default:
                handle = -1;
                break;
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    /**
     * Moves the dragged corner to the point, kept inside the picture; the opposite corner stays,
     * and a kept ratio takes the smaller of the two sides.
     */
    void resize(float x, float y) {
        int sx = (handle & 2) != 0 ? 1 : -1;
        int sy = (handle & 8) != 0 ? 1 : -1;
        float fixedX = sx > 0 ? frame.left : frame.right;
        float fixedY = sy > 0 ? frame.top : frame.bottom;
        float w = Math.max(1, sx * (Math.max(0, Math.min(bitmap.getWidth(), x)) - fixedX));
        float h = Math.max(1, sy * (Math.max(0, Math.min(bitmap.getHeight(), y)) - fixedY));
        float ratio = ratio();
        if (ratio > 0) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        frame.set(Math.min(fixedX, fixedX + sx * w), Math.min(fixedY, fixedY + sy * h),
                Math.max(fixedX, fixedX + sx * w), Math.max(fixedY, fixedY + sy * h));
    }
}
