/*
 * Shows interstitial ads through one of three SDKs: Google Mobile Ads, Facebook Audience Network
 * or Unity Ads. The SDK is chosen by comparing adType with three network names that init() reads
 * from the "synth" preferences. There are two flows. preload() fills the first set of instance
 * fields, and a later isPreloaded() then showPreloaded() shows that ad. loadAndShow() fills the
 * "Load" set and shows from the load callback through showLoaded(). Both show paths count today's
 * shows under "masks" keys, can pass through the namibia activity for a result, and end in
 * showAd(). Click callbacks add to "bells" keys, and all state is static and shared, so init() and
 * setAdType() are expected to run before any load.
 */
package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Every member is static, so one set of ad objects, keys and activities serves the whole process,
 * and each new load replaces the previous one of its own flow.
 */
public class AdHelper {

    /**
     * Preloaded by preload() and shown later through showPreloaded() and showAd(). The "Load" pair below
     * belongs to loadAndShow(), which loads and shows at once.
     */
    private static InterstitialAd fbInterstitial;
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;

    private static InterstitialAd fbInterstitialLoad;
    private static com.google.android.gms.ads.InterstitialAd admobInterstitialLoad;

    /**
     * unityPlacement and unityGameId hold preload's Unity placement and game id. unityPlacementLoad and unityGameIdLoad hold
     * the same pair for loadAndShow().
     */
    public static String unityPlacement = "";

    public static String unityGameId = "";

    public static String unityPlacementLoad = "";

    public static String unityGameIdLoad = "";

    /**
     * Assigned only in showPreloaded(), as the application context. Until that runs it stays null,
     * yet isPreloaded(), showPreloaded() and showAd() use it for their toasts.
     */
    private static Context appContext;

    /**
     * Handle to the "synth" preferences. Most public methods reassign it from their own context
     * before use. showAd() and destroyAds() instead rely on whatever handle an earlier call left
     * here, and so do the ad callbacks when they fire.
     */
    private static SharedPreferences prefs;

    /**
     * Counts load calls since init(). It is only tested against zero, in isPreloaded().
     */
    private static int requestCount;

    /**
     * Rebuilt on every Google load, in either flow, and shared by both.
     */
    private static AdRequest adRequest;

    /**
     * Network names read by init(). adType is compared with them in the order Google, Facebook,
     * Unity, so if two names are equal the earlier branch wins. init() also uses facebookType
     * being null as its run-once test.
     */
    private static String facebookType;
    private static String admobType;
    private static String unityType;

    /**
     * Activity that showPreloaded() starts the pop-up from. Only that method sets it.
     */
    private static Activity pendingActivity;

    /**
     * Set by each load to its activity. Load callbacks toast with it, and showLoaded() builds its
     * pop-up intent with it.
     */
    private static Context currentContext;

    /**
     * Activity of the most recent preload() or loadAndShow(). isPreloaded() and showPreloaded()
     * compare its class name with the caller's, and Unity shows and showLoaded()'s pop-up run on
     * it.
     */
    private static Activity currentActivity;

    /**
     * Set false by showPreloaded() and true by showLoaded(). It tells showAd() whether to show the preloaded
     * instance or the load-and-show instance.
     */
    private static boolean fromLoadCallback;

    /**
     * Read from "vases" in init() and appended to Google error codes and Facebook messages in logs
     * and toasts.
     */
    private static String errorSuffix;

    /**
     * Lower-cased network name. It is compared with equals, so the names init() reads must also be
     * lower case to match.
     */
    private static String adType;

    /**
     * Request code for the pop-up activity. showPreloaded() and showLoaded() start the pop-up with
     * it, and onPopUpResult() matches results against it.
     */
    private static int requestCode;

    private static String numberFallback;

    /**
     * Removed from the java.sql.Date string, which has the form yyyy-mm-dd, so day keys carry
     * eight digits as yyyymmdd. Only init() sets it, so every key-building method depends on
     * init() having run.
     */
    private static String dateSeparator;

    /**
     * preloadedKey names preload()'s click counts and loadedKey names loadAndShow()'s. shownKey is
     * set by each show path, and lastKey by whichever load ran last.
     */
    public static String preloadedKey;
    public static String loadedKey;
    /**
     * Default for preference strings that are missing. Only init() sets it.
     */
    private static String empty;
    public static String shownKey;
    public static String lastKey;

