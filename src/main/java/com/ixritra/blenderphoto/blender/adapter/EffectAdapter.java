/*
 * Turns a list of drawable ids into square ImageViews for a list row, and FrameAdapter and
 * StickerAdapter build on it.
 */
package com.ixritra.blenderphoto.blender.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One square thumbnail ImageView per drawable id. The sticker and frame adapters show their
 * drawables the same way.
 */
public class EffectAdapter extends ArrayAdapter<Integer> {

    public EffectAdapter(Context context, List<Integer> resIds) {
        super(context, 0, resIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A passed-in view is reused only when it is an ImageView; HorizontalListView passes null,
        // so a new view is made for every item there.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        // The side is 64 density-independent pixels, so on a density-2 screen each cell is 128 by
        // 128 pixels, while the padding stays at 4 raw pixels.
        int size = (int) (64 * getContext().getResources().getDisplayMetrics().density);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setPadding(4, 4, 4, 4);
        view.setImageResource(getItem(position));
        return view;
    }
}
