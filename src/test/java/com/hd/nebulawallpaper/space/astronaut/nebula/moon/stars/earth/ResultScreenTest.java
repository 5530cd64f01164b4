/*
 * Tests the result screen jdbc that the main screen's "parking" button opens, and the more-apps
 * screen chiman. Its "faint" button first asks for a rating and sets "soho", then opens chiman or,
 * once rated and when coventry matches, the "khazana" link. Links open in the app of package
 * "hawthorne" once installStore makes it resolve them. Slots selecting31, selecting32 and
 * selecting41 add ads, and the count of result screens since the start changes which buttons show.
 */
package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    /** Sets the selected wallpaper from the main screen and opens the result screen it starts. */
    private static ActivityController<jdbc> resultScreen(WallpaperPickerActivity main) {
        // performClick starts jdbc on the shadow, and building it from that intent gives the
        // screen the app would open.
        main.findViewById(R.id.parking).performClick();
        return Robolectric.buildActivity(jdbc.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static ActivityController<jdbc> resultScreen() {
        return resultScreen(App.launch());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Makes an activity of the store app (package "hawthorne") resolve links that start with prefix + id. */
    private static void installStore(String link) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = App.pref("hawthorne");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), store);
    }

    /**
     * A null component is expected when no store app resolves the link.
     */
    private static void assertOpens(Intent opened, String link, String storeComponent) {
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
        assertEquals(storeComponent, opened.getComponent() == null ? null : opened.getComponent().getClassName());
    }

    @Test
    public void resultScreenAsksForARatingThenOpensTheWebPageThenTheMoreAppsScreen() {
        jdbc screen = resultScreen().get();
        assertEquals(App.pref("stockton"), text(screen, R.id.plans));
        assertEquals(App.pref("exporting"), text(screen, R.id.japan));
        assertEquals(App.pref("eyed"), text(screen, R.id.reminder));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.trillion).getVisibility());

        // The first click opens the "delay" web page for the package and stores "soho" as 1; the
        // second click opens chiman.
        screen.findViewById(R.id.faint).performClick();
        assertOpens(shadowOf(screen).getNextStartedActivity(), App.pref("delay") + screen.getPackageName(), null);
        assertEquals(1, App.prefs().getLong("soho", 0));

        screen.findViewById(R.id.faint).performClick();
        assertEquals(chiman.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStoreAppOpensTheStorePageAndComingBackKeepsTheScreen() {
        WallpaperPickerActivity main = App.launch();
        // With the store installed, the "austria" link resolves to its "Store" activity.
        installStore(App.pref("austria") + main.getPackageName());
        ActivityController<jdbc> controller = resultScreen(main);
        controller.get().findViewById(R.id.faint).performClick();
        assertOpens(shadowOf(controller.get()).getNextStartedActivity(),
                App.pref("austria") + controller.get().getPackageName(), "Store");
        // Coming back from the store page leaves this screen open.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void onceRatedTheLinkOpensWhenCoventryMatchesAndComingBackClosesTheScreen() {
        App.launch();
        // "soho" at 1 skips the rating step, so "faint" goes straight to the link or to chiman.
        App.prefs().edit().putLong("soho", 1).apply();
        // The default config's coventry matches "completes", which takes an even count of result
        // screens since the start.
        WallpaperPickerActivity main = App.launch();
        // The first result screen after the start is odd, so "faint" opens chiman and the reminder
        // reads "starr".
        ActivityController<jdbc> odd = resultScreen(main);
        assertEquals(App.pref("starr"), text(odd.get(), R.id.reminder));
        odd.get().findViewById(R.id.faint).performClick();
        assertEquals(chiman.class.getName(), shadowOf(odd.get()).getNextStartedActivity().getComponent().getClassName());

        ActivityController<jdbc> even = resultScreen(main);
        even.get().findViewById(R.id.faint).performClick();
        Intent link = shadowOf(even.get()).getNextStartedActivity();
        assertOpens(link, App.pref("khazana") + App.pref("karunashankar"), null);
        // The link's flags must equal the "rough" number exactly.
        assertEquals(App.number("rough"), link.getFlags());
        // Coming back from the link closes the screen.
        even.pause().resume();
        assertTrue(even.get().isFinishing());

        // A coventry matching "aurora" opens the link whatever the count.
        RemoteConfig always = App.config();
        // The link opens here on a new main screen's first result screen, an odd count.
        always.coventry = App.pref("aurora");
        App.cache(always);
        ActivityController<jdbc> third = resultScreen();
        third.get().findViewById(R.id.faint).performClick();
        assertOpens(shadowOf(third.get()).getNextStartedActivity(), App.pref("khazana") + App.pref("karunashankar"), null);
    }

    @Test
    public void theSecondaryButtonShowsThePreloadedAdOrClosesAndTheCloseButtonCloses() {
        // With no ad config, "wicker" and "utpal" both close the screen.
        jdbc plain = resultScreen().get();
        plain.findViewById(R.id.wicker).performClick();
        assertTrue(plain.isFinishing());
        jdbc closed = resultScreen().get();
        closed.findViewById(R.id.utpal).performClick();
        assertTrue(closed.isFinishing());

        RemoteConfig config = App.adConfig();
        // selecting32 preloads the ad for "wicker"; clicking it shows the ad, counted under
        // "julie", instead of closing.
        config.selecting32 = App.slot(App.pref("faris"), "unit", 0);
        App.cache(config);
        ActivityController<jdbc> controller = resultScreen();
        assertTrue(AdHelper.admobInterstitial.isLoaded());
        controller.get().findViewById(R.id.wicker).performClick();
        assertFalse(controller.get().isFinishing());
        assertFalse(AdHelper.admobInterstitial.isLoaded());
        assertEquals(1, AdHelper.shownToday(controller.get(), App.pref("julie")));
        // Coming back from the secondary button's ad closes the screen.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void anAdDueOnOpeningShowsInsteadOfTheRatingPromptAndComingBackKeepsTheScreen() {
        App.launch();
        RemoteConfig config = App.adConfig();
        // selecting31 shows an ad as the screen opens: the rating prompt "trillion" is hidden, the
        // reminder reads "starr", and "want" counts one ad.
        config.selecting31 = App.slot(App.pref("faris"), "unit", 0);
        App.cache(config);
        ActivityController<jdbc> controller = resultScreen();
        assertEquals(App.pref("starr"), text(controller.get(), R.id.reminder));
        assertEquals(View.GONE, controller.get().findViewById(R.id.trillion).getVisibility());
        assertEquals(1, AdHelper.shownToday(controller.get(), App.pref("want")));
        // Coming back from this ad keeps the screen, unlike the "wicker" ad.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void aThirdResultScreenSinceTheStartShowsOneButtonAndCountsRockport() {
        WallpaperPickerActivity main = App.launch();
        // The first two result screens show "wicker" and leave "rockport" at 0; the third hides it
        // and counts 1.
        assertEquals(View.VISIBLE, resultScreen(main).get().findViewById(R.id.wicker).getVisibility());
        resultScreen(main);
        assertEquals(0, App.prefs().getLong("rockport", 0));
        jdbc third = resultScreen(main).get();
        assertEquals(View.GONE, third.findViewById(R.id.wicker).getVisibility());
        assertEquals(1, App.prefs().getLong("rockport", 0));
    }

    /**
     * The eight rows of the more-apps screen, each row holding its name, open and label view ids.
     */
    private static final int[][] ROWS = {
            {R.id.pavitra, R.id.bloodhound, R.id.abdulghafoor}, {R.id.synopsis, R.id.deependu, R.id.need},
            {R.id.skateboard, R.id.jorge, R.id.survival}, {R.id.rounds, R.id.publisher, R.id.teaches},
            {R.id.pulse, R.id.hatch, R.id.infection}, {R.id.parthapratim, R.id.owen, R.id.rave},
            {R.id.mummy, R.id.subash, R.id.divx}, {R.id.script, R.id.midnight, R.id.ebony}};
    /**
     * NAMES and IDS give, by row, the preference keys of each app's name and store id.
     */
    private static final String[] NAMES = {"yajna", "ahmed", "uploading", "stressed", "lexar", "hubs", "filme", "devadarshan"};
    private static final String[] IDS = {"dominion", "champions", "scenario", "hemendra", "aisle", "tradition", "shipped", "chennai"};

    /** Opens the more-apps screen from the result screen's primary button, once rated or once an ad was shown today. */
    private static ActivityController<chiman> moreApps() {
        jdbc screen = resultScreen().get();
        // When not yet rated and no "slave" ad was shown today, the first click only asks for a
        // rating, so a second click is needed to reach chiman.
        if (App.prefs().getLong("soho", 0) == 0 && AdHelper.shownToday(screen, App.pref("slave")) == 0) {
            screen.findViewById(R.id.faint).performClick();
        }
        screen.findViewById(R.id.faint).performClick();
        return Robolectric.buildActivity(chiman.class, shadowOf(screen).getNextStartedActivity()).setup();
    }

    @Test
    public void moreAppsShowsEightRowsOpensTheTappedAppSharesAndCloses() {
        chiman screen = moreApps().get();
        assertEquals(App.pref("maureen"), text(screen, R.id.estimation));
        for (int row = 0; row < ROWS.length; row++) {
            // Every row shows its app's name and the same "botany" label.
            assertEquals(App.pref(NAMES[row]), text(screen, ROWS[row][0]));
            assertEquals(App.pref("botany"), text(screen, ROWS[row][2]));
        }
        // Without a store app the tapped row opens the "delay" web page; once the store is
        // installed for row 4, it opens the "austria" link in "Store".
        screen.findViewById(ROWS[0][1]).performClick();
        assertOpens(shadowOf(screen).getNextStartedActivity(), App.pref("delay") + App.pref(IDS[0]), null);
        installStore(App.pref("austria") + App.pref(IDS[4]));
        screen.findViewById(ROWS[4][1]).performClick();
        assertOpens(shadowOf(screen).getNextStartedActivity(), App.pref("austria") + App.pref(IDS[4]), "Store");

        assertNotNull(shadowOf(screen).getOptionsMenu().findItem(R.id.action_share));
        // Sharing sends "delay" plus the package name as plain EXTRA_TEXT of type "yoonus".
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(App.pref("yoonus"), share.getType());
        assertEquals(App.pref("delay") + screen.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // The "armada" button closes the screen.
        screen.findViewById(R.id.armada).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreAppsShowsTheAdOfSlot41() {
        App.launch();
        RemoteConfig config = App.adConfig();
        // selecting21 makes the start show its ad, which counts under "slave" and so lets moreApps
        // reach chiman in one click, leaving "soho" at 0.
        config.selecting21 = App.slot(App.pref("faris"), "unit", 0);
        config.selecting41 = App.slot(App.pref("faris"), "unit", 0);
        App.cache(config);
        chiman screen = moreApps().get();
        assertEquals(0, App.prefs().getLong("soho", 0));
        // selecting41 shows its ad on the more-apps screen, counted under "meet".
        assertEquals(1, AdHelper.shownToday(screen, App.pref("meet")));
    }
}
