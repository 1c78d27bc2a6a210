package com.ixritra.blenderphoto.blender.touch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves and zooms the touched ImageView's image through its image matrix: one finger drags it,
 * two fingers pinch to zoom about their midpoint. The touch is always consumed.
 */
public class ImageTouchListener implements View.OnTouchListener {
    /**
     * The image matrix at the start of the gesture; every move rebuilds from it, so the steps do
     * not pile up error.
     */
    private final Matrix startMatrix = new Matrix();
    private final Matrix matrix = new Matrix();
    private float startX;
    private float startY;
    private float startDistance;
    private boolean zooming;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startMatrix.set(view.getImageMatrix());
                startX = event.getX();
                startY = event.getY();
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startMatrix.set(view.getImageMatrix());
                // Only the first two pointers count; a third finger restarts the zoom from the
                // matrix as it stands.
                startDistance = distance(event);
                startX = (event.getX(0) + event.getX(1)) / 2;
                startY = (event.getY(0) + event.getY(1)) / 2;
                // A zero spread would divide by zero in the move, so then the gesture stays a
                // drag.
                zooming = startDistance > 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left down drags on from where the zoom stopped.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // Taking the current matrix as the new start lets the drag continue from the
                // zoomed picture without a jump.
                startMatrix.set(view.getImageMatrix());
                startX = event.getX(remaining);
                startY = event.getY(remaining);
                zooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.set(startMatrix);
                if (zooming) {
                    // Relative to the spread at the start: fingers going from 100 to 150 pixels
                    // apart give a scale of 1.5.
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, startX, startY);
                } else {
                    // getX() and getY() are pointer index 0.
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                }
                view.setImageMatrix(matrix);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /** How far apart the first two fingers are. */
    public static float distance(MotionEvent event) {
        // The event must hold at least two pointers.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
