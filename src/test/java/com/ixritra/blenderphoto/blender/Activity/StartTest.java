/*
 * Robolectric test of the app's first step: the splash screen's start button fires an intent to
 * ImageEditing, and the editor has every view the other tests look up.
 */
package com.ixritra.blenderphoto.blender.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.ixritra.blenderphoto.blender.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's start: `mvn test -Dtest=StartTest` launches it in Robolectric and opens the editor. */
public class StartTest extends EditorTestSupport {

    @Test
    public void splashOpensTheEditorWithItsViews() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.start).performClick();
        assertEquals(ImageEditing.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Robolectric only records the started intent, so the editor is built separately here.
        ImageEditing editor = startEditor();
        for (int id : new int[]{R.id.back, R.id.save, R.id.framelayout, R.id.fromcamera, R.id.fromcamera1,
                R.id.frame, R.id.seekbar1, R.id.listview, R.id.effectlist, R.id.image1, R.id.image2,
                R.id.ll_exhange, R.id.ll_op, R.id.ll_overlay, R.id.ll_ef_, R.id.ll_tx, R.id.ll_st}) {
            // A missing id in the editor layout fails here, before any feature test reaches it.
            assertNotNull(editor.findViewById(id));
        }
    }
}
