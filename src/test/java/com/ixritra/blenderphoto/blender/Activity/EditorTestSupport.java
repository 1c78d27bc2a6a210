/*
 * Base for the editor tests. It registers a content provider for the picked authority so that
 * gallery results resolve to real files, and starts ImageEditing through its full lifecycle. Its
 * helpers write solid JPEGs, feed them back as picks, wait for the photo views to fill, read
 * pixels and send touches. Tests call startEditor first, then pick into a slot before reading that
 * slot's pixels.
 */
package com.ixritra.blenderphoto.blender.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixritra.blenderphoto.blender.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Starts the editor as the app does, and stands in for the gallery the user picks from. */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestSupport {

    /** The gallery's side: answers a picked content URI with the DATA path it carries. */
    public static class PickedImageProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // The single row holds the URI's path, so a picked URI ending in a cache file's
            // absolute path answers with that same file path.
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    ImageEditing startEditor() {
        // The provider is registered before the editor starts so that the URIs built in pick
        // resolve to it.
        Robolectric.buildContentProvider(PickedImageProvider.class).create("picked");
        ImageEditing editor = Robolectric.buildActivity(ImageEditing.class).setup().get();
        // Runs whatever the activity posted to the main looper during setup, so the editor is
        // settled when it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    static File writeImage(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Taps a photo slot with read storage granted and picks a solid picture in the gallery. */
    void pick(ImageEditing editor, int slotId, int color) throws IOException, InterruptedException {
        // Granting before the tap means no permission answer is needed before the gallery result
        // is sent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        editor.findViewById(slotId).performClick();
        File image = writeImage("photo" + slotId + ".jpg", 200, 300, color);
        Intent picked = new Intent().setData(Uri.parse("content://picked" + image.getAbsolutePath()));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, picked);
        // Slot image1 fills the fromcamera view, and any other slot fills fromcamera1.
        awaitPicture(editor.findViewById(slotId == R.id.image1 ? R.id.fromcamera : R.id.fromcamera1));
    }

    /** Gives Glide, which decodes on its own threads, time to show a picture in the view. */
    static void awaitPicture(ImageView view) throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about five seconds, and returns quietly if no picture
        // appears, leaving the caller's assertions to fail.
        for (int i = 0; i < 500 && (view.getDrawable() == null || view.getDrawable().getIntrinsicWidth() <= 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the view as it draws now, colour filter and alpha included; the view must be
        // laid out, because createBitmap rejects a zero size.
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    static boolean touch(View view, int action, float x, float y) {
        // The down time, event time and meta state are zero; the result tells whether any view
        // consumed the event.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
