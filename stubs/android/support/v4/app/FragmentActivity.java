// Stand-in for the Android support library's FragmentActivity (not served): only named so that
// Glide's with(FragmentActivity) overload compiles; the app hands Glide its activity instead.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
