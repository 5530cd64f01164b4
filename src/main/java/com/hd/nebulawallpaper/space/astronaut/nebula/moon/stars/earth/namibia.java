/*
 * Shows a full-screen, untitled screen with a centered white message taken from the "societies"
 * extra. On creation it writes the stored "opted" value into "sliding", the same value jdbc loads
 * as expectedState, so jdbc stays open when the user comes back. When a positive "signs" duration
 * is given, a timer finishes the screen after that many milliseconds with RESULT_OK and an extra
 * keyed by the stored "frame" string.
 */
package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class namibia extends Activity {

    String resultKey;
    long durationMillis;
    String message;
    SharedPreferences prefs;
    Bundle extras;
    CountDownTimer cdt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        // Without extras the duration is 0, so no timer starts and the screen stays until the user
        // leaves it.
        if (extras == null) {
            durationMillis = 0;
            message = "";
        } else {
            durationMillis = extras.getLong("signs");
            message = extras.getString("societies");
        }
        prefs = getSharedPreferences("synth", MODE_PRIVATE);
        resultKey = prefs.getString("frame", "");
        prefs.edit().putString("sliding", prefs.getString("opted", "")).apply();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout rl = new RelativeLayout(this);
        TextView tv = new TextView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(lp);
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(tv, lp2);
        setContentView(rl);

        // close with an OK result once the given duration has passed
        if (durationMillis > 0) {
            // The tick interval equals the whole duration, so onTick does no work and only
            // onFinish matters.
            cdt = new CountDownTimer(durationMillis, durationMillis) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    Intent resultIntent = new Intent();
                    // The caller reads this result by the key stored under "frame"; the extra's
                    // value itself is always empty.
                    resultIntent.putExtra(resultKey, "");
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            };
            cdt.start();
        }
    }


    @Override
    protected void onDestroy() {
        // A screen closed before the duration has passed gives no late result.
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


}
