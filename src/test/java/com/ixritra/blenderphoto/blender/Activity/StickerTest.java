/*
 * Tests of stickers on the editor canvas. addSticker picks a grid cell in the sticker dialog and
 * returns the newest child of the frame layout. One test checks that a sticker is drawn centred
 * and that a touch on its top-left corner removes it. The other drags an older sticker aside, adds
 * a newer one, and checks that a touch missing the newer sticker falls through to the older one.
 * That touch brings the older sticker to the front and to the end of the editor's private
 * stickerViews list, and marks it as the one being edited.
 */
package com.ixritra.blenderphoto.blender.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixritra.blenderphoto.blender.R;
import com.ixritra.blenderphoto.blender.view.StickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

public class StickerTest extends EditorTestSupport {
    /**
     * Subtracting HALF from the view centre gives the image's top-left corner; for example, a
     * centre of (200, 300) gives (152, 252).
     */
    private static final int HALF = 48; // the sticker placeholders are 96 pixels square

    private static StickerView addSticker(ImageEditing editor, int position) {
        editor.findViewById(R.id.ll_st).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridview);
        grid.performItemClick(null, position, position);
        // Picking a cell closes the dialog.
        assertFalse(dialog.isShowing());
        // Runs posted main-thread work so the sticker is added and laid out before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup canvas = editor.findViewById(R.id.framelayout);
        return (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField does not search superclasses, so type must be the class that declares
        // the field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void pickedStickerShowsCentredAndItsCornerDeletesIt() {
        ImageEditing editor = startEditor();
        StickerView sticker = addSticker(editor, 4);
        int centreX = sticker.getWidth() / 2;
        int centreY = sticker.getHeight() / 2;
        // Grid position 4 is expected to show s5; its centre pixel matching the sticker's centre
        // shows it is drawn unscaled and centred.
        int s5 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.s5).getPixel(HALF, HALF);
        assertEquals(s5, pixel(sticker, centreX, centreY));

        touch(sticker, MotionEvent.ACTION_DOWN, centreX - HALF, centreY - HALF);
        // An index of -1 means the corner touch removed the sticker from the canvas.
        assertEquals(-1, ((ViewGroup) editor.findViewById(R.id.framelayout)).indexOfChild(sticker));
    }

    @Test
    public void touchingAnOlderStickerSelectsItAndBringsItToFront() throws Exception {
        ImageEditing editor = startEditor();
        StickerView older = addSticker(editor, 0);
        float cx = older.getWidth() / 2f;
        float cy = older.getHeight() / 2f;
        assertTrue(touch(older, MotionEvent.ACTION_DOWN, cx, cy));
        // Moving the older sticker 100 pixels left takes it clear of a 96-pixel sticker later
        // placed at the centre, which spans cx ± 48.
        touch(older, MotionEvent.ACTION_MOVE, cx - 100, cy);
        touch(older, MotionEvent.ACTION_UP, cx - 100, cy);
        StickerView newer = addSticker(editor, 1);

        ViewGroup canvas = editor.findViewById(R.id.framelayout);
        // x = cx - 100 lies outside the newer sticker, so it declines the touch and the frame
        // layout can pass the event to the child beneath.
        assertFalse(touch(newer, MotionEvent.ACTION_DOWN, cx - 100, cy));
        // Dispatching through the canvas, not the sticker, tests the fall-through between
        // overlapping children.
        assertTrue(canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx - 100, cy, 0)));
        assertSame(older, canvas.getChildAt(canvas.getChildCount() - 1));
        List<?> stickers = (List<?>) field(editor, ImageEditing.class, "stickerViews");
        assertSame(older, stickers.get(stickers.size() - 1));
        assertTrue((Boolean) field(older, StickerView.class, "inEdit"));
        assertFalse((Boolean) field(newer, StickerView.class, "inEdit"));
    }
}
