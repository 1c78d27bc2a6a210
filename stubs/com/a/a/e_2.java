// Stand-in for the image loader the app calls as com.a.a.e_2 (not served):
// e_2.a(context).a(path).a(imageView) decodes the image file at path and shows it in the view.
package com.a.a;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class e_2 {
    private String path;

    public static e_2 a(Context context) {
        return new e_2();
    }

    public e_2 a(String path) {
        this.path = path;
        return this;
    }

    public void a(ImageView view) {
        view.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
