/*
 * Tests of the text tool. openTextDialog clicks ll_tx and returns the dialog once the main looper
 * is idle. Done with text closes the dialog, adds a TextOverlayView to the canvas and leaves the
 * rendered text in the static ImageEditing.textBitmap. Done with empty text shows a toast and
 * keeps the dialog open. The font grid and the gravity button change the EditText, and a touch on
 * the overlay's top-left corner deletes it.
 */
package com.ixritra.blenderphoto.blender.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.ixritra.blenderphoto.blender.R;
import com.ixritra.blenderphoto.blender.view.TextOverlayView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TextTest extends EditorTestSupport {

    private static Dialog openTextDialog(ImageEditing editor) {
        editor.findViewById(R.id.ll_tx).performClick();
        // Idling lets the dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void doneAddsTheTrimmedTextInTheChosenColour() {
        ImageEditing editor = startEditor();
        Dialog dialog = openTextDialog(editor);
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hi");
        GridView colors = dialog.findViewById(R.id.gvcolorlist);
        // Colour position 0 is expected to be red, which the pixel count below relies on.
        colors.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.iv_done).performClick();

        ViewGroup canvas = editor.findViewById(R.id.framelayout);
        assertTrue(canvas.getChildAt(canvas.getChildCount() - 1) instanceof TextOverlayView);
        assertFalse(dialog.isShowing());
        Bitmap text = ImageEditing.textBitmap;
        // The bitmap is narrower than the txtEnteredText view, so it is cut down to the text
        // rather than the view's full width.
        assertTrue(text.getWidth() < dialog.findViewById(R.id.txtEnteredText).getWidth());
        // Only exact Color.RED pixels are counted, because anti-aliased glyph edges blend into
        // other values; more than 10 shows solid strokes in the chosen colour.
        int red = 0;
        for (int x = 0; x < text.getWidth(); x++) {
            for (int y = 0; y < text.getHeight(); y++) {
                if (text.getPixel(x, y) == Color.RED) {
                    red++;
                }
            }
        }
        assertTrue(red > 10);
    }

    @Test
    public void emptyTextAddsNothing() {
        ImageEditing editor = startEditor();
        Dialog dialog = openTextDialog(editor);
        ViewGroup canvas = editor.findViewById(R.id.framelayout);
        // The child count is recorded first so the check below shows that nothing was added.
        int children = canvas.getChildCount();
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        assertEquals(children, canvas.getChildCount());
        // The dialog stays open, so the user can type and press done again.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void fontAndAlignmentApplyToTheInput() {
        ImageEditing editor = startEditor();
        Dialog dialog = openTextDialog(editor);
        EditText input = dialog.findViewById(R.id.edittext);
        GridView fonts = dialog.findViewById(R.id.gvfontlist);
        // Font position 2 is expected to be an italic typeface.
        fonts.performItemClick(null, 2, 2);
        assertNotNull(input.getTypeface());
        assertTrue(input.getTypeface().isItalic());

        View gravity = dialog.findViewById(R.id.iv_gravity);
        gravity.performClick();
        // Each click moves the gravity on in the cycle right, left, centre; the mask drops the
        // vertical bits before comparing.
        assertEquals(Gravity.RIGHT, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        gravity.performClick();
        assertEquals(Gravity.LEFT, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        gravity.performClick();
        assertEquals(Gravity.CENTER_HORIZONTAL, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void deleteCornerRemovesTheTextOverlay() {
        ImageEditing editor = startEditor();
        Dialog dialog = openTextDialog(editor);
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hi");
        dialog.findViewById(R.id.iv_done).performClick();
        // Idling lets the overlay be laid out, so its width and height are not zero.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup canvas = editor.findViewById(R.id.framelayout);
        View overlay = canvas.getChildAt(canvas.getChildCount() - 1);
        // The text bitmap is drawn centred in the overlay, so its corner sits at half the spare
        // space; for example, an overlay 400 wide with a bitmap 100 wide gives left = 150.
        float left = (overlay.getWidth() - ImageEditing.textBitmap.getWidth()) / 2f;
        float top = (overlay.getHeight() - ImageEditing.textBitmap.getHeight()) / 2f;
        touch(overlay, MotionEvent.ACTION_DOWN, left, top);
        assertEquals(-1, canvas.indexOfChild(overlay));
    }
}