    /**
     * Lower-casing makes mixed-case input choose the same branch as its lower-case form. A null
     * argument throws here.
     */
    public static void setAdType(String adType) {
        AdHelper.adType = adType.toLowerCase();
    }

    /**
     * Runs its body once per process. getString returns the empty default when "stable" is absent,
     * so facebookType is never null after the first pass and later calls change nothing,
     * requestCount included.
     */
    public static void init(Activity context) {
        if (facebookType == null) {
            prefs = context.getSharedPreferences("synth", Context.MODE_PRIVATE);
            requestCount = 0;
            empty = "";
            errorSuffix = prefs.getString("vases", empty);
            numberFallback = prefs.getString("aachman", empty);
            facebookType = prefs.getString("stable", empty);
            admobType = prefs.getString("faris", empty);
            unityType = prefs.getString("onboard", empty);
            // When "cosmic" is absent, the "aachman" string is parsed instead. A non-integer makes
            // parseInt throw out of init(). facebookType is already set by then, so init() does
            // not run its body again and dateSeparator stays unset.
            requestCode = Integer.parseInt(prefs.getString("cosmic", numberFallback));
            dateSeparator = "-";
        }
    }

    /**
     * Reads today's show count for key, as written by showPreloaded() and showLoaded(). The key is
     * "masks" + yyyymmdd + key, so each new day starts again from 0.
     */
    public static long shownToday(Activity context, String key) {
        String date = new Date(System.currentTimeMillis()).toString();
        key = "masks" + date.replace(dateSeparator,empty) + key;
        prefs = context.getSharedPreferences("synth", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Reads today's click count for key. The ad callbacks increment it under "bells" + yyyymmdd +
     * key.
     */
    public static long clickedToday(Activity context, String key) {
        String date = new Date(System.currentTimeMillis()).toString();
        key = "bells" + date.replace(dateSeparator,empty) + key;
        prefs = context.getSharedPreferences("synth", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Adds one to the "cooker"+baseKey call count. It returns true once that count passes
     * normalTrigger and then every normalInterval calls after, as long as the "garry"+baseKey
     * count stays below maxAd. With normalTrigger 2 and normalInterval 3, calls 3, 6 and 9 give
     * (count-2-1)%3 == 0 and return true, while calls 4 and 5 do not. A zero normalInterval throws
     * ArithmeticException once the count passes normalTrigger, and null arguments throw on
     * unboxing.
     */
    public static Boolean isDue(Activity context, String baseKey, Long normalTrigger, Long normalInterval, Long maxAd) {
        prefs = context.getSharedPreferences("synth", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String key = "cooker" + baseKey;
        Long controlCount = prefs.getLong(key, 0);
        controlCount = controlCount + 1;

        // The increment is stored even when the answer is false, so every call moves the cycle
        // forward.
        editor.putLong(key, controlCount);

        editor.apply();

        prefs = context.getSharedPreferences("synth", Context.MODE_PRIVATE);
        Long shownCount = prefs.getLong("garry" + baseKey, 0);
        Long calculation = controlCount - normalTrigger - 1;

        if (controlCount > normalTrigger && calculation % normalInterval == 0 && shownCount < maxAd) {
            return true;
        }
        return false;
    }

    /**
     * Loads an ad and shows it as soon as it is ready. Clicks are counted under loadedKey, which the
     * next call to this method replaces.
     */
    public static void loadAndShow(String adCodeLoad, Activity contextLoad, final Long popUpMillis, final String eventKeyLoad) {
        // Assigned before the try because the catch block reads prefs.
        prefs = contextLoad.getSharedPreferences("synth", Context.MODE_PRIVATE);
        try {
            currentActivity = contextLoad;
            currentContext = contextLoad;
            loadedKey = eventKeyLoad;
            lastKey = eventKeyLoad;
            requestCount++;

            // An adType that matches none of the three names loads nothing and gives no toast in
            // this method.
            if (adType.equals(admobType)) {
                admobInterstitialLoad = new com.google.android.gms.ads.InterstitialAd(contextLoad);
                admobInterstitialLoad.setAdUnitId(adCodeLoad);

                adRequest = new AdRequest.Builder().build();

                admobInterstitialLoad.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // destroyAds() sets this field to null. If that happens before the load
                        // finishes, the callback shows nothing.
                        if (admobInterstitialLoad != null) {
                            // Goes through showLoaded() so the show is counted, and the pop-up route is
                            // taken when popUpMillis is non-zero.
                            showLoaded(currentActivity, popUpMillis, eventKeyLoad);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Errors go to standard output. A toast appears only when the "napa"
                        // preference is true, and the same rule holds for every toast in this
                        // class.
                        System.out.println(i + errorSuffix);

                        if (prefs.getBoolean("napa", false))
                            Toast.makeText(currentContext, i + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts a click when the Google SDK reports leaving the app. It adds one
                        // to today's "bells" count for loadedKey and one to the total under the
                        // key named by the "slave" preference, then writes both in one apply().
                        SharedPreferences.Editor clickPrefs = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String key = "bells" + date.replace(dateSeparator,empty) + loadedKey;
                        long clickCount = prefs.getLong(key, 0);
                        clickPrefs.putLong(key, clickCount + 1);
                        String totalKey = "bells" + date.replace(dateSeparator,empty) + prefs.getString("slave", empty);
                        clickCount = prefs.getLong(totalKey, 0);
                        clickPrefs.putLong(totalKey, clickCount + 1);
                        clickPrefs.apply();
                        prefs = currentActivity.getSharedPreferences("synth", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                // The load is asynchronous, and the show happens later in onAdLoaded() above.
                admobInterstitialLoad.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                {

                    // The Facebook constructor takes the placement id directly. loadAd() at the
                    // end of this block starts the asynchronous load.
                    fbInterstitialLoad = new InterstitialAd(contextLoad, adCodeLoad);
                    fbInterstitialLoad.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            System.out.println(adError.getErrorMessage());
                            if (prefs.getBoolean("napa", false))
                                Toast.makeText(currentContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                        // Unlike the admob branch, this shows directly without showLoaded(), so no
                        // "masks" count is written and no pop-up is used.
                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (fbInterstitialLoad != null) {
                                fbInterstitialLoad.show();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Same click counting as the Google branch, this time on the Facebook
                            // click callback.
                            SharedPreferences.Editor clickPrefs = prefs.edit();
                            String date = new Date(System.currentTimeMillis()).toString();
                            String key = "bells" + date.replace(dateSeparator,empty) + loadedKey;
                            long clickCount = prefs.getLong(key, 0);
                            clickPrefs.putLong(key, clickCount + 1);
                            String totalKey = "bells" + date.replace(dateSeparator,empty) + prefs.getString("slave", empty);
                            clickCount = prefs.getLong(totalKey, 0);
                            clickPrefs.putLong(totalKey, clickCount + 1);
                            clickPrefs.apply();
                            prefs = currentActivity.getSharedPreferences("synth", Context.MODE_PRIVATE);
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });

                    fbInterstitialLoad.loadAd();
                }
            } else if (adType.equals(unityType)) {
                // The code holds "gameId#placementId"
                String arr[] = adCodeLoad.split("#");
                // Both are cleared first so that a code that cannot be split leaves no earlier
                // placement behind.
                unityGameIdLoad = "";
                unityPlacementLoad = "";
                if (arr.length == 2) {
                    unityGameIdLoad = arr[0];
                    unityPlacementLoad = arr[1];
                    // If the placement is already ready, nothing happens at all: initialize is
                    // skipped, and so is the show in onUnityAdsReady().
                    if (!UnityAds.isReady(unityPlacementLoad)) {
                        // The last argument is Unity's test-mode flag, driven by the "napa"
                        // preference.
                        UnityAds.initialize(currentActivity, unityGameIdLoad, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // Ready events for other placements are ignored, so only the
                                // requested placement is shown.
                                if (s.equals(unityPlacementLoad)) {
                                    UnityAds.show(currentActivity, unityPlacementLoad);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR finishes each add one to the "bells" counts
                                // under loadedKey and the "slave" total. SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor clickPrefs = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String key = "bells" + date.replace(dateSeparator,empty) + loadedKey;
                                    long clickCount = prefs.getLong(key, 0);
                                    clickPrefs.putLong(key, clickCount + 1);
                                    String totalKey = "bells" + date.replace(dateSeparator,empty) + prefs.getString("slave", empty);
                                    clickCount = prefs.getLong(totalKey, 0);
                                    clickPrefs.putLong(totalKey, clickCount + 1);
                                    clickPrefs.apply();
                                    prefs = currentActivity.getSharedPreferences("synth", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor clickPrefs = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String key = "bells" + date.replace(dateSeparator,empty) + loadedKey;
                                    long clickCount = prefs.getLong(key, 0);
                                    clickPrefs.putLong(key, clickCount + 1);
                                    String totalKey = "bells" + date.replace(dateSeparator,empty) + prefs.getString("slave", empty);
                                    clickCount = prefs.getLong(totalKey, 0);
                                    clickPrefs.putLong(totalKey, clickCount + 1);
                                    clickPrefs.apply();
                                    prefs = currentActivity.getSharedPreferences("synth", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("napa", false))
                                    Toast.makeText(currentContext, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("napa", false));
                    }
                } else {
                    if (prefs.getBoolean("napa", false))
                        Toast.makeText(currentContext, prefs.getString("miracle", empty), Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception exc) {
            // Any exception while setting up the load ends here. It is printed and, when enabled,
            // toasted, and nothing is retried.
            System.out.println(exc.getMessage());
            if (prefs.getBoolean("napa", false))
                Toast.makeText(currentContext, exc.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preload only. The ad stays loaded until isPreloaded() reports it ready and showPreloaded() shows it.
     * Clicks are counted under preloadedKey.
     */
    public static void preload(String adCode, Activity contextLoad, String eventKey) {
        prefs = contextLoad.getSharedPreferences("synth", Context.MODE_PRIVATE);
        try {
            currentActivity = contextLoad;
            currentContext = contextLoad;
            preloadedKey = eventKey;
            lastKey = eventKey;
            requestCount++;

            // The network choice matches loadAndShow(), but no load callback shows anything.
            // isPreloaded() asks the instance whether it has loaded instead.
            if (adType.equals(admobType)) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(contextLoad);
                admobInterstitial.setAdUnitId(adCode);

                adRequest = new AdRequest.Builder().build();

                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Failures are logged under the "taxi" tag with errorSuffix appended.
                        Log.e("taxi", i + errorSuffix);
                        if (prefs.getBoolean("napa", false))
                            Toast.makeText(currentContext, i + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Same click counting as loadAndShow(), but under preloadedKey.
                        SharedPreferences.Editor clickPrefs = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String key = "bells" + date.replace(dateSeparator,empty) + preloadedKey;
                        long clickCount = prefs.getLong(key, 0);
                        clickPrefs.putLong(key, clickCount + 1);
                        String totalKey = "bells" + date.replace(dateSeparator,empty) + prefs.getString("slave", empty);
                        clickCount = prefs.getLong(totalKey, 0);
                        clickPrefs.putLong(totalKey, clickCount + 1);
                        clickPrefs.apply();
                        prefs = currentActivity.getSharedPreferences("synth", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                admobInterstitial.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                {

                    fbInterstitial = new InterstitialAd(contextLoad, adCode);
                    fbInterstitial.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Log.e("taxi", adError.getErrorMessage() + errorSuffix);
                            if (prefs.getBoolean("napa", false))
                                Toast.makeText(currentContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            SharedPreferences.Editor clickPrefs = prefs.edit();
                            String date = new Date(System.currentTimeMillis()).toString();
                            String key = "bells" + date.replace(dateSeparator,empty) + preloadedKey;
                            long clickCount = prefs.getLong(key, 0);
                            clickPrefs.putLong(key, clickCount + 1);

                            String totalKey = "bells" + date.replace(dateSeparator,empty) + prefs.getString("slave", empty);
                            clickCount = prefs.getLong(totalKey, 0);
                            clickPrefs.putLong(totalKey, clickCount + 1);
                            clickPrefs.apply();
                            prefs = currentActivity.getSharedPreferences("synth", Context.MODE_PRIVATE);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });

                    fbInterstitial.loadAd();
                }
            } else if (adType.equals(unityType)) {
                // The code holds "gameId#placementId"
                String arr[] = adCode.split("#");
                // Cleared first, as in loadAndShow(). A code that does not split in two leaves
                // both empty, and isPreloaded() then asks Unity about an empty placement.
                unityGameId = "";
                unityPlacement = "";
                if (arr.length == 2) {
                    unityGameId = arr[0];
                    unityPlacement = arr[1];
                    // Same readiness rule as in loadAndShow(). Nothing is shown from these callbacks;
                    // showAd() shows unityPlacement later.
                    if (!UnityAds.isReady(unityPlacement)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Same COMPLETED and ERROR counting as loadAndShow(), keyed by
                                // preloadedKey.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor clickPrefs = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String key = "bells" + date.replace(dateSeparator,empty) + preloadedKey;
                                    long clickCount = prefs.getLong(key, 0);
                                    clickPrefs.putLong(key, clickCount + 1);
                                    String totalKey = "bells" + date.replace(dateSeparator,empty) + prefs.getString("slave", empty);
                                    clickCount = prefs.getLong(totalKey, 0);
                                    clickPrefs.putLong(totalKey, clickCount + 1);
                                    clickPrefs.apply();
                                    prefs = currentActivity.getSharedPreferences("synth", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor clickPrefs = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String key = "bells" + date.replace(dateSeparator,empty) + preloadedKey;
                                    long clickCount = prefs.getLong(key, 0);
                                    clickPrefs.putLong(key, clickCount + 1);
                                    String totalKey = "bells" + date.replace(dateSeparator,empty) + prefs.getString("slave", empty);
                                    clickCount = prefs.getLong(totalKey, 0);
                                    clickPrefs.putLong(totalKey, clickCount + 1);
                                    clickPrefs.apply();
                                    prefs = currentActivity.getSharedPreferences("synth", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("napa", false))
                                    Toast.makeText(currentContext, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("napa", false));
                    }
                }
            } else {
                // Unlike loadAndShow(), an adType that matches no network toasts the "miracle"
                // string here.
                if (prefs.getBoolean("napa", false))
                    Toast.makeText(currentContext, currentContext.getSharedPreferences("synth", Context.MODE_PRIVATE).getString("miracle", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception exc) {
            // Exceptions here are both printed and logged under "taxi".
            System.out.println(exc.getMessage());
            Log.e("taxi", exc.getMessage() + errorSuffix);
            if (prefs.getBoolean("napa", false))
                Toast.makeText(currentContext, exc.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when the last load came from an activity of the same class as context, at least
     * one load ran since init(), and the preloaded ad of the current type has loaded.
     */
    public static boolean isPreloaded(Activity context) {
        // currentActivity stays null until the first load of either flow, so this covers calls
        // made before any preload().
        if (currentActivity == null) {
            return false;
        }

        if (context == null)
            return false;

        prefs = context.getSharedPreferences("synth", Context.MODE_PRIVATE);

        String contextLocalName = context.getLocalClassName();

        // getLocalClassName compares class names, not instances, so a recreated activity of the
        // same class still matches.
        if (!currentActivity.getLocalClassName().equals(contextLocalName))
            return false;

        try {
            if (requestCount == 0)
                return false;

            // Google and Facebook answer from their own loaded flags. A null instance means
            // preload() never ran for that network, even if loadAndShow() did.
            if (adType.equals(admobType)) {
                if (admobInterstitial == null)
                    return false;
                return admobInterstitial.isLoaded();
            } else if (adType.equals(facebookType)) {
                if (fbInterstitial == null)
                    return false;
                return fbInterstitial.isAdLoaded();
            } else if (adType.equals(unityType)) {
                // Clears loadAndShow's Unity pair. Readiness is judged only by preload's placement.
                unityPlacementLoad = "";
                unityGameIdLoad = "";
                return UnityAds.isReady(unityPlacement);
            } else {
                // This toast uses appContext, which stays null until showPreloaded() has run once.
                if (prefs.getBoolean("napa", false))
                    Toast.makeText(appContext, prefs.getString("miracle", empty), Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception exc) {
            // Any exception leads to the final return of false.
            Log.e("taxi", exc.getMessage() + errorSuffix);
            if (prefs.getBoolean("napa", false))
                Toast.makeText(appContext, exc.getMessage(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Shows the ad preloaded by preload(). Callers should check isPreloaded() first. With no load
     * since start, currentActivity is null, and the exception is caught below.
     */
    public static void showPreloaded(Activity context, long popUpMillis, String eventKeyFinal) {
        prefs = context.getSharedPreferences("synth", Context.MODE_PRIVATE);
        // Set before anything can fail, so a later onPopUpResult() also shows the preloaded
        // instance, even if this call returns early.
        fromLoadCallback = false;
        try {
            pendingActivity = context;
            // isPreloaded() and showAd() reuse this application context for their toasts.
            appContext = context.getApplicationContext();
            String contextLocalName = context.getLocalClassName();

            // A caller whose activity class differs from the last load's gets the "cracked" toast.
            // Nothing is counted or shown.
            if (!currentActivity.getLocalClassName().equals(contextLocalName)) {
                if (prefs.getBoolean("napa", false))
                    Toast.makeText(appContext, prefs.getString("cracked", empty), Toast.LENGTH_LONG).show();
                return;
            }

            shownKey = eventKeyFinal;

            // The show is counted before it happens. Today's "masks" key for eventKeyFinal and the
            // total under the "slave" key each go up, even if the pop-up later returns something
            // other than RESULT_OK.
            SharedPreferences.Editor signsPrefs = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            String key = "masks" + date.replace(dateSeparator,empty) + eventKeyFinal;
            long shownCount = prefs.getLong(key, 0);
            signsPrefs.putLong(key, shownCount + 1);
            key = "masks" + date.replace(dateSeparator,empty) + prefs.getString("slave", empty);
            shownCount = prefs.getLong(key, 0);
            signsPrefs.putLong(key, shownCount + 1);
            signsPrefs.apply();
            prefs = context.getSharedPreferences("synth", Context.MODE_PRIVATE);

            // A non-zero popUpMillis first opens the pop-up screen. The ad is shown only when
            // onPopUpResult() receives RESULT_OK for requestCode.
            if (popUpMillis != 0) {
                {
                    // The pop-up receives popUpMillis as "signs" and the "societies" preference
                    // string, and it is started from the calling activity.
                    Intent popUpIntent = new Intent(appContext, namibia.class);
                    popUpIntent.putExtra("signs", popUpMillis);
                    popUpIntent.putExtra("societies", prefs.getString("societies", empty));
                    pendingActivity.startActivityForResult(popUpIntent, requestCode);
                    return;
                }
            }
            // With popUpMillis 0 the ad shows at once, without a pop-up.
            showAd();
        } catch (Exception exc) {
            Log.e("taxi", exc.getMessage() + errorSuffix);
            if (prefs.getBoolean("napa", false))
                Toast.makeText(appContext, exc.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Load-callback path used by loadAndShow(). It counts the show under today's "masks" keys, just
     * like showPreloaded().
     */
    public static void showLoaded(Activity context, long popUpMillis, String eventKeyFinal) {
        prefs = context.getSharedPreferences("synth", Context.MODE_PRIVATE);
        // Unlike showPreloaded(), this method makes no activity class check and leaves
        // pendingActivity and appContext untouched.
        fromLoadCallback = true;
        try {
            shownKey = eventKeyFinal;
            SharedPreferences.Editor signsPrefs = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            String key = "masks" + date.replace(dateSeparator,empty) + eventKeyFinal;
            long shownCount = prefs.getLong(key, 0);
            signsPrefs.putLong(key, shownCount + 1);
            key = "masks" + date.replace(dateSeparator,empty) + prefs.getString("slave", empty);
            shownCount = prefs.getLong(key, 0);
            signsPrefs.putLong(key, shownCount + 1);
            signsPrefs.apply();

            prefs = context.getSharedPreferences("synth", Context.MODE_PRIVATE);

            if (popUpMillis != 0) {
                SharedPreferences.Editor loadedPrefs = prefs.edit();
                // Only the pop-up route copies "opted" into "sliding". showAd() overwrites "sliding"
                // again just before the ad shows.
                loadedPrefs.putString("sliding", prefs.getString("opted", empty)).apply();
                // The pop-up starts from currentActivity, the activity of the last load, with
                // currentContext as the intent's context.
                Intent popUpIntent = new Intent(currentContext, namibia.class);
                popUpIntent.putExtra("signs", popUpMillis);
                popUpIntent.putExtra("societies", prefs.getString("societies", empty));
                currentActivity.startActivityForResult(popUpIntent, requestCode);
                return;
            }
            showAd();
        } catch (Exception exc) {
            // Exceptions here are only toasted, not printed or logged.
            if (prefs.getBoolean("napa", false))
                Toast.makeText(currentContext, exc.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Releases the current network's instances. Google ones are only set to null, while Facebook
     * ones get destroy() and stay referenced. The Unity branch does nothing, and a null adType
     * skips everything.
     */
    public static void destroyAds(Activity context) {
        try {
            if (adType != null)
                if (adType.equals(admobType)) {
                    if (admobInterstitial != null)
                        admobInterstitial = null;
                    if (admobInterstitialLoad != null)
                        admobInterstitialLoad = null;
                } else if (adType.equals(facebookType)) {
                    if (fbInterstitial != null)
                        fbInterstitial.destroy();
                    if (fbInterstitialLoad != null)
                        fbInterstitialLoad.destroy();
                } else if (!adType.equals(unityType)) {
                    // prefs is whatever handle the last call left, because this method does not
                    // fetch its own.
                    if (prefs.getBoolean("napa", false))
                        Toast.makeText(context, prefs.getString("miracle", empty), Toast.LENGTH_LONG).show();
                }
        } catch (Exception exc) {
            Log.e("taxi", exc.getMessage());
            if (prefs.getBoolean("napa", false))
                Toast.makeText(context, (exc.getMessage()), Toast.LENGTH_LONG).show();
        }
    }

    // Shows the pending ad once the pop-up screen returns with RESULT_OK
    static void onPopUpResult(int requestCodeResult, int resultCode, Intent data) {
        // requestCode must be the same value init() read and showPreloaded() or showLoaded() passed to
        // startActivityForResult. Any other code or result leaves the ad unshown.
        if (requestCodeResult == requestCode && resultCode == Activity.RESULT_OK) {
            // showAd() reads fromLoadCallback, which was set by whichever of showPreloaded() or
            // showLoaded() ran last.
            showAd();
        }
    }

    /**
     * Shows the instance chosen by the last show path. Before each show it copies the "tucker"
     * preference into "sliding". For Google and Facebook, a null instance means nothing is shown
     * and nothing is written.
     */
    static void showAd() {
        try {
            // prefs is the handle left by the last caller. showAd() is also reached from
            // onPopUpResult(), which fetches no handle of its own.
            String openedDate = prefs.getString("tucker", empty);

            if (adType.equals(admobType)) {
                if (fromLoadCallback) {
                    if (admobInterstitialLoad != null) {
                        prefs.edit().putString("sliding", openedDate).apply();
                        admobInterstitialLoad.show();
                    }
                } else {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("sliding", openedDate).apply();
                        admobInterstitial.show();
                    }
                }
            } else if (adType.equals(facebookType)) {
                if (fromLoadCallback) {
                    if (fbInterstitialLoad != null) {
                        prefs.edit().putString("sliding", openedDate).apply();
                        fbInterstitialLoad.show();
                    }
                } else {
                    if (fbInterstitial != null) {
                        prefs.edit().putString("sliding", openedDate).apply();
                        fbInterstitial.show();
                    }
                }
            } else if (adType.equals(unityType)) {
                // Picks loadAndShow's placement after showLoaded() and preload's placement after
                // showPreloaded(). isPreloaded() empties unityPlacementLoad, so the first choice only makes sense
                // before isPreloaded() runs again.
                if (fromLoadCallback) {
                    // Unity writes "sliding" and calls show with no readiness check, even when the
                    // placement string is empty.
                    prefs.edit().putString("sliding", openedDate).apply();
                    UnityAds.show(currentActivity, unityPlacementLoad);
                } else {
                    prefs.edit().putString("sliding", openedDate).apply();
                    UnityAds.show(currentActivity, unityPlacement);
                }
            }
            else{
                // The toast for an unmatched type uses appContext, which only showPreloaded()
                // sets.
                if (prefs.getBoolean("napa", false))
                    Toast.makeText(appContext, prefs.getString("miracle", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception exc) {
            // Unlike the other catch blocks, this one logs without errorSuffix.
            Log.e("taxi", exc.getMessage());
            if (prefs.getBoolean("napa", false))
                Toast.makeText(appContext, exc.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
