// Stand-in name: the app's code calls ContextCompat under this name; it hands on to androidx.core.
package y;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2 {
    // checkSelfPermission
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
