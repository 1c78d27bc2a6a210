// Stand-in for the Android support library's Fragment (not served): only named so that Glide's
// with(Fragment) overload compiles; the app hands Glide its activity instead.
package android.support.v4.app;

public class Fragment {
}
