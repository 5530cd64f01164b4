/*
 * Shows eight rows whose labels and link ids come from the "synth" preferences, then may show an
 * ad. onCreate fills the views, copies "meade" into "sliding", and attaches click listeners that
 * pass a link id to openAppPage. openAppPage builds a view URI from the "austria" prefix and
 * prefers an activity of the "hawthorne" package, else it uses the "delay" prefix. The ad step
 * runs last, gated by AdHelper counts, preference flags and an AdSlot built from stored JSON, and
 * the share menu item reuses "delay" as its text.
 */
package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Shows eight label and image rows whose text and link ids come from the "synth" preferences, and
 * opens those links through openAppPage.
 */
public class chiman extends Activity {

    SharedPreferences.Editor editor;
    String shareText, shareMimeType, jerkValue, baseUrl, ownPackage, khazanaValue, adventureValue, meetValue,
            meadeValue;
    String emptyValue;
    SharedPreferences prefs;


    /**
     * Public and View-taking so it can serve as a click handler; it ends the activity just as the
     * armada button listener does.
     */
    public void exits(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recognise);

        ((Button) findViewById(R.id.armada)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Getting preferences
        prefs = getSharedPreferences("synth", MODE_PRIVATE);

        // Used as the default for every getString below, so a missing key gives "" rather than
        // null.
        emptyValue = "";
        meadeValue = prefs.getString("meade", emptyValue);
        meetValue = prefs.getString("meet", emptyValue);
        baseUrl = prefs.getString("austria", emptyValue);
        shareText = prefs.getString("delay", emptyValue);
        khazanaValue = prefs.getString("khazana", emptyValue);
        adventureValue = prefs.getString("adventure", emptyValue);
        // Package name that openAppPage looks for among the handlers of a link.
        ownPackage = prefs.getString("hawthorne", emptyValue);
        shareMimeType = prefs.getString("yoonus", emptyValue);
        jerkValue = prefs.getString("jerk", emptyValue);

        // Copies the "meade" value into "sliding" in the same "synth" file on every create; apply
        // writes it in the background.
        getSharedPreferences("synth", MODE_PRIVATE).edit().putString("sliding", meadeValue).apply();

        // Interface Labels 1

        ((TextView) findViewById(R.id.estimation)).setText(prefs.getString("maureen", emptyValue));
        ((TextView) findViewById(R.id.pavitra)).setText(prefs.getString("yajna", emptyValue));

        // Each of the eight rows has a title from its own key, a second label that always shows
        // the shared "botany" value, and an image that opens a link id from a row-specific key.
        ImageView imageView = (ImageView) findViewById(R.id.bloodhound);

        ((TextView) findViewById(R.id.abdulghafoor)).setText(prefs.getString("botany", emptyValue));


        // Open link on click
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when the image is tapped, not in onCreate, so a value stored
                // after the screen opened is still used.
                openAppPage(chiman.this, prefs.getString("dominion", emptyValue));
            }
        });

        // Interface Labels 2

        ((TextView) findViewById(R.id.synopsis)).setText(prefs.getString("ahmed", emptyValue));

        ImageView imageView2 = (ImageView) findViewById(R.id.deependu);

        ((TextView) findViewById(R.id.need)).setText(prefs.getString("botany", emptyValue));

        // Open link on click
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openAppPage(chiman.this, prefs.getString("champions", emptyValue));
            }
        });

// Interface Labels 3

        ((TextView) findViewById(R.id.skateboard)).setText(prefs.getString("uploading", emptyValue));

        ImageView imageView3 = (ImageView) findViewById(R.id.jorge);

        ((TextView) findViewById(R.id.survival)).setText(prefs.getString("botany", emptyValue));

        // Open link on click
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppPage(chiman.this, prefs.getString("scenario", emptyValue));
            }
        });

// Interface Labels 4

        ((TextView) findViewById(R.id.rounds)).setText(prefs.getString("stressed", emptyValue));

        ImageView imageView4 = (ImageView) findViewById(R.id.publisher);

        ((TextView) findViewById(R.id.teaches)).setText(prefs.getString("botany", emptyValue));

        // Open link on click
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppPage(chiman.this, prefs.getString("hemendra", emptyValue));
            }
        });

// Interface Labels 5

        ((TextView) findViewById(R.id.pulse)).setText(prefs.getString("lexar", emptyValue));

        ImageView imageView5 = (ImageView) findViewById(R.id.hatch);

        ((TextView) findViewById(R.id.infection)).setText(prefs.getString("botany", emptyValue));

        // Open link on click
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppPage(chiman.this, prefs.getString("aisle", emptyValue));
            }
        });


