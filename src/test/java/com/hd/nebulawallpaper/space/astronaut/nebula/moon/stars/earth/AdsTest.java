/*
 * Drives the ad flow under Robolectric. Each test launches once so the app writes its preferences
 * ("nabble", "bothered" and the network names), then edits one slot string of that config. It
 * caches the config and launches again. It then checks AdHelper's per-day counters and the state
 * of the preloaded interstitial. Preference values such as "faris" or "bout" are read back rather
 * than written out, so the tests follow the app's own names.
 */
package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.sql.Date;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Treats "sliding" equal to "tucker" as the sign that the start ad was shown, as the other
     * tests also assert after a launch.
     */
    private static boolean shownAtStart(RemoteConfig config) {
        App.cache(config);
        App.launch();
        return App.pref("sliding").equals(App.pref("tucker"));
    }

    /**
     * java.sql.Date prints yyyy-mm-dd, so dropping the dashes gives the eight-digit day that the
     * "masks" and "bells" counter keys embed.
     */
    private static String today() {
        return new Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    @Test
    public void theStartShowsItsAdAndScrollingShowsThePreloadedOne() {
        App.launch();
        RemoteConfig config = App.adConfig();
        // Pivot 0 keeps the pop-up out of the way, so the start ad shows at once and the scroll ad
        // only preloads.
        config.selecting21 = App.slot(App.pref("faris"), "start-unit", 0);
        config.selecting22 = App.slot(App.pref("faris"), "scroll-unit", 0);
        App.cache(config);
        ActivityController<WallpaperPickerActivity> controller = App.start();
        WallpaperPickerActivity activity = controller.get();
        String appetite = App.pref("appetite");

        // After the start, the start ad has been counted once under "bout", and the scroll ad is
        // loaded but not yet counted under "appetite".
        assertEquals(1, AdHelper.shownToday(activity, App.pref("bout")));
        assertEquals(App.pref("tucker"), App.pref("sliding"));
        assertTrue(AdHelper.admobInterstitial.isLoaded());
        assertEquals(0, AdHelper.shownToday(activity, appetite));

        Gallery gallery = activity.findViewById(R.id.benchmark);
        // Cycles the selection through 0, 1 and 2 for up to 40 changes, stopping once the scroll
        // ad is counted. settle runs what each change queued on the main thread.
        for (int i = 0; i < 40 && AdHelper.shownToday(activity, appetite) == 0; i++) {
            gallery.setSelection(i % 3);
            App.settle();
        }
        assertEquals(1, AdHelper.shownToday(activity, appetite));
        assertFalse(AdHelper.admobInterstitial.isLoaded());

        // A pause and resume load the interstitial again, and destroy leaves the shared field
        // null.
        controller.pause().resume();
        assertTrue(AdHelper.admobInterstitial.isLoaded());
        controller.pause().stop().destroy();
        assertNull(AdHelper.admobInterstitial);
    }

    @Test
    public void eachNetworkIsTakenByItsOwnName() throws Exception {
        App.launch();
        RemoteConfig config = App.adConfig();
        String bout = App.pref("bout");

        // The same config is reused with selecting21 switched between networks, each named by its
        // own preference.
        config.selecting21 = App.slot(App.pref("faris"), "admob-unit", 0);
        App.cache(config);
        Activity activity = App.launch();
        assertEquals(App.pref("tucker"), App.pref("sliding"));
        assertEquals(1, AdHelper.shownToday(activity, bout));
        assertEquals(1, AdHelper.shownToday(activity, App.pref("slave")));

        config.selecting21 = App.slot(App.pref("stable"), "facebook-placement", 0);
        App.cache(config);
        activity = App.launch();
        // fbInterstitialLoad is private and static, so it is read by reflection; once the ad has
        // been shown it reports not loaded.
        Field facebook = AdHelper.class.getDeclaredField("fbInterstitialLoad");
        facebook.setAccessible(true);
        com.facebook.ads.InterstitialAd shown = (com.facebook.ads.InterstitialAd) facebook.get(null);
        assertFalse(shown.isAdLoaded());
        assertEquals(1, AdHelper.shownToday(activity, bout));

        // The test expects Unity to report the text after "#" as the ready placement, and expects
        // the start to add one to the click counter for "bout".
        config.selecting21 = App.slot(App.pref("onboard"), "game#placement", 0);
        App.cache(config);
        activity = App.launch();
        assertEquals(1, AdHelper.clickedToday(activity, bout));
        assertTrue(com.unity3d.ads.UnityAds.isReady("placement"));
    }

    @Test
    public void limitsTheRollSohoTheFrequencyGateDebugCrewAndAnEmptyIdHoldTheStartAdBack() {
        App.launch();
        String network = App.pref("faris");
        RemoteConfig config = App.adConfig();
        // App.slot puts both limits at 5, so each gate below is flipped alone and then restored.
        config.selecting21 = App.slot(network, "unit", 0);
        assertTrue(shownAtStart(config));

        // A shown-today count of 5 is not under the limit of 5, so the start ad is held back;
        // "soho" set to 1 holds it back as well.
        App.prefs().edit().putLong("masks" + today() + App.pref("bout"), 5).apply();
        assertFalse(shownAtStart(config));
        App.prefs().edit().putLong("masks" + today() + App.pref("bout"), 0).putLong("soho", 1).apply();
        assertFalse(shownAtStart(config));
        App.prefs().edit().putLong("soho", 0).apply();

        // With titans at 0 the roll clears "appl", and no start ad is shown.
        RemoteConfig rolledOut = App.adConfig();
        rolledOut.selecting21 = config.selecting21;
        rolledOut.titans = 0;
        assertFalse(shownAtStart(rolledOut));
        assertFalse(App.prefs().getBoolean("appl", true));

        // Same as App.slot except that the trigger is 1000 instead of 0, so the frequency gate is
        // not yet passed at the start.
        config.selecting21 = "5,0,5,1000,1," + (App.number("bothered") + 1) + "," + network + ",unit";
        assertFalse(shownAtStart(config));
        // The id " " strips to "", and an empty id holds the ad back.
        config.selecting21 = App.slot(network, " ", 0);
        assertFalse(shownAtStart(config));
        config.selecting21 = App.slot(network, "unit", 0);
        // A crew equal to "cookers" holds the ad back and sets "napa".
        config.crew = App.pref("cookers");
        assertFalse(shownAtStart(config));
        assertTrue(App.prefs().getBoolean("napa", false));
    }

    @Test
    public void aPivotOpensThePopUpFirstAndItsOkResultShowsTheAd() {
        App.launch();
        RemoteConfig config = App.adConfig();
        // A pivot of 3000 sends the start to "opted" and a namibia pop-up, started for result with
        // request code "cosmic".
        config.selecting21 = App.slot(App.pref("faris"), "unit", 3000);
        App.cache(config);
        WallpaperPickerActivity main = App.launch();
        assertEquals(App.pref("opted"), App.pref("sliding"));

        ShadowActivity.IntentForResult popUp = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(namibia.class.getName(), popUp.intent.getComponent().getClassName());
        assertEquals(App.number("cosmic"), popUp.requestCode);
        namibia screen = Robolectric.buildActivity(namibia.class, popUp.intent).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertNotEquals("", App.pref("societies"));
        assertEquals(App.pref("societies"), text.getText().toString());

        // 2900 ms is not enough but 3100 ms is, so the pop-up closes itself with RESULT_OK once
        // the 3000 ms pivot has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra(App.pref("frame")));

        // Passing the pop-up's OK result back to the main screen shows the ad, and "sliding"
        // becomes "tucker".
        shadowOf(main).receiveResult(popUp.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(App.pref("tucker"), App.pref("sliding"));
    }

    @Test
    public void legalLetsEveryIntervalthCallPastTheTriggerWhileTheRollStaysUnderTheMaximum() {
        Activity activity = App.launch();
        // Sets the stored roll for name "gate" to 5, which is under the maximum of 6 in the calls
        // below.
        App.prefs().edit().putLong("garrygate", 5).apply();
        // With trigger 2 and interval 3, only the 3rd, 6th and 9th calls are allowed.
        boolean[] expected = {false, false, true, false, false, true, false, false, true};
        for (boolean allowed : expected) {
            assertEquals(allowed, AdHelper.isDue(activity, "gate", 2L, 3L, 6L));
        }
        // A maximum of 5 equals the roll of 5, so even trigger 0 and interval 1 are refused.
        assertFalse(AdHelper.isDue(activity, "gate", 0L, 1L, 5L));
    }

    @Test
    public void dailyCountsAreReadFromTodaysKeysOnly() {
        Activity activity = App.launch();
        // 86,400,000 ms is one day, so the keys built from this day must be ignored.
        String yesterday = new Date(System.currentTimeMillis() - 86_400_000L).toString().replace("-", "");
        App.prefs().edit().putLong("masks" + today() + "slot", 2).putLong("masks" + yesterday + "slot", 7)
                .putLong("bells" + today() + "slot", 4).putLong("bells" + yesterday + "slot", 9).apply();
        // Only today's keys count: 2 and 4, not 7 and 9.
        assertEquals(2, AdHelper.shownToday(activity, "slot"));
        assertEquals(4, AdHelper.clickedToday(activity, "slot"));
    }
}
