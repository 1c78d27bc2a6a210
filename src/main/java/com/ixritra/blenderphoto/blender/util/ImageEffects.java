package com.ixritra.blenderphoto.blender.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for the photos. Each sets one colour matrix filter on the view, replacing the
 * one before; effect 0 gives back the original colours.
 */
public class ImageEffects {

    /**
     * A fresh filter each call replaces the one before, so effects never stack.
     */
    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /** Scales red, green and blue by their factors, then adds offset to each. */
    private static ColorMatrix channels(float red, float green, float blue, float offset) {
        // Rows give the output red, green, blue and alpha; the last column is added in 0 to 255
        // units, and results are clamped to that range. Warm on (200, 120, 40) gives (240, 120,
        // 32).
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // 0 gives grey, 1 leaves the colours as they are, above 1 makes them stronger.
        matrix.setSaturation(saturation);
        return matrix;
    }

    public static void applyEffect0(ImageView view) {
        // The identity matrix leaves every colour unchanged.
        apply(view, new ColorMatrix());
    }

    /** Grey. */
    public static void applyEffect1(ImageView view) {
        apply(view, saturation(0));
    }

    /** Sepia: grey, then toned brown. */
    public static void applyEffect2(ImageView view) {
        ColorMatrix matrix = channels(1f, 0.89f, 0.71f, 0);
        // preConcat makes the grey step run first, so the brown toning acts on grey values.
        matrix.preConcat(saturation(0));
        apply(view, matrix);
    }

    /** Negative. */
    public static void applyEffect3(ImageView view) {
        // Each channel becomes 255 minus itself: 200 turns into 55.
        apply(view, channels(-1, -1, -1, 255));
    }

    /** Warm. */
    public static void applyEffect4(ImageView view) {
        apply(view, channels(1.2f, 1f, 0.8f, 0));
    }

    /** Cool. */
    public static void applyEffect5(ImageView view) {
        apply(view, channels(0.8f, 1f, 1.2f, 0));
    }

    /** Brighter. */
    public static void applyEffect6(ImageView view) {
        // 50 is added to each channel: 220 clamps to 255.
        apply(view, channels(1, 1, 1, 50));
    }

    /** Darker. */
    public static void applyEffect7(ImageView view) {
        apply(view, channels(0.6f, 0.6f, 0.6f, 0));
    }

    /** More saturated. */
    public static void applyEffect8(ImageView view) {
        apply(view, saturation(2f));
    }

    /** Less saturated. */
    public static void applyEffect9(ImageView view) {
        apply(view, saturation(0.4f));
    }

    /** Red tint. */
    public static void applyEffect10(ImageView view) {
        apply(view, channels(1.4f, 0.8f, 0.8f, 0));
    }

    /** Green tint. */
    public static void applyEffect11(ImageView view) {
        apply(view, channels(0.8f, 1.4f, 0.8f, 0));
    }

    /** Blue tint. */
    public static void applyEffect12(ImageView view) {
        apply(view, channels(0.8f, 0.8f, 1.4f, 0));
    }

    /** Yellow tint. */
    public static void applyEffect13(ImageView view) {
        apply(view, channels(1.2f, 1.2f, 0.6f, 0));
    }

    /** Magenta tint. */
    public static void applyEffect14(ImageView view) {
        apply(view, channels(1.2f, 0.6f, 1.2f, 0));
    }

    /** Cyan tint. */
    public static void applyEffect15(ImageView view) {
        apply(view, channels(0.6f, 1.2f, 1.2f, 0));
    }

    /** Red, green and blue trade places. */
    public static void applyEffect16(ImageView view) {
        // Output red takes input blue, green takes red, blue takes green: (200, 120, 40) becomes
        // (40, 200, 120).
        apply(view, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** High contrast. */
    public static void applyEffect17(ImageView view) {
        // 1.5 times the channel minus 64 leaves 128 fixed: 200 goes to 236 and 40 clamps to 0.
        apply(view, channels(1.5f, 1.5f, 1.5f, -64));
    }

    /** Faded: low contrast. */
    public static void applyEffect18(ImageView view) {
        // 0.6 times the channel plus 60 leaves 150 fixed: 0 goes to 60 and 255 to 213.
        apply(view, channels(0.6f, 0.6f, 0.6f, 60));
    }
}
