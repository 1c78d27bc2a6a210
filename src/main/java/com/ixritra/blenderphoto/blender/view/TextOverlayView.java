/*
 * Reuses all of StickerView's drawing and touch handling and only adapts the listener, so
 * callbacks arrive typed as TextOverlayView.
 */
package com.ixritra.blenderphoto.blender.view;

import android.content.Context;

/**
 * A text picture laid over the canvas; it behaves as a StickerView, with its own listener type.
 */
public class TextOverlayView extends StickerView {

    public TextOverlayView(Context context) {
        super(context);
    }

    public void setOperationListener(final TextOverlayListener listener) {
        // Wraps the given listener in a StickerListener that ignores the view the base class
        // passes and reports this view instead, which is the same object.
        setOperationListener(new StickerListener() {
            @Override
            public void onDelete() {
                listener.onDelete();
            }

            @Override
            public void onSelect(StickerView view) {
                listener.onSelect(TextOverlayView.this);
            }

            @Override
            public void onBringToFront(StickerView view) {
                listener.onBringToFront(TextOverlayView.this);
            }
        });
    }

    public interface TextOverlayListener {
        void onDelete();

        void onSelect(TextOverlayView view);

        void onBringToFront(TextOverlayView view);
    }
}
