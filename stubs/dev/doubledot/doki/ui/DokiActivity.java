// Stand-in for the Doki library's screen, whose page about keeping apps running in the background
// comes from a server that can't be had here: it shows a plain page with that subject.
package dev.doubledot.doki.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.garlevio.musictimer.R;

public class DokiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(getString(R.string.doki2) + "\n\n" + getString(R.string.doki1));
        setContentView(text);
    }
}
