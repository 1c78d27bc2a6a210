package com.ixritra.blenderphoto.blender.util;

import android.graphics.BitmapFactory;

public class SampleSizeCalculator {

    /**
     * The largest power of two that, dividing the bounds in options, keeps both the width and the
     * height at or above the requested ones; 1 when the image is no larger than requested.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Tries the next doubling before taking it, with integer division. For 4000 by 3000 asking
        // 1000 by 700: 2 and 4 pass, 8 gives 500 wide and fails, so the answer is 4.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
