/*
 * Builds one child view per adapter item inside a single horizontal LinearLayout held by the
 * scroll view, and routes each child's click to the item click listener. The listener field is
 * read when a click fires, so it can be set before or after setListAdapter.
 */
package com.ixritra.blenderphoto.blender.Activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row that scrolls sideways with one view per adapter item. Tapping item N calls the item
 * click listener with position N.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private AdapterView.OnItemClickListener itemClickListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setListAdapter(final ListAdapter adapter) {
        // Clears earlier items so that a second adapter replaces the row instead of appending to
        // it.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The AdapterView argument is null because the row is no AdapterView, so
                        // listeners must rely on the position and id alone.
                        itemClickListener.onItemClick(null, item, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
