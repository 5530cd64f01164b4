/*
 * Runs a prompt screen with two action buttons and a close button, driven entirely by strings,
 * codes and counters stored in the "synth" preferences. onCreate loads those values into fields,
 * decides whether to show the rating prompt, whether to load and show an ad at once under the
 * selecting31 limits, and whether to preload a second ad under the selecting32 limits for the
 * secondary button. The primary button opens the app's store page or an external link, the
 * secondary shows the preloaded ad, and any other outcome finishes the screen. The "sliding"
 * preference is the shared state: onCreate, onDestroy and onResume reset it to savedMarker, the
 * link path sets it to launchTarget, and onResume reads it after a return to choose between
 * staying open and finishing.
 */
package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class jdbc extends Activity {

    /**
     * Reassigned from prefs.edit() right before each counter write, so it never carries pending
     * edits from one write to the next.
     */
    SharedPreferences.Editor editor;

    String defaultCode;
    String compareA;
    String compareB;
    String savedMarker;
    String primaryCode;
    String targetPackage;
    String secondaryCode;
    String blank;
    String khazanaCode;
    String illicitCode;
    String launchTarget;
    String geometryCode;
    String webUriPrefix;
    String adventureCode;
    String randomCode;
    String virginCode;
    /**
     * storeOpens mirrors the stored "soho" count and singleButtonShows mirrors "rockport"; both
     * are loaded in onCreate and raised in memory next to each stored increment, so later checks
     * in the same session see the new value at once.
     */
    long storeOpens;
    long singleButtonShows;
    String marketUriPrefix;
    String indraCode;
    String mclarenCode;
    long resumes;
    long wallpapersSet;
    long totalWallpapersSet;
    long secure;
    long downloads;
    String slaveCode;
    long totalDownloads;
    String expectedState;
    String alternateState;
    String vaseCode;
    String psychologyCode;
    /**
     * Added to the external-link intent in ActionClickListener; parsed in onCreate from the stored
     * "rough" string.
     */
    int intentFlags;
    SharedPreferences prefs;
    Button primaryButton;
    Button secondaryButton;
    RemoteConfig config;
    private InterstitialAd interstitialAd;

    /**
     * Handles the primary button. Its config field is initialized when the listener is constructed
     * in onCreate, so clicks see the "nabble" config as it was at that moment, not as it is at
     * click time.
     */
    class ActionClickListener implements View.OnClickListener {

        final jdbc activity;
        RemoteConfig config = new Gson().fromJson(prefs.getString("nabble", ""), RemoteConfig.class);

        ActionClickListener(jdbc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The rating path runs only while "soho" (storeOpens) is below 1 and "rockport"
            // (singleButtonShows) is below 5. storeOpens is also raised in memory, so a second tap in the
            // same session takes the else branch even before the apply() lands.
            if (AdHelper.shownToday(activity, slaveCode) == 0 && activity.storeOpens < 1 && activity.singleButtonShows < 5) {
                try {
                    // The counter update follows the launch, so if neither the store intent nor
                    // its web fallback resolves, the exception skips the increment and the screen
                    // just finishes.
                    openAppPage(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("soho", 1 + activity.prefs.getLong("soho", 0));
                    activity.editor.apply();
                    prefs = getSharedPreferences("synth", MODE_PRIVATE);
                    activity.storeOpens = activity.storeOpens + 1;
                } catch (ActivityNotFoundException e) {
                    activity.finish();
                }
            } else {
                // The parity test binds only to the compareA match, while a compareB match opens
                // the link whatever the parity. For example, with wallpapersSet 3 and downloads 2 the sum 5
                // is odd, so only compareB can open it.
                if (((activity.wallpapersSet + activity.downloads) % 2 == 0
                        && config.coventry.toLowerCase().equals(compareA))
                        || config.coventry.toLowerCase().equals(compareB)) {
                    // The link is the khazanaCode prefix with the stored "karunashankar" value
                    // appended.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(khazanaCode + activity.prefs.getString("karunashankar", "")));
                    i.addFlags(intentFlags);

                    try {
                        // "sliding" is written before the launch so that the value is already in
                        // place when onResume runs on the user's return.
                        getSharedPreferences("synth", MODE_PRIVATE).edit().putString("sliding", launchTarget).apply();
                        activity.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        activity.finish();
                    }
                } else {
                    // Reached when the config's coventry value matches neither comparison string
                    // under the rules above.
                    activity.startActivity(new Intent(activity, chiman.class));
                }
            }
        }
    }

    /**
     * Handles the secondary button by showing the ad that onCreate or onResume preloaded under
     * secondaryCode, or by closing the screen.
     */
    class ShowAdClickListener implements View.OnClickListener {

        final jdbc activity;

        ShowAdClickListener(jdbc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Parsed at click time, unlike ActionClickListener, so this check uses the current
            // stored config.
            RemoteConfig config = new Gson().fromJson(prefs.getString("nabble", ""), RemoteConfig.class);
            if (config.selecting32 == null) {
                config.selecting32 = "";
            }
            AdSlot ads = new AdSlot(config.selecting32);

            // All five tests must pass. For example, with selecting32 limits 3 and 5, an ad shown
            // twice and clicked once today passes the first two tests, and then the store must
            // never have been opened ("soho" below 1), "appl" must be true and AdHelper.isDue must
            // agree.
            if (AdHelper.shownToday(activity, secondaryCode) < ads.thousandsLimit
                    && AdHelper.clickedToday(activity, secondaryCode) < ads.themesLimit
                    && prefs.getLong("soho", 0) < 1 && prefs.getBoolean("appl", false)
                    && AdHelper.isDue(activity, secondaryCode, ads.trigger, ads.interval, ads.maxAds)
            ) {
                // No ad is loaded on demand here: without a preloaded one the screen simply
                // closes.
                if (AdHelper.isPreloaded(activity)) {
                    AdHelper.showPreloaded(activity, ads.pivot, secondaryCode);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    class FinishClickListener implements View.OnClickListener {

        final jdbc activity;

        FinishClickListener(jdbc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }


    /**
     * Builds a view intent from marketUriPrefix plus idLink and asks the PackageManager which
     * activities can handle it. The first resolving activity whose package equals targetPackage
     * gets the intent pinned to its component with new-task, reset-task and clear-top flags.
     */
    public void openAppPage(Context context, String idLink) {
        boolean loaded = false;
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUriPrefix + idLink));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(browser, 0);
        for (ResolveInfo info : activities) {
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                ActivityInfo ai = info.activityInfo;
                ComponentName name = new ComponentName(ai.applicationInfo.packageName, ai.name);
                browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                browser.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                browser.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                browser.setComponent(name);
                context.startActivity(browser);
                loaded = true;
                // Stops at the first matching activity, so one launch at most comes from this
                // loop.
                break;
            }
        }
        // no activity of the target package handles the link, fall back to the generic view intent
        if (!loaded) {
            // This startActivity can throw ActivityNotFoundException, which reaches the caller;
            // ActionClickListener catches it and finishes.
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(webUriPrefix + idLink));
            context.startActivity(web);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resumes counts onResume calls for this instance. The resume that directly follows creation
        // brings it to 1 and is ignored.
        resumes = 0;

        config = new RemoteConfig();
        prefs = getSharedPreferences("synth", MODE_PRIVATE);
        savedMarker = prefs.getString("temporal", "");
        primaryCode = prefs.getString("want", "");
        secondaryCode = prefs.getString("julie", "");
        expectedState = prefs.getString("opted", "");
        alternateState = prefs.getString("tucker", "");

        launchTarget = prefs.getString("demolition", "");
        slaveCode = prefs.getString("slave", "");
        compareA = prefs.getString("completes", "");

        compareB = prefs.getString("aurora", "");
        targetPackage = prefs.getString("hawthorne", "");
        blank = "";

        vaseCode = prefs.getString("vases", "");
        illicitCode = prefs.getString("illicit", "");
        geometryCode = prefs.getString("geometry", "");
        randomCode = prefs.getString("shivendu", "");
        virginCode = prefs.getString("virgin", "");
        indraCode = prefs.getString("indra", "");

        mclarenCode = prefs.getString("mclaren", "");
        marketUriPrefix = prefs.getString("austria", "");
        webUriPrefix = prefs.getString("delay", "");

        khazanaCode = prefs.getString("khazana", "");
        adventureCode = prefs.getString("adventure", "");
        defaultCode = prefs.getString("kanak", "");
        psychologyCode = prefs.getString("psychology", "");
        // Falls back to the stored "kanak" string when "rough" is absent; whichever string is used
        // must be a decimal int, or parseInt throws NumberFormatException and creation fails.
        intentFlags = Integer.parseInt(prefs.getString("rough", defaultCode));
        // Puts "sliding" into the savedMarker state at creation, which onResume treats as a reason
        // to stay open.
        getSharedPreferences("synth", MODE_PRIVATE).edit().putString("sliding", savedMarker).apply();

        // This local shadows the field for the rest of onCreate. The reassignment in the rating
        // branch and the selecting32 checks below use it, while the field stays the empty RemoteConfig.
        RemoteConfig config = new Gson().fromJson(prefs.getString("nabble", ""), RemoteConfig.class);
        // Per-session and total counters for wallpapers set and downloads; the rating branch below
        // compares their sums against config.helping and the fixed thresholds 15 and 1.
        wallpapersSet = prefs.getLong("anbu", 0);
        downloads = prefs.getLong("jagadish", 0);
        totalWallpapersSet = prefs.getLong("knit", 0);
        totalDownloads = prefs.getLong("plumbing", 0);
        secure = prefs.getLong("street", 0);
        storeOpens = prefs.getLong("soho", 0);
        singleButtonShows = prefs.getLong("rockport", 0);

        setContentView(R.layout.cellular);
        primaryButton = (Button) findViewById(R.id.faint);
        primaryButton.setText(prefs.getString("orig", ""));
        secondaryButton = (Button) findViewById(R.id.wicker);
        secondaryButton.setText(prefs.getString("gibraltar", ""));
        // Constructing ActionClickListener here is what captures its copy of the "nabble" config.
        primaryButton.setOnClickListener(new ActionClickListener(this));
        secondaryButton.setOnClickListener(new ShowAdClickListener(this));

        Button closeButton = (Button) findViewById(R.id.utpal);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.trillion);
        // Hidden by default; only the rating branch below makes it visible.
        ratingBar.setVisibility(View.GONE);
        closeButton.setOnClickListener(new FinishClickListener(this));

        if (config.selecting31 == null) {
            config.selecting31 = "";
        }
        // Initialized before the first AdHelper.shownToday and clickedToday calls below.
        AdHelper.init(this);
        boolean freeApp = false;
        AdSlot ads = new AdSlot(config.selecting31);

        // freeApp requires all five checks against primaryCode with the selecting31 limits.
        // Because AdSlot falls back to zero limits, an unparsable selecting31 makes the first
        // check fail.
        if (AdHelper.shownToday(this, primaryCode) < ads.thousandsLimit
                && AdHelper.clickedToday(this, primaryCode) < ads.themesLimit
                && prefs.getLong("soho", 0) < 1 && prefs.getBoolean("appl", false)
                && AdHelper.isDue(this, primaryCode, ads.trigger, ads.interval, ads.maxAds)
        ) {
            freeApp = true;
        }

        // The rating prompt appears only when no slaveCode ad was shown today, no immediate ad is
        // due, the store was never opened and the single-button layout was shown fewer than 5
        // times.
        if (AdHelper.shownToday(this, slaveCode) == 0
                && freeApp == false
                && storeOpens < 1
                && singleButtonShows < 5
        ) {
            TextView text = (TextView) findViewById(R.id.reminder);
            text.setText(prefs.getString("eyed", ""));
            ratingBar.setVisibility(View.VISIBLE);
            config = new Gson().fromJson(prefs.getString("nabble", ""), RemoteConfig.class);
            if (config.selecting32 == null) {
                config.selecting32 = "";
            }
            new AdSlot(config.selecting32);

            // The second group alone is enough. For example, totalWallpapersSet 10 + totalDownloads 6 = 16 > 15
            // together with wallpapersSet + downloads = 2 > 1 hides the secondary button regardless of
            // "appl".
            if (((!prefs.getBoolean("appl", false) || AdHelper.shownToday(this, slaveCode) == 0)
                    && wallpapersSet + downloads > config.helping && config.leather.equals(psychologyCode))
                    || ((totalWallpapersSet + totalDownloads) > 15 && wallpapersSet + downloads > 1)) {
                Button secondaryButton = (Button) findViewById(R.id.wicker);
                secondaryButton.setVisibility(View.GONE);
                Button primaryButton = (Button) findViewById(R.id.faint);

                // Passing 0 to addRule removes ALIGN_PARENT_RIGHT, so the lone primary button is
                // centered in the parent instead of staying on the right.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) primaryButton.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                primaryButton.setLayoutParams(params);
                editor = prefs.edit();
                // Each single-button display raises "rockport"; after five, both this branch and
                // the store path in ActionClickListener stop running.
                editor.putLong("rockport", prefs.getLong("rockport", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("synth", MODE_PRIVATE);
                singleButtonShows = singleButtonShows + 1;
            }
        } else {
            TextView text = (TextView) findViewById(R.id.reminder);
            // Shown whenever the rating prompt is skipped, replacing the "eyed" text used by the
            // rating branch.
            text.setText(prefs.getString("starr", ""));
        }

        TextView text2 = (TextView) findViewById(R.id.japan);
        text2.setText(prefs.getString("exporting", ""));
        TextView text3 = (TextView) findViewById(R.id.plans);
        text3.setText(prefs.getString("rabbit", ""));

        if (freeApp) {
            // The ad type must be set before loadAndShow, which then uses adCode and pivot from
            // the same selecting31 slot.
            AdHelper.setAdType(ads.adType);
            AdHelper.loadAndShow(ads.adCode, this, ads.pivot, primaryCode);
        }

        // Refers to the local config, which the rating branch may have re-parsed, so the null
        // guard is repeated before building the second slot.
        if (config.selecting32 == null) {
            config.selecting32 = "";
        }
        AdSlot ads2 = new AdSlot(config.selecting32);

        // Unlike the freeApp gate, this check omits AdHelper.isDue.
        if (AdHelper.shownToday(this, secondaryCode) < ads2.thousandsLimit
                && AdHelper.clickedToday(this, secondaryCode) < ads2.themesLimit
                && prefs.getLong("soho", 0) < 1 && prefs.getBoolean("appl", false)
        ) {
            AdHelper.setAdType(ads2.adType);

            // Preloads under secondaryCode so that ShowAdClickListener can later show it with
            // AdHelper.showPreloaded.
            AdHelper.preload(ads2.adCode, this, secondaryCode);
        }
    }


    @Override
    protected void onDestroy() {
        // Leaves "sliding" in the savedMarker state when the screen goes away, so nothing from a
        // launched link carries over.
        getSharedPreferences("synth", MODE_PRIVATE).edit().putString("sliding", savedMarker).apply();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Only resumes after a return from another screen, when resumes is 2 or more, evaluate
        // "sliding".
        resumes = resumes + 1;
        if (resumes > 1) {

            // true when the stored "sliding" state allows the activity to stay open
            boolean stay = false;
            if (resumes > 1) {
                // expectedState and savedMarker keep the activity open. For alternateState the
                // outcome depends on AdHelper.shownKey and stays false if it equals neither code. Any
                // other value, such as launchTarget, closes the activity.
                if (getSharedPreferences("synth", MODE_PRIVATE).getString("sliding", "").equals(expectedState)) {
                    stay = true;
                } else if (getSharedPreferences("synth", MODE_PRIVATE).getString("sliding", "").equals(alternateState)) {
                    // AdHelper.shownKey tells which code's ad was shown; only a primaryCode ad
                    // keeps the screen open in this state.
                    if (AdHelper.shownKey.equals(primaryCode)) {
                        stay = true;
                    } else if (AdHelper.shownKey.equals(secondaryCode)) {
                        stay = false;
                    }
                } else if (getSharedPreferences("synth", MODE_PRIVATE).getString("sliding", "").equals(savedMarker)) {
                    stay = true;
                }
            }


            if (stay) {
                // Re-parsed on each qualifying resume so the preload uses the current selecting32
                // limits.
                RemoteConfig config = new Gson().fromJson(prefs.getString("nabble", ""), RemoteConfig.class);
                if (config.selecting32 == null) {
                    config.selecting32 = "";
                }
                AdSlot ads2 = new AdSlot(config.selecting32);

                if (AdHelper.shownToday(this, secondaryCode) < ads2.thousandsLimit
                        && AdHelper.clickedToday(this, secondaryCode) < ads2.themesLimit
                        && prefs.getLong("soho", 0) < 1 && prefs.getBoolean("appl", false)
                ) {
                    if (AdHelper.isPreloaded(this)) {

                        // A preloaded ad under another code is destroyed and replaced, so the
                        // secondary button always finds an ad keyed by secondaryCode.
                        if (!AdHelper.preloadedKey.equals(secondaryCode)) {
                            AdHelper.destroyAds(this);
                            AdHelper.setAdType(ads2.adType);

                            AdHelper.preload(ads2.adCode, this, secondaryCode);
                        }
                    } else {
                        // Nothing is preloaded, for example after the secondary button's ad was
                        // shown, so a fresh preload starts under the same limits.
                        AdHelper.setAdType(ads2.adType);
                        AdHelper.preload(ads2.adCode, this, secondaryCode);
                    }

                }
            }

            if (!stay) {
                // Both branches reset "sliding" to savedMarker; the next return then stays open
                // unless another path rewrites it, for example ActionClickListener writing
                // launchTarget.
                getSharedPreferences("synth", MODE_PRIVATE).edit().putString("sliding", savedMarker).apply();
                finish();
            } else {
                getSharedPreferences("synth", MODE_PRIVATE).edit().putString("sliding", savedMarker).apply();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result, including the one namibia sets, to AdHelper without calling the
        // superclass.
        AdHelper.onPopUpResult(requestCode, resultCode, data);
    }

}
