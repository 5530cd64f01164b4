package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The tests' shared steps: start the app as the launcher does, let it settle, read its preferences. */
final class App {
    static ActivityController<WallpaperPickerActivity> start() {
        // Wallpaper decodes run as soon as they are started; their results still come through the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<WallpaperPickerActivity> controller = Robolectric.buildActivity(WallpaperPickerActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        settle();
        return controller;
    }

    static WallpaperPickerActivity launch() {
        return start().get();
    }

    /** Runs what the main thread has queued, frames included, until nothing is left. */
    static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("synth", Context.MODE_PRIVATE);
    }

    static String pref(String key) {
        return prefs().getString(key, "");
    }

    static long number(String key) {
        return Long.parseLong(pref(key));
    }

    /** The config the app has cached. */
    static RemoteConfig config() {
        return new Gson().fromJson(pref("nabble"), RemoteConfig.class);
    }

    /** Caches a config with a full count, as a remote load leaves it for the next start. */
    static void cache(RemoteConfig config) {
        prefs().edit().putString("nabble", new Gson().toJson(config)).putLong("jagadbandu", number("bothered")).apply();
    }

    /** A slot with room under every limit: "limit, pivot, limit, trigger, interval, maximum, network, id". */
    static String slot(String network, String id, long pivot) {
        return "5," + pivot + ",5,0,1," + (App.number("bothered") + 1) + "," + network + "," + id;
    }

    /** The default config, with rolls that never clear "appl". */
    static RemoteConfig adConfig() {
        RemoteConfig config = App.config();
        config.titans = App.number("bothered");
        config.idris = 20;
        return config;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
