/*
 * An EffectAdapter for sticker ids, each shown as a 64 dp square thumbnail.
 */
package com.ixritra.blenderphoto.blender.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * One ImageView per sticker drawable id.
 */
public class StickerAdapter extends EffectAdapter {

    public StickerAdapter(Context context, ArrayList<Integer> stickerResIds) {
        super(context, stickerResIds);
    }
}
