// Stand-in name: the app's code calls ActivityCompat under this name; it hands on to androidx.core.
package x;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class b_2 {
    // requestPermissions
    public static void d(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    // shouldShowRequestPermissionRationale
    public static boolean e(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