// Interface Labels 6

        ((TextView) findViewById(R.id.parthapratim)).setText(prefs.getString("hubs", emptyValue));

        ImageView imageView6 = (ImageView) findViewById(R.id.owen);

        ((TextView) findViewById(R.id.rave)).setText(prefs.getString("botany", emptyValue));

        // Open link on click
        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppPage(chiman.this, prefs.getString("tradition", emptyValue));
            }
        });


// Interface Labels 7

        ((TextView) findViewById(R.id.mummy)).setText(prefs.getString("filme", emptyValue));

        ImageView imageView7 = (ImageView) findViewById(R.id.subash);

        ((TextView) findViewById(R.id.divx)).setText(prefs.getString("botany", emptyValue));

        // Open link on click
        imageView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppPage(chiman.this, prefs.getString("shipped", emptyValue));
            }
        });


// Interface Labels 8

        ((TextView) findViewById(R.id.script)).setText(prefs.getString("devadarshan", emptyValue));

        ImageView imageView8 = (ImageView) findViewById(R.id.midnight);

        ((TextView) findViewById(R.id.ebony)).setText(prefs.getString("botany", emptyValue));

        // Open link on click
        imageView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openAppPage(chiman.this, prefs.getString("chennai", emptyValue));
            }
        });


        // Setting Background
        ((RelativeLayout) findViewById(R.id.mainLL)).setBackgroundColor(Color.rgb(0, 0, 0));


        // Reading stored config
        Gson gson = new Gson();
        RemoteConfig remoteConfig;
        // Gson returns null for an empty or missing "nabble" string, so the fallback below gives a
        // RemoteConfig with default fields.
        remoteConfig = gson.fromJson(prefs.getString("nabble", emptyValue), RemoteConfig.class);
        if (remoteConfig == null) {
            remoteConfig = new RemoteConfig();
        }
        // Replacing null with "" ensures AdSlot never receives null.
        if (remoteConfig.selecting41 == null) {
            remoteConfig.selecting41 = "";
        }

        // Called before the shownToday, clickedToday and isDue checks and the load below, which
        // all take this activity as context.
        AdHelper.init(this);
        // Built from selecting41, which is never null here; its limits, trigger, interval and
        // maxAds feed the gate below.
        AdSlot t = new AdSlot(remoteConfig.selecting41);
        // Any single condition ends onCreate here and skips setAdType and loadAndShow: either AdHelper
        // count reaching its limit from t, "soho" at 1 or more, "appl" not set true, or isDue
        // returning false.
        if (AdHelper.shownToday(this, meetValue) >= t.thousandsLimit || AdHelper.clickedToday(this, meetValue) >= t.themesLimit
                || prefs.getLong("soho", 0) >= 1 || !prefs.getBoolean("appl", false) || !AdHelper.isDue(this, meetValue, t.trigger, t.interval, t.maxAds))
            return;

        // The ad type is set on AdHelper before loadAndShow, so the load uses the type from this
        // AdSlot.
        AdHelper.setAdType(t.adType);

        // Uses the "meet" value, the same key passed to the count checks above.
        AdHelper.loadAndShow(t.adCode, chiman.this, t.pivot, meetValue);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.exotic, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only action_share is handled here; any other item goes to the default handling.
        if (id == R.id.action_share) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            // The text is the "delay" value with this app's package name appended, so an empty
            // "delay" shares just the package name.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText
                    + getPackageName());
            // The MIME type comes from the "yoonus" preference rather than a fixed value.
            sharingIntent.setType(shareMimeType);
            startActivity(sharingIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    public void openAppPage(Context context, String id) {
        boolean flag = false;
        ComponentName componentName = null;
        // The URI is the "austria" prefix plus the id, for example a prefix "p/" and id "x" give
        // "p/x".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + id));
        PackageManager pm = context.getPackageManager();
        // Lists every activity that can handle this view intent; flags 0 applies no extra
        // filtering.
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : activities) {
            // Picks the first handler belonging to the "hawthorne" package; with that preference
            // at its default "" no package name matches, so the fallback branch runs.
            if (info.activityInfo.applicationInfo.packageName.equals(ownPackage)) {
                componentName = new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                flag = true;
                break;
            }
        }

        if (flag) {
            // These flags start the matched activity in a new task, reset that task if it already
            // exists and clear any activities above the target.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Setting the component makes the intent explicit, so only the matched activity
            // receives it.
            intent.setComponent(componentName);
            context.startActivity(intent);
        } else {
            // The fallback replaces the intent with one whose URI is the "delay" value plus the
            // id, the same "delay" value the share action sends as text.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareText + id));
            context.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so results reach only AdHelper.onPopUpResult.
        AdHelper.onPopUpResult(requestCode, resultCode, data);
    }
}
