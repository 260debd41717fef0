// Stand-in name: the notification builder the app's code calls under this name; it hands on to
// the platform's Notification.Builder.
package x;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class o_2 {
    // s: the notification whose fields are set directly, g: the content intent, p: the channel id
    public Notification s = new Notification();
    public PendingIntent g;
    public String p;
    private final Context context;
    private Bitmap largeIcon;
    private CharSequence ticker, title, text;

    public o_2(Context context, String channelId) {
        this.context = context;
        this.p = channelId;
        s.when = System.currentTimeMillis();
    }

    // large icon
    public o_2 f(Bitmap bitmap) { largeIcon = bitmap; return this; }

    // ticker
    public o_2 i(CharSequence value) { ticker = value; return this; }

    // content title
    public o_2 d(CharSequence value) { title = value; return this; }

    // content text
    public o_2 c(CharSequence value) { text = value; return this; }

    // sets or clears a Notification.FLAG_* bit
    public void e(int flag, boolean on) {
        s.flags = on ? (s.flags | flag) : (s.flags & ~flag);
    }

    // build
    public Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, p) : new Notification.Builder(context);
        builder.setSmallIcon(s.icon).setWhen(s.when).setLargeIcon(largeIcon).setTicker(ticker)
                .setContentTitle(title).setContentText(text).setContentIntent(g);
        Notification notification = builder.build();
        notification.flags |= s.flags;
        return notification;
    }
}
