// Stand-in name: the Task of the remote config stand-in. Listeners run on the main thread after
// the current work, as a finished task's listeners do.
package y2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class i_2<T> {
    private final boolean successful;

    public i_2(boolean successful) {
        this.successful = successful;
    }

    // isSuccessful
    public boolean m() {
        return successful;
    }

    public i_2<T> addOnCompleteListener(Activity activity, final d_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
