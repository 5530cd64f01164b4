/*
 * Tests how a start syncs its config with a Firebase Realtime Database record at "ranged" +
 * "habib", which holds a count in shuffle and a RemoteConfig in attend. On the first start with
 * Play Services, the app uploads its default config with count "bothered". A record with another
 * count is cached into "nabble" and "jagadbandu" on the next start. The same count, or 999, keeps
 * the cache. A cache counts as applied when the start clears "appl", and the record is deleted
 * after each test.
 */
package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * Registers a "com.google.android.gms" package with Robolectric's package manager; tests that
     * skip this see no database sync.
     */
    private static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    private static DatabaseReference record() {
        return FirebaseDatabase.getInstance().getReference(App.pref("ranged") + App.pref("habib"));
    }

    private static ConfigRecord stored() {
        // The one-element array lets the anonymous listener hand back the value, and settle runs
        // the main looper so the callback arrives before the read.
        final ConfigRecord[] found = new ConfigRecord[1];
        record().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot.getValue(ConfigRecord.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        App.settle();
        return found[0];
    }

    /** A record with its own count and a config that can be told from the default one. */
    private static ConfigRecord remote(long count) {
        ConfigRecord record = new ConfigRecord();
        record.shuffle = count;
        record.attend = App.config();
        record.attend.crew = App.pref("cookers");
        // Marks the record as told apart from the default config: "cookers" as crew and a
        // selecting21 that the default lacks.
        record.attend.selecting21 = "1,0,1,0,1,1,admob,remote";
        return record;
    }

    /** Whether the start applied its config: the default one clears "appl" on every roll. */
    private static boolean applied() {
        // The default of true makes a missing "appl" read as not applied.
        return !App.prefs().getBoolean("appl", true);
    }

    @After
    public void removeRecord() {
        // Deleting the record makes the next test start with a fresh upload.
        record().setValue(null);
    }

    @Test
    public void firstStartUploadsTheDefaultRecordAndAnotherCountIsLoadedOnTheNext() {
        installPlayServices();
        App.launch();
        ConfigRecord uploaded = stored();
        assertEquals(App.number("bothered"), uploaded.shuffle);
        assertEquals(App.pref("nabble"), new Gson().toJson(uploaded.attend));
        assertTrue(applied());

        // Count "bothered" + 1 differs from the cached count, so the next start loads it, and its
        // "cookers" crew sets "napa".
        record().setValue(remote(App.number("bothered") + 1));
        App.launch();
        assertEquals(App.number("bothered") + 1, App.prefs().getLong("jagadbandu", 0));
        assertEquals("1,0,1,0,1,1,admob,remote", App.config().selecting21);
        assertTrue(App.prefs().getBoolean("napa", false));
    }

    @Test
    public void theSameCountOr999WithAFullCacheAppliesTheCacheAndLeavesTheRecord() {
        // The first launch happens before Play Services exist, so nothing is uploaded and the
        // cache holds the default config.
        App.launch();
        installPlayServices();
        for (long count : new long[]{App.number("bothered"), 999}) {
            record().setValue(remote(count));
            App.launch();
            // The record's selecting21 is ignored and the default "" stays, as does the count.
            assertEquals("", App.config().selecting21);
            assertEquals(App.number("bothered"), App.prefs().getLong("jagadbandu", 0));
            assertTrue(applied());
        }
    }

    @Test
    public void withoutPlayServicesOrNetworkOnlyAFullCacheIsApplied() {
        App.launch();
        assertTrue(applied());
        // A cached count one below "bothered" no longer counts as full, so the start does not
        // apply it.
        App.prefs().edit().putLong("jagadbandu", App.number("bothered") - 1).apply();
        App.launch();
        assertFalse(applied());

        installPlayServices();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Play Services but no active network, a short count is still not applied; raising it
        // back to "bothered" applies it.
        shadowOf(network).setActiveNetworkInfo(null);
        App.launch();
        assertFalse(applied());
        App.prefs().edit().putLong("jagadbandu", App.number("bothered")).apply();
        App.launch();
        assertTrue(applied());
    }
}
