/*
 * Robolectric tests of the editor's save, share and back buttons. Saving with both photos chosen
 * writes one JPEG of the canvas into the external storage folder named by StorageConfig and starts
 * ShareActivity. Saving with one photo missing only shows a toast. ShareActivity's share button
 * sends the path held in the static ImageEditing.savedPath, so save and share are linked only
 * through that static field. Back starts SplashActivity and finishes the editor.
 */
package com.ixritra.blenderphoto.blender.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.ixritra.blenderphoto.blender.R;
import com.ixritra.blenderphoto.blender.util.StorageConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SaveShareBackTest extends EditorTestSupport {

    /**
     * Builds the save directory from the same two parts on every call, so the save tests and the
     * no-save test look at the same place.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), StorageConfig.folderName);
    }

    @Test
    public void saveWritesTheCanvasAsJpegAndOpensShare() throws Exception {
        ImageEditing editor = startEditor();
        pick(editor, R.id.image1, Color.RED);
        pick(editor, R.id.image2, Color.BLUE);
        editor.findViewById(R.id.save).performClick();

        // If save made no folder, listFiles returns null and the test fails at saved.length, so
        // this also checks that the folder was created.
        File[] saved = folder().listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getAbsolutePath(), ImageEditing.savedPath);
        Bitmap jpeg = BitmapFactory.decodeFile(ImageEditing.savedPath);
        View canvas = editor.findViewById(R.id.framelayout);
        // The JPEG matches the frame layout's laid-out size, so the saved image is the canvas
        // itself rather than either photo at its own size.
        assertEquals(canvas.getWidth(), jpeg.getWidth());
        assertEquals(canvas.getHeight(), jpeg.getHeight());
        // JPEG is lossy, so the check uses thresholds rather than exact Color.BLUE; blue rather
        // than red at (10, 10) shows image2's colour is what the canvas shows there.
        assertTrue(Color.blue(jpeg.getPixel(10, 10)) > 230 && Color.red(jpeg.getPixel(10, 10)) < 25);
        // The started intent is checked only by its target class.
        assertEquals(ShareActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWithAPhotoMissingWritesNothing() throws Exception {
        ImageEditing editor = startEditor();
        pick(editor, R.id.image1, Color.RED);
        editor.findViewById(R.id.save).performClick();
        assertEquals("Select Photo....", ShadowToast.getTextOfLatestToast());
        // The folder must not even exist, so a failed save creates no directory either.
        assertFalse(folder().exists());
    }

    @Test
    public void shareSendsTheSavedJpeg() {
        // Setting the static path directly makes this test independent of any earlier save.
        ImageEditing.savedPath = "/sdcard/saved.jpg";
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The started activity is a chooser whose EXTRA_INTENT carries the real ACTION_SEND
        // intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File("/sdcard/saved.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backOpensSplashAndClosesTheEditor() {
        ImageEditing editor = startEditor();
        editor.findViewById(R.id.back).performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows that finish() was called, so the editor does not stay under the splash
        // screen.
        assertTrue(editor.isFinishing());
    }
}
