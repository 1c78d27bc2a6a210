/*
 * Draws one bitmap through a transform matrix, lets touches move or scale it, and reports delete,
 * select and bring-to-front through a StickerListener. The matrix is the only placement state:
 * setBitmap centres it, onSizeChanged shifts it, onTouchEvent translates or scales it, and onDraw
 * and the hit tests read it through pictureBounds. A bitmap must be set before the view draws or
 * is touched, and a listener must be set before it is touched.
 */
package com.ixritra.blenderphoto.blender.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.ixritra.blenderphoto.blender.touch.ImageTouchListener;

/**
 * A picture laid over the whole canvas, first centred on it. In edit mode it shows a border and,
 * at its top left corner, a delete corner. Touching its picture selects it and brings it to
 * front; one finger drags it, two fingers zoom it. A touch outside its picture is not consumed,
 * so the views below still get it.
 */
public class StickerView extends View {
    private static final float CORNER_RADIUS = 24;

    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean inEdit;
    private StickerListener listener;
    private float lastX;
    private float lastY;
    /**
     * Finger spacing at the previous two-finger event; zero means that no spacing is known yet.
     */
    private float lastDistance;

    public StickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        cornerPaint.setColor(Color.RED);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Centring uses the current size, which is 0 by 0 before layout; onSizeChanged then adds
        // half of the new size. Example: a 100 by 60 bitmap starts at -50,-30, and a 400 by 300
        // layout moves it to 150,120, which is centred.
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    /** Where the picture stands now. */
    private RectF pictureBounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps the picture where it was against the canvas's centre.
        matrix.postTranslate((w - oldw) / 2f, (h - oldh) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            RectF bounds = pictureBounds();
            canvas.drawRect(bounds, borderPaint);
            canvas.drawCircle(bounds.left, bounds.top, CORNER_RADIUS, cornerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF bounds = pictureBounds();
                // The delete corner is checked before the bounds, so a touch just outside the
                // picture still deletes. Example: with the corner at 100,100, a touch at 90,90 is
                // about 14 pixels away and deletes.
                if (inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= CORNER_RADIUS) {
                    listener.onDelete();
                    return true;
                }
                if (!bounds.contains(x, y)) {
                    // Returning false on the down leaves the whole gesture to the views below, and
                    // this view gets none of its later events.
                    return false;
                }
                listener.onSelect(this);
                bringToFront();
                listener.onBringToFront(this);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = ImageTouchListener.distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left down drags on from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // Taking the remaining finger's position makes lastX and lastY point at it, so the
                // next move does not jump by the gap between the fingers.
                x = event.getX(remaining);
                y = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = ImageTouchListener.distance(event);
                    if (lastDistance > 0) {
                        RectF centre = pictureBounds();
                        // Scaling is about the picture's centre, not the fingers. Example: fingers
                        // moving from 100 to 150 apart scale by 1.5, and 150 is stored as the base
                        // for the next move.
                        matrix.postScale(distance / lastDistance, distance / lastDistance,
                                centre.centerX(), centre.centerY());
                    }
                    lastDistance = distance;
                } else {
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
                break;
        }
        // These are stored after every consumed event, including the down, so each move measures
        // from the previous point.
        lastX = x;
        lastY = y;
        return true;
    }

    public interface StickerListener {
        void onDelete();

        void onSelect(StickerView view);

        void onBringToFront(StickerView view);
    }
}
