/*
 * Drives the editor through its public views and handlers as a user would. It covers filling and
 * swapping the two photo slots, answering permission requests and dialogs, the opacity control and
 * dragging. It also checks the size of decoded pictures and the sample size maths. Each test
 * starts its own editor; pixels are read at 5,5, and because pictures pass through JPEG, colours
 * are compared loosely.
 */
package com.ixritra.blenderphoto.blender.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixritra.blenderphoto.blender.R;
import com.ixritra.blenderphoto.blender.util.SampleSizeCalculator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PhotosTest extends EditorTestSupport {

    private static int shownColor(ImageView view) {
        return pixel(view, 5, 5);
    }

    @Test
    public void bothSlotsGetThePickedPicturesAndSwapTradesThem() throws Exception {
        ImageEditing editor = startEditor();
        pick(editor, R.id.image1, Color.RED);
        pick(editor, R.id.image2, Color.BLUE);
        ImageView photo1 = editor.findViewById(R.id.fromcamera);
        ImageView photo2 = editor.findViewById(R.id.fromcamera1);
        // Packed colours are compared as plain numbers within 0x00101010, so the green and blue
        // bytes may drift and the red byte may move by about 16.
        assertEquals(Color.RED, shownColor(photo1), 0x00101010);
        assertEquals(Color.BLUE, shownColor(photo2), 0x00101010);

        editor.findViewById(R.id.ll_exhange).performClick();
        // Each swap trades the pictures, and a second swap restores the first order; only the
        // dominant channel is checked.
        assertTrue(Color.blue(shownColor(photo1)) > 240 && Color.red(shownColor(photo2)) > 240);
        editor.findViewById(R.id.ll_exhange).performClick();
        assertTrue(Color.red(shownColor(photo1)) > 240 && Color.blue(shownColor(photo2)) > 240);
    }

    /** Answers the system's permission screen as the user would. */
    private static void answer(ImageEditing editor, int result) {
        // The permission request shows up as a started activity, and its result carries the
        // permission names and grant codes in the extras that the system screen returns.
        Intent request = shadowOf(editor).getNextStartedActivity();
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void pickingAsksForReadStorageOncePerTap() {
        ImageEditing editor = startEditor();
        editor.findViewById(R.id.image1).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        assertEquals(3, asked.requestCode);

        answer(editor, PackageManager.PERMISSION_DENIED);
        // The same request object shows that the denial did not trigger another request.
        assertSame(asked, shadowOf(editor).getLastRequestedPermission());
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.image1).performClick();
        // A second tap asks again, so a denial is not remembered.
        assertEquals(3, shadowOf(editor).getLastRequestedPermission().requestCode);

        answer(editor, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(6, gallery.requestCode);
    }

    @Test
    public void opacitySeekBarSetsTheUpperPhotosAlpha() {
        ImageEditing editor = startEditor();
        SeekBar alpha = editor.findViewById(R.id.seekbar1);
        editor.findViewById(R.id.ll_op).performClick();
        assertEquals(View.VISIBLE, alpha.getVisibility());
        // Progress becomes the image alpha directly, so 100 gives an alpha of 100 out of 255.
        alpha.setProgress(100);
        assertEquals(100, ((ImageView) editor.findViewById(R.id.fromcamera1)).getImageAlpha());
        editor.findViewById(R.id.ll_op).performClick();
        assertEquals(View.GONE, alpha.getVisibility());
    }

    @Test
    public void dragMovesThePhoto() throws Exception {
        ImageEditing editor = startEditor();
        pick(editor, R.id.image2, Color.BLUE);
        ImageView photo = editor.findViewById(R.id.fromcamera1);
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving from 10,10 to 40,30 is 30 right and 20 down, the translation asserted below.
        touch(photo, MotionEvent.ACTION_MOVE, 40, 30);
        touch(photo, MotionEvent.ACTION_UP, 40, 30);
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        assertEquals(30, values[Matrix.MTRANS_X], 0.01);
        assertEquals(20, values[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    public void decodeFitsTheBoxAndSamplesLargeImages() throws Exception {
        ImageEditing editor = startEditor();
        String path = writeImage("wide.jpg", 1500, 2000, Color.GREEN).getAbsolutePath();
        // A 1500 by 2000 image decodes to 1440 by 1920, with both sides scaled by 0.96, so the 3:4
        // ratio is kept.
        Bitmap decoded = editor.new BitmapDecodeTask(true).decodeScaledBitmap(path);
        assertEquals(1440, decoded.getWidth());
        assertEquals(1920, decoded.getHeight());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // For 4000 by 3000 against 1000 by 700, sample size 2 gives 2000 by 1500 and 4 gives 1000
        // by 750, both big enough, while 8 would give 500 wide, so the result is 4.
        assertEquals(4, SampleSizeCalculator.calculateInSampleSize(options, 1000, 700));
        // With 751 requested, 3000 / 4 = 750 falls short, so the loop stops at 2.
        assertEquals(2, SampleSizeCalculator.calculateInSampleSize(options, 1000, 751));
        // Equal sizes stop at once, since 4000 / 2 is below 4000.
        assertEquals(1, SampleSizeCalculator.calculateInSampleSize(options, 4000, 3000));
    }

    @Test
    public void cameraDenialWithRationaleConfirmsAndAsksAgain() {
        ImageEditing editor = startEditor();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Calls the result handler directly with request code 2, as if the camera request had been
        // denied.
        editor.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // With a rationale due, a dialog appears, and its positive button should ask for the
        // camera again with code 2; idling runs anything the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(editor).getLastRequestedPermission().requestCode);
    }
}
