/*
 * Lists font file names from the assets, and each row shows a fixed sample set in its own
 * typeface.
 */
package com.ixritra.blenderphoto.blender.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * One cell per font file in the assets, showing a short sample in that font.
 */
public class FontAdapter extends ArrayAdapter<String> {

    public FontAdapter(Context context, String[] fontFiles) {
        super(context, android.R.layout.simple_list_item_1, fontFiles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Each item is used as an asset path, so the strings passed in must be relative to the
        // assets folder.
        view.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        // The sample text overwrites the file name that the base adapter put into the row.
        view.setText("Abc");
        return view;
    }
}
