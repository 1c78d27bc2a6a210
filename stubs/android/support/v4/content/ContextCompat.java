// Stand-in for the Android support library's ContextCompat (not served): hands on to the
// framework's own Context.checkSelfPermission.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // Unlike the library, needs API 23.
        return context.checkSelfPermission(permission);
    }
}
