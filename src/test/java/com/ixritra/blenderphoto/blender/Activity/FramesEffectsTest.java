/*
 * Checks that the frames list puts the tapped frame's picture over the photos. It also checks that
 * the effects list filters both photos alike, with each of the 19 effects giving a colour
 * different from all the others.
 */
package com.ixritra.blenderphoto.blender.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixritra.blenderphoto.blender.R;

import org.junit.Test;

public class FramesEffectsTest extends EditorTestSupport {

    /**
     * The list's only child is its row, whose child N is item N; performClick fires the same
     * listener that a tap would.
     */
    private static void tapItem(HorizontalListView list, int position) {
        ((ViewGroup) list.getChildAt(0)).getChildAt(position).performClick();
    }

    @Test
    public void tappingFrameNShowsItOverThePhotos() {
        ImageEditing editor = startEditor();
        HorizontalListView frames = editor.findViewById(R.id.listview);
        editor.findViewById(R.id.ll_overlay).performClick();
        assertEquals(View.VISIBLE, frames.getVisibility());

        tapItem(frames, 6);
        ImageView frame = editor.findViewById(R.id.frame);
        // Item 6 is the seventh entry, so big_frame_7 is expected on the frame view.
        assertEquals(R.drawable.big_frame_7, shadowOf(frame.getDrawable()).getCreatedFromResId());
        editor.findViewById(R.id.ll_overlay).performClick();
        assertEquals(View.GONE, frames.getVisibility());
    }

    @Test
    public void effectsFilterBothPhotosEachItsOwnWay() throws Exception {
        ImageEditing editor = startEditor();
        pick(editor, R.id.image1, Color.rgb(200, 120, 40));
        pick(editor, R.id.image2, Color.rgb(200, 120, 40));
        ImageView photo1 = editor.findViewById(R.id.fromcamera);
        ImageView photo2 = editor.findViewById(R.id.fromcamera1);
        HorizontalListView effects = editor.findViewById(R.id.effectlist);
        editor.findViewById(R.id.ll_ef_).performClick();
        assertEquals(View.VISIBLE, effects.getVisibility());

        // Read before any effect so that the last assertion can check that effect 0 leaves the
        // colours unchanged.
        int original = pixel(photo1, 5, 5);
        int[] seen = new int[19];
        for (int effect = 0; effect < 19; effect++) {
            tapItem(effects, effect);
            seen[effect] = pixel(photo1, 5, 5);
            // Both photos hold the same colour, so equal pixels show that the same filter reached
            // both.
            assertEquals(seen[effect], pixel(photo2, 5, 5));
            for (int before = 0; before < effect; before++) {
                // Each effect is compared with every earlier one, so any two effects giving the
                // same pixel on this colour fail the test.
                assertNotEquals("effects " + before + " and " + effect, seen[before], seen[effect]);
            }
        }
        assertEquals(original, seen[0]);
    }
}
