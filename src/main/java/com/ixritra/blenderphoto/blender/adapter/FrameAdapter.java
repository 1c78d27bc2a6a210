/*
 * Shows frames as thumbnails by passing only each pair's first id to EffectAdapter, so list
 * position N still means frame N.
 */
package com.ixritra.blenderphoto.blender.adapter;

import android.content.Context;

import com.ixritra.blenderphoto.blender.Activity.IntPair;

import java.util.ArrayList;

/**
 * A thumbnail of each frame pair's first drawable.
 */
public class FrameAdapter extends EffectAdapter {

    public FrameAdapter(Context context, ArrayList<IntPair> frames) {
        super(context, thumbnails(frames));
    }

    /**
     * This is static so that it can run inside the super call, before the object exists.
     */
    private static ArrayList<Integer> thumbnails(ArrayList<IntPair> frames) {
        ArrayList<Integer> resIds = new ArrayList<>();
        for (IntPair frame : frames) {
            resIds.add(frame.getFirst());
        }
        return resIds;
    }
}
