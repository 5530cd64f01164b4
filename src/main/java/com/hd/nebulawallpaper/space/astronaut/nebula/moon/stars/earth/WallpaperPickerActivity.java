/*
 * Shows a gallery of bundled wallpapers and lets the user set one as the system wallpaper, save it
 * to the public Downloads folder, or share it. It also decides, from a cached or remote config,
 * whether ad slots run. onCreate first copies key/value pairs from an encoded raw resource into
 * the "synth" preferences, then reads nearly every field from those preferences, so most string
 * fields stay empty until that step runs. The config is cached as JSON under "nabble" with its
 * revision under "jagadbandu"; a Firebase read of the remote "shuffle" value decides whether that
 * cache is used as is or refreshed, and applyConfig then gates the ad slots. Gallery selection
 * starts ImageLoadTask to decode a preview, while ImageAdapter counts getView calls to space out
 * thumbnail-triggered ads.
 */
package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Both listeners are this activity: gallery selection drives preview loading, and the three
 * buttons route through onClick.
 */
public class WallpaperPickerActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Never assigned in the shown code, so it keeps the default 0; onRequestPermissionsResult
     * ignores requestCode and relies on pendingAction instead.
     */
    int permissionRequestCode;
    /**
     * Remembers which button asked for storage permission: 1 for save to Downloads, 2 for share.
     * onRequestPermissionsResult replays that action once access is granted.
     */
    int pendingAction;
    private Gallery gallery;
    private ImageView previewView;
    /**
     * Parallel lists: gallery position n shows thumbnailIds n in the strip, and wallpaperIds n is
     * used for the preview, save, share and set actions. Both must therefore resolve the same
     * number of entries in matching order.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> wallpaperIds;

    String mclarenSuffix;
    String geometrySuffix;
    String jerkPrefix;
    String illicitName;
    String shivenduValue;
    String registeredDir;
    String virginDir;
    String indraExt;

    private Bitmap currentBitmap;
    private ImageLoadTask loadTask;
    /**
     * When true, onItemSelected cancels any running preview decode without starting a new one.
     */
    boolean skipLoad;
    /**
     * Counts onResume calls for this instance. The first call comes right after onCreate, so only
     * later returns to the activity reach the ad logic in onResume.
     */
    long resumeCount = 0;

    SharedPreferences prefs ;
    SharedPreferences.Editor editor;

    String selectedName;
    String approachedType;
    ConfigRecord record;
    RemoteConfig config;
    String emptyText = "" ;
    String rangedPath;
    String criminalsKey;
    String sabarinathanKey;
    String boutKey;
    String appetiteKey;
    String temporalValue;
    String wantKey;
    String julieKey;
    String meadeValue;
    String meetKey;
    String jaguarKey;
    /**
     * Stays 0 until the first thumbnail-triggered ad check; ImageAdapter uses it to pick the first
     * threshold (idris) over the later one (indy).
     */
    long adShownCount = 0;
    String defaultCount;
    /**
     * Revision of the cached config, read from "jagadbandu"; it is compared with the remote
     * "shuffle" value to decide whether the cache is current.
     */
    Long cachedCount ;
    Long remoteCount ;
    /**
     * Upper bound for each random roll, parsed from "bothered". It must be positive, because
     * Random.nextInt rejects a zero or negative bound.
     */
    int maxRoll;
    /**
     * Drawn once per onCreate in the range 1 to maxRoll; applyConfig disables ads for this session
     * when it exceeds the config's titans value.
     */
    long randomRoll;
    String slidingExpected;
    boolean prenatalFlag;
    String vasesValue;
    String optedValue;
    String phpbbTitle;
    String stopValue;
    String cookersValue;
    String tuckerValue;
    String kanakSetting;
    String corpValue;
    String clubsValue;

    FirebaseDatabase database;
    String psychologyValue;

    DatabaseReference remoteRef;
    boolean remoteLoaded;
    ConfigRecord remoteRecord;
    RemoteConfig localConfig;
    long totalCount;
    long jerseyCount;
    RemoteConfig newConfig;

    /**
     * Counts getView calls since the last thumbnail ad check.
     */
    int viewCounter = 0;
    ConfigRecord rehmatRecord;



    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        resumeCount = 0;
        adShownCount = 0;

        // Every persistent value this class uses lives in the "synth" preferences file.
        prefs = getSharedPreferences("synth", MODE_PRIVATE);
        editor = prefs.edit();



        // Must run before the reads below: it fills the preferences from the encoded raw resource,
        // and without it every key read next falls back to emptyText.
        setupPreferenceDefaults();

        // "aachman" is the fallback when "bothered" or "jersey" is missing, so it must hold a
        // number string too.
        defaultCount = prefs.getString("aachman", emptyText);
        kanakSetting = prefs.getString("kanak", emptyText);
        slidingExpected = prefs.getString("skye", emptyText);
        criminalsKey = prefs.getString("criminals", emptyText);
        sabarinathanKey = prefs.getString("sabarinathan", emptyText);
        stopValue = prefs.getString("stop", emptyText);
        boutKey = prefs.getString("bout", emptyText);
        appetiteKey = prefs.getString("appetite", emptyText);
        temporalValue = prefs.getString("temporal", emptyText);
        wantKey = prefs.getString("want", emptyText);
        julieKey = prefs.getString("julie", emptyText);
        meadeValue = prefs.getString("meade", emptyText);
        meetKey = prefs.getString("meet", emptyText);
        jaguarKey = prefs.getString("jaguar", emptyText);
        rangedPath = prefs.getString("ranged", emptyText);
        tuckerValue = prefs.getString("tucker", emptyText);
        optedValue = prefs.getString("opted", emptyText);
        cookersValue = prefs.getString("cookers", emptyText);
        corpValue = prefs.getString("corp", emptyText);
        vasesValue = prefs.getString("vases", emptyText);


        illicitName = prefs.getString("illicit", emptyText);
        registeredDir = prefs.getString("registered", emptyText);
        geometrySuffix = prefs.getString("geometry", emptyText);
        jerkPrefix = prefs.getString("jerk", emptyText);
        shivenduValue = prefs.getString("shivendu", emptyText);
        virginDir = prefs.getString("virgin", emptyText);
        indraExt = prefs.getString("indra", emptyText);
        mclarenSuffix = prefs.getString("mclaren", emptyText);
        terraceKey = prefs.getString("terrace", emptyText);
        buyingKey = prefs.getString("buying", emptyText);
        pradaKey = prefs.getString("prada", emptyText);
        kanakSetting = prefs.getString("kanak", emptyText);

        psychologyValue = prefs.getString("psychology", emptyText);
        approachedType = prefs.getString("approached", emptyText);
        phpbbTitle = prefs.getString("phpbb", emptyText);






        // Each of these values must be a decimal string, since parseLong and parseInt throw
        // NumberFormatException on empty or non-numeric text. totalCount is the revision written
        // with any freshly built config, and the minimum cached revision accepted when no remote
        // answer decides.
        totalCount = Long.parseLong(prefs.getString("bothered", defaultCount));
        jerseyCount = Long.parseLong(prefs.getString("jersey", defaultCount));
        maxRoll = Integer.parseInt(prefs.getString("bothered", defaultCount));
        maxRoll = Integer.parseInt(prefs.getString("bothered", defaultCount));




        // Reads the installed versionCode; if the package lookup fails it stays 0.
        int gyroflingVersion = 0;
        try {
            PackageInfo gyroflingVersionPackageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            gyroflingVersion = gyroflingVersionPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



        viewCounter = 0;
        // AdHelper is initialised before any path below can reach applyConfig and its ad calls.
        AdHelper.init(this);
        Random rand = new Random();
        // Worked range: with maxRoll 100 this yields 1 to 100 inclusive, because nextInt(100)
        // gives 0 to 99.
        randomRoll = rand.nextInt(maxRoll)+1;


        // Per-launch bookkeeping: "street" counts launches, while "anbu", "jagadish" and
        // "rockport" restart at 0 for this session.
        editor = prefs.edit();
        editor.putString("sliding", stopValue);
        editor.putLong("street", prefs.getLong("street", 0) + 1);
        editor.putLong("anbu", 0);
        editor.putLong("jagadish", 0);
        editor.putLong("rockport", 0);


        // Each ad key gets its own roll in 1 to maxRoll, stored under "garry" followed by the key.
        Random rand2 = new Random();
        int criminalsRoll = rand2.nextInt(maxRoll)+1;
        editor.putLong("garry"+criminalsKey, criminalsRoll);

        Random rand3 = new Random();
        int sabarinathanRoll = rand3.nextInt(maxRoll)+1;
        editor.putLong("garry"+sabarinathanKey, sabarinathanRoll);

        Random rand4 = new Random();
        int boutRoll = rand4.nextInt(maxRoll)+1;
        editor.putLong("garry"+boutKey, boutRoll);

        Random rand5 = new Random();
        int appetiteRoll = rand5.nextInt(maxRoll)+1;
        editor.putLong("garry"+appetiteKey, appetiteRoll);

        Random rand6 = new Random();
        int wantRoll = rand6.nextInt(maxRoll)+1;
        editor.putLong("garry"+wantKey, wantRoll);

        Random rand7 = new Random();
        int julieRoll = rand7.nextInt(maxRoll)+1;
        editor.putLong("garry"+julieKey, julieRoll);

        Random rand8 = new Random();
        int meetRoll = rand8.nextInt(maxRoll)+1;
        editor.putLong("garry"+meetKey, meetRoll);

        Random rand9 = new Random();
        int jaguarRoll = rand9.nextInt(maxRoll)+1;
        editor.putLong("garry"+jaguarKey, jaguarRoll);



        // "appl" starts true each launch and is set false by applyConfig when the roll misses;
        // every ad check below requires it to be true. "napa" starts false and enables the error
        // toasts only after applyConfig turns it on.
        editor.putBoolean("appl", true);

        editor.putBoolean("napa", false);
        editor.putString("societies", prefs.getString("portraits", emptyText));
        editor.apply();
        prefs = getSharedPreferences("synth", MODE_PRIVATE);



        // Builds the gallery before any config work, so the wallpapers appear even when no config
        // is applied this launch.
        setupViews();




        // An empty "nabble" means no cached config, and cachedCount then stays 0.
        Gson gson = new Gson();
        String json = prefs.getString("nabble", emptyText);




        record = new ConfigRecord();
        cachedCount = 0L ;
        if (!json.equals(emptyText)) {
            record.attend = gson.fromJson(json, RemoteConfig.class);

            cachedCount = prefs.getLong("jagadbandu", 0);
            record.shuffle = cachedCount;


        }


        // On first run, or with a cache saved at revision 0, a fresh config is cached at revision
        // totalCount. This way applyConfig always finds JSON to parse.
        if(cachedCount == 0)
        {
            saveNewConfigLocally();
            cachedCount = totalCount;

        }
        // Without a network or Play services, the cache is applied only when its revision is at
        // least totalCount; otherwise no ad slot is set up this launch.
        if(isNetworkAvailable())
        {
            try {
                if(isPlayServicesAvailable(WallpaperPickerActivity.this))
                {

                    remoteCount = null ;

                    // This assignment to the field matters: uploadNewConfig writes through the
                    // field database, while the listener below is attached through a local
                    // variable of the same name.
                    database = FirebaseDatabase.getInstance();
                    remoteRef = database.getReference(rangedPath+prefs.getString("habib", emptyText)).child("shuffle");




                    remoteLoaded = false;

                    FirebaseDatabase database = FirebaseDatabase.getInstance();
                    database.getReference(rangedPath+prefs.getString("habib", emptyText)).child("shuffle").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {


                            remoteLoaded = true;
                            // A missing "shuffle" node yields null, meaning the remote record has
                            // not been created yet.
                            remoteCount = dataSnapshot.getValue(Long.class);


                            if(remoteCount == null)
                            {
                                // Creates the remote record from local preference values at
                                // revision totalCount and then treats it as that revision, so a
                                // cache at totalCount is applied without a second read.
                                uploadNewConfig();
                                remoteCount = new Long(totalCount);
                            }

                            // Worked cases with cachedCount 5: remote 5 applies the cache; remote
                            // 999 applies the cache only if totalCount is 5 or less; remote 7
                            // calls loadRemoteRecord to replace the cache first.
                            if(remoteCount.longValue() == cachedCount.longValue())
                            {

                                applyConfig();




                            }
                            else if(remoteCount == 999 && cachedCount >= totalCount)
                            {
                                applyConfig();
                            }
                            else
                            {
                                // Fetches the whole record; applyConfig runs there only after the
                                // new JSON and revision are cached.
                                loadRemoteRecord();

                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // On a failed read, the cache is used only if it is not older than
                            // totalCount.
                            remoteLoaded = true;
                            SharedPreferences prefs = getSharedPreferences("synth", MODE_PRIVATE);
                            boolean debug = prefs.getBoolean("napa", false);

                            if(debug)
                            {
                                Toast.makeText(WallpaperPickerActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if(cachedCount >= totalCount)
                            {
                                applyConfig();

                            }
                        }
                    });



                }

                else
                {
                    SharedPreferences prefs = getSharedPreferences("synth", MODE_PRIVATE);
                    boolean debug = prefs.getBoolean("napa", false);

                    if(debug)
                    {
                        Toast.makeText(WallpaperPickerActivity.this, "billions", Toast.LENGTH_LONG).show();
                    }


                    if(cachedCount >= totalCount)
                    {
                        applyConfig();
                    }
                }

            }

            catch (Exception e)
            {
                // Any exception thrown while setting up the Firebase read lands here and follows
                // the same rule as a failed read.
                SharedPreferences prefs = getSharedPreferences("synth", MODE_PRIVATE);
                boolean debug = prefs.getBoolean("napa", false);

                if(debug)
                {
                    Toast.makeText(WallpaperPickerActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                if(cachedCount >= totalCount)
                {
                    applyConfig();
                }

            }


        }
        else
        {
            // Offline, the same revision rule decides whether the cached config is applied.
            if(cachedCount >= totalCount)
            {
                applyConfig();
            }

        }

    }

    /**
     * Uses permissionRequestCode, which is 0 here; the answer is matched through pendingAction
     * rather than this code.
     */
    private void requestStoragePermission() {
        // Request the permission
        ActivityCompat.requestPermissions(WallpaperPickerActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequestCode);
    }

    /**
     * Builds the default config from decoded preference values and writes it at revision
     * totalCount as the whole record at rangedPath plus "habib". It leaves the local cache
     * untouched, and its eight selecting slots start as empty strings.
     */
    private void uploadNewConfig() {
        newConfig = new RemoteConfig();
        // "validate", "skipped", "calculated" and "pharmacies" must hold decimal strings, or
        // parseLong throws before anything is written.
        newConfig.titans = Long.parseLong(prefs.getString("validate", emptyText));
        newConfig.logos = 0;
        newConfig.idris=  Long.parseLong(prefs.getString("skipped", emptyText));
        newConfig.indy=  Long.parseLong(prefs.getString("calculated", emptyText));
        newConfig.helping =  Long.parseLong(prefs.getString("pharmacies", emptyText));

        newConfig.leather = prefs.getString("parody", emptyText);
        newConfig.coventry = prefs.getString("vanessa", emptyText);
        newConfig.avenue = prefs.getString("karunashankar", emptyText);
        newConfig.crew = corpValue;
        newConfig.selecting11 = emptyText;
        newConfig.selecting12 = emptyText;
        newConfig.selecting21 = emptyText;
        newConfig.selecting22 = emptyText;
        newConfig.selecting31 = emptyText;
        newConfig.selecting32 = emptyText;
        newConfig.selecting41 = emptyText;
        newConfig.selecting42 = emptyText;

        ConfigRecord rec_new = new ConfigRecord();
        rec_new.shuffle = totalCount;
        rec_new.attend = newConfig;

        // Relies on the database field set in onCreate before the listener was attached; setValue
        // completes asynchronously.
        DatabaseReference mref3 = database.getReference(rangedPath+prefs.getString("habib", emptyText));

        mref3.setValue(rec_new);


    }

    /**
     * Builds the same default config as uploadNewConfig but caches it locally: JSON under "nabble"
     * and revision totalCount under "jagadbandu". The onCreate checks can then compare that
     * revision with the remote one.
     */
    private void saveNewConfigLocally() {
        newConfig = new RemoteConfig();
        newConfig.titans = Long.parseLong(prefs.getString("validate", emptyText));
        newConfig.logos= 0;
        newConfig.idris =  Long.parseLong(prefs.getString("skipped", emptyText));
        newConfig.indy=  Long.parseLong(prefs.getString("calculated", emptyText));
        newConfig.helping =  Long.parseLong(prefs.getString("pharmacies", emptyText));

        newConfig.leather = prefs.getString("parody", emptyText);
        newConfig.coventry = prefs.getString("vanessa", emptyText);
        newConfig.avenue = prefs.getString("karunashankar", emptyText);
        newConfig.crew = corpValue;

        newConfig.selecting11 = emptyText;
        newConfig.selecting12 = emptyText;
        newConfig.selecting21 = emptyText;
        newConfig.selecting22 = emptyText;
        newConfig.selecting31 = emptyText;
        newConfig.selecting32 = emptyText;
        newConfig.selecting41 = emptyText;
        newConfig.selecting42 = emptyText;

        Gson gson = new Gson();
        String json_s = gson.toJson(newConfig);

        // editor is the field left from onCreate's earlier apply; these new puts are committed by
        // this second apply.
        editor.putLong("jagadbandu", totalCount);
        editor.putString("nabble", json_s);
        editor.apply();
        prefs = getSharedPreferences("synth", MODE_PRIVATE);


    }

    /**
     * Reads the full remote record and caches it. A null result, meaning no record, leaves the
     * cache untouched and applies nothing.
     */
    private void loadRemoteRecord() {

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        database.getReference(rangedPath+prefs.getString("habib", emptyText)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                remoteRecord = null;
                // Only the attend part goes into the JSON; shuffle is stored separately under
                // "jagadbandu", so later launches compare it against the remote "shuffle".
                remoteRecord = dataSnapshot.getValue(ConfigRecord.class);

                if(remoteRecord != null)
                {

                    // A fresh editor, so these puts commit apart from anything pending on the old
                    // one.
                    editor = prefs.edit();

                    Gson gson = new Gson();
                    String json_s = gson.toJson(remoteRecord.attend);

                    editor.putString("nabble", json_s);
                    editor.putLong("jagadbandu", remoteRecord.shuffle);
                    editor.apply();
                    prefs = getSharedPreferences("synth", MODE_PRIVATE);


                    applyConfig();


                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                // This toast appears regardless of the "napa" flag, and no cached config is
                // applied on this path.
                Toast.makeText(WallpaperPickerActivity.this, "reasonable", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Parses the cached config and sets this session's ad switches: the roll against titans
     * decides "appl", and the crew value either turns on the debug toasts or sets up the two ad
     * slots. Needs "nabble" to hold JSON, which onCreate ensures before any call.
     */
    private void applyConfig() {




        String json = prefs.getString("nabble", emptyText);
        Gson gson1 = new Gson();
        config = gson1.fromJson(json, RemoteConfig.class);

        // Worked example: with titans 30 and maxRoll 100, rolls 1 to 30 keep "appl" true and rolls
        // 31 to 100 set it false, so 30 of the 100 possible rolls leave ads eligible.
        if(randomRoll > config.titans)
        {
            editor.putBoolean("appl", false);
            editor.apply();
            prefs = getSharedPreferences("synth", MODE_PRIVATE);
        }




        // When crew matches cookersValue, neither slot is set up this launch; only the debug
        // toasts are switched on.
        if(config.crew.equals(cookersValue))
        {

            editor.putBoolean("napa", true);
            editor.apply();
            prefs = getSharedPreferences("synth", MODE_PRIVATE);
        }

        else
        {




            // AdSlot is never given null; a missing slot becomes emptyText.
            if(config.selecting21== null)
            {
                config.selecting21 = emptyText;
            }
            // Slot selecting21 under boutKey is shown at once only when all five checks pass. The
            // checks are: today's shown count under the limit, today's clicked count under the
            // limit, "soho" still 0, "appl" true, and AdHelper reporting the slot due.
            AdSlot ad = new AdSlot(config.selecting21);

            if(AdHelper.shownToday(this, boutKey) < ad.thousandsLimit
                    && AdHelper.clickedToday(this, boutKey) < ad.themesLimit
                    && prefs.getLong("soho", 0) < 1
                    && prefs.getBoolean("appl",  false) == true
                    && AdHelper.isDue(this, boutKey, ad.trigger, ad.interval, ad.maxAds) == true)
            {
                // The ad type goes through setAdType before the load call, which takes no type of
                // its own.
                AdHelper.setAdType(ad.adType);


                AdHelper.loadAndShow(ad.adCode, this, ad.pivot, boutKey);
            }






            if(config.selecting22== null)
            {
                config.selecting22 = emptyText;
            }
            // Slot selecting22 under appetiteKey is only preloaded here, and checkAdsForThumbnail
            // and onResume later show or refresh it. This check leaves out isDue, so the preload
            // can happen before showing would be due.
            AdSlot ad2 = new AdSlot(config.selecting22);

            if(AdHelper.shownToday(this, appetiteKey) < ad2.thousandsLimit
                    && AdHelper.clickedToday(this, appetiteKey) < ad2.themesLimit
                    && prefs.getLong("soho", 0) < 1
                    && prefs.getBoolean("appl",  false) == true)
            {
                AdHelper.setAdType(ad2.adType);
                AdHelper.preload(ad2.adCode, this, appetiteKey);
            }

        }

    }

    /**
     * Only the write permission is checked; on API 23 and up this decides whether save and share
     * run at once or wait for the permission result.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }



    /**
     * Static setters that ImageLoadTask uses to update the activity it holds.
     */
    static void setCurrentBitmap(WallpaperPickerActivity wallpaperPickerActivity, Bitmap bitmap) {
        wallpaperPickerActivity.currentBitmap = bitmap;
    }

    static void setLoadTask(WallpaperPickerActivity wallpaperPickerActivity, ImageLoadTask task) {
        wallpaperPickerActivity.loadTask = task;
    }

    /**
     * The stream comes from the full-size wallpaper at the gallery position and is closed by
     * try-with-resources. On an IOException the result stays unset and the next screen does not
     * open.
     */
    private void setWallpaperAt(int position) {
        try (InputStream stream = getResources().openRawResource(wallpaperIds.get(position))) {
            setWallpaper(stream);
            setResult(RESULT_OK);
            openNextScreen();
        } catch (IOException e) {
            Log.e("runoff", e.getMessage());
        }
    }

    /**
     * Shows the ad preloaded for appetiteKey, re-parsing the cached config on each call. Unlike
     * the preload in applyConfig, it also needs the slot to be due and an ad to be preloaded
     * already.
     */
    private void checkAdsForThumbnail() {

        config = new Gson().fromJson(prefs.getString("nabble", emptyText), RemoteConfig.class);

        if(config.selecting22== null)
        {
            config.selecting22 = emptyText;
        }
        AdSlot ad = new AdSlot(config.selecting22);

        if(AdHelper.shownToday(this, appetiteKey) < ad.thousandsLimit
                && AdHelper.clickedToday(this, appetiteKey) < ad.themesLimit
                && prefs.getLong("soho", 0) < 1
                && prefs.getBoolean("appl",  false) == true
                && AdHelper.isDue(this, appetiteKey, ad.trigger, ad.interval, ad.maxAds) == true
                && AdHelper.isPreloaded(this) == true)
        {

            AdHelper.showPreloaded(this, ad.pivot, appetiteKey);
        }
    }

    /**
     * Names that do not resolve to a resource of type approachedType give id 0 and are skipped. A
     * list can then end up shorter than its array, with positions shifted after the skipped name.
     */
    private void loadResourceIds(Resources resources, String packageName, int atmajaRes, int excusesRes) {
        // Full-size wallpapers and gallery thumbnails are listed in separate arrays
        String[] wallDrawableList = resources.getStringArray(atmajaRes);
        for (String wallpaperName : wallDrawableList) {
            int resId = resources.getIdentifier(
                    wallpaperName, approachedType, packageName);
            if (resId != 0) {
                wallpaperIds.add(resId);
            }
        }
        String[] thumbDrawableList = resources.getStringArray(excusesRes);
        for (String thumbnailName : thumbDrawableList) {
            int resId = resources.getIdentifier(
                    thumbnailName, approachedType, packageName);
            if (resId != 0) {
                thumbnailIds.add(resId);
            }
        }
    }

    private void initResourceLists() {
        // 24 is only the starting capacity; the lists grow as needed.
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);


        loadResourceIds(getResources(), getApplication().getPackageName(),
                R.array.atmaja,
                R.array.excuses);


    }

    /**
     * Stores "stockton" as "rabbit", bumps the per-session "anbu" counter and the running "knit"
     * total, then starts the jdbc activity. Called after the wallpaper has been set.
     */
    public void openNextScreen() {
        editor = prefs.edit();






        editor.putString("rabbit", prefs.getString("stockton", emptyText));



        editor.putLong("anbu", prefs.getLong("anbu", 0) + 1);





        editor.putLong("knit", prefs.getLong("knit", 0) + 1);

        editor.apply();
        prefs = getSharedPreferences("synth", MODE_PRIVATE);

        Intent intent = new Intent(this, jdbc.class);
        startActivity(intent);

    }

    /**
     * Like openNextScreen, but "rabbit" gets a path built from "some", "empower" and the selected
     * wallpaper name. selectedName must already be set by saveWallpaperToDownloads, which is why
     * this runs only after a successful save.
     */
    public void openNextScreenWithPath() {
        editor = prefs.edit();





        // The tail jerkPrefix + name + geometrySuffix + mclarenSuffix matches the file name
        // saveWallpaperToDownloads writes after the Downloads path, virginDir and "empower".
        editor.putString("rabbit", prefs.getString("some", emptyText) + prefs.getString("empower", emptyText) + jerkPrefix + selectedName + geometrySuffix + mclarenSuffix);

        // "jagadish" counts saves this session (reset in onCreate), while "plumbing" keeps a
        // running total.
        editor.putLong("jagadish", prefs.getLong("jagadish", 0) + 1);
        editor.putLong("plumbing", prefs.getLong("plumbing", 0) + 1);


        editor.apply();
        prefs = getSharedPreferences("synth", MODE_PRIVATE);

        Intent intent = new Intent(this, jdbc.class);
        startActivity(intent);

    }

    /**
     * Each button acts on the gallery's currently selected position.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parking:


                setWallpaperAt(gallery.getSelectedItemPosition());


                break;



            case R.id.surdeep:
                // Below API 23 storage permission is granted at install, so the action runs
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        int selectedItemPosition = gallery.getSelectedItemPosition();
                        // The next screen opens only when the copy was written.
                        if (saveWallpaperToDownloads(selectedItemPosition)) {
                            openNextScreenWithPath();
                        }

                    } else {
                        // Permission is not granted
                        pendingAction = 1; // Set the pending action for downloading wallpaper

                        // Request the permission
                        requestStoragePermission();
                    }
                } else {
                    int selectedItemPosition = gallery.getSelectedItemPosition();
                    if (saveWallpaperToDownloads(selectedItemPosition)) {
                        openNextScreenWithPath();
                    }
                }

                break;

            case R.id.island:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        int selectedItemPosition = gallery.getSelectedItemPosition();
                        shareWallpaper(selectedItemPosition);
                    } else {
                        // Permission is not granted
                        pendingAction = 2; // Set the pending action for sharing wallpaper

                        // Request the permission
                        requestStoragePermission();
                    }
                } else {
                    int selectedItemPosition = gallery.getSelectedItemPosition();
                    shareWallpaper(selectedItemPosition);
                }
                break;

        }



    }

    /**
     * Copies the selected wallpaper into the app cache as a PNG and shares it through
     * FileProvider, granting the receiving app read access. If the write fails, nothing is shared.
     */
    private void shareWallpaper(int selectedItemPosition) {
        Resources res = getResources();
        InputStream stream = res.openRawResource(wallpaperIds.get(selectedItemPosition));
        Bitmap bitmap = BitmapFactory.decodeStream(stream);

        try {
            stream.close();
            // The cache subdirectory is created first so the FileOutputStream below can open its
            // file there.
            File mFile1 = new File(getCacheDir(), registeredDir);
            mFile1.mkdirs();
            // The write path joins the directory path and virginDir by string concatenation, while
            // the shared file below is a child of the same directory. The two name the same file
            // only when virginDir supplies the separator.
            FileOutputStream fOut1 = new FileOutputStream(mFile1 + virginDir + illicitName + geometrySuffix + indraExt);
            // PNG is lossless, so compress ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, maxRoll, fOut1);
            fOut1.close();
        } catch (IOException e1) {
            // Nothing is shared when the copy could not be written.
            e1.printStackTrace();
            return;
        }



        File imagePath = new File(getCacheDir(), registeredDir);
        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException.
        Uri newUri = FileProvider.getUriForFile(this, "com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth", new File(imagePath, illicitName+  geometrySuffix + indraExt));
        if (newUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type comes from the provider's lookup of the file name, and phpbbTitle
            // supplies the chooser title.
            shareIntent.setDataAndType(newUri, getContentResolver().getType(newUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, newUri);
            startActivity(Intent.createChooser(shareIntent, phpbbTitle));
        }
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy so the activity is still intact when AdHelper is handed it.
        AdHelper.destroyAds(this);
        super.onDestroy();
        // Cancelling an unfinished preview decode keeps its onPostExecute from running against a
        // destroyed activity.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * A new selection cancels the previous decode, including its BitmapFactory work through
     * cancelLoad, before a decode starts for the new position.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {

        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelLoad();
        }
        if (!skipLoad) {
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }


    public void onNothingSelected(AdapterView parent) {
    }


    /**
     * Later returns to this activity re-check the appetiteKey slot. The first resume, right after
     * onCreate, skips everything because resumeCount is then 1.
     */
    @Override
    protected void onResume(){

        super.onResume();
        prefs = getSharedPreferences("synth", MODE_PRIVATE);
        resumeCount = resumeCount + 1;


        // This value only matters for the first resume; the block below overrides it on every
        // later one.
        boolean flag = prefs.getString("sliding", emptyText).equals(slidingExpected);

        if(resumeCount > 1)
        {


            flag = false;


            // On the second resume every branch below leaves flag true; from the third on it is
            // set true directly.
            if(resumeCount == 2)
            {
                if(!(prefs.getString("sliding", emptyText).equals(optedValue)))
                {
                    if(prefs.getString("sliding", emptyText).equals(optedValue) == true)
                    {
                        flag = true;
                    }
                    else
                    {
                        flag = true;
                    }
                }
                else
                {
                    flag = true;
                }
            }

            if(resumeCount > 2)
            {
                flag = true;
            }




            if(flag)
            {


                // Uses config as last parsed by applyConfig, getView or checkAdsForThumbnail.
                if(config.selecting22 == null)
                {
                    config.selecting22 = emptyText;
                }
                AdSlot ad = new AdSlot(config.selecting22);

                if(AdHelper.shownToday(this, appetiteKey) < ad.thousandsLimit
                        && AdHelper.clickedToday(this, appetiteKey) < ad.themesLimit
                        && prefs.getLong("soho", 0) < 1
                        && prefs.getBoolean("appl",  false) == true)
                {

                    // An ad preloaded for another key is destroyed and replaced by one for
                    // appetiteKey; with nothing preloaded, a fresh preload starts.
                    if(AdHelper.isPreloaded(this))
                    {

                        // When preloadedKey equals appetiteKey, nothing is shown for this slot on resume.
                        if(!AdHelper.preloadedKey.equals(appetiteKey))
                        {
                            {
                                AdHelper.destroyAds(this);
                                AdHelper.setAdType(ad.adType);
                                AdHelper.preload(ad.adCode, this, appetiteKey);
                            }
                        }
                    }
                    else
                    {
                        AdHelper.setAdType(ad.adType);
                        AdHelper.preload(ad.adCode, this, appetiteKey);
                    }

                }

            }




            if(flag == false)
            {

                this.finish();
            }


        }

    }

    /**
     * Looks only at the first grant result, which belongs to the first permission requested
     * (write); the stored pendingAction picks save or share.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted
            if (pendingAction == 1) {
                int selectedItemPosition = gallery.getSelectedItemPosition();
                if (saveWallpaperToDownloads(selectedItemPosition)) {
                    openNextScreenWithPath();
                }
            }
            if (pendingAction == 2) {
                int selectedItemPosition = gallery.getSelectedItemPosition();
                shareWallpaper(selectedItemPosition);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to AdHelper.
        AdHelper.onPopUpResult(requestCode, resultCode, data);
    }


    /**
     * The resource lists are filled before the adapter is attached, since the adapter's count
     * reads thumbnailIds.
     */
    private void setupViews() {
        viewCounter = 0;
        setContentView(R.layout.poonish);

        initResourceLists();



        setContentView(R.layout.poonish);
        gallery = (Gallery) findViewById(R.id.benchmark);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, Gallery reports a selection only when a fling settles, so a
        // preview decode does not start for every item passed.
        gallery.setCallbackDuringFling(false);


        findViewById(R.id.parking).setOnClickListener(this);
        findViewById(R.id.surdeep).setOnClickListener(this);
        findViewById(R.id.island).setOnClickListener(this);



        previewView = (ImageView) findViewById(R.id.peeing);



    }

    /**
     * Creates missing parent folders, copies in 1 KB chunks until read returns 0 or -1, and closes
     * both streams even on failure. It then adds the file to the media store; an IOException from
     * the copy propagates and skips that step.
     */
    public void copyStreamToFile(InputStream inputStream, File outputFile) throws IOException {
        File parentDir = outputFile.getParentFile();
        parentDir.mkdirs();
        outputFile.createNewFile();
        // A file with this name from an earlier download is replaced, not appended to.
        FileOutputStream outputStream = new FileOutputStream(outputFile);
        byte[] buffer = new byte[1024];
        int bytesRead;
        try {
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }

        // Register the image in the media store
        registerImageInMediaStore(outputFile);
    }

    /**
     * Preference-loaded column names for registerImageInMediaStore; declared here but filled in
     * onCreate.
     */
    String terraceKey;
    String pradaKey;
    String buyingKey;




    /**
     * Returns false when the copy could not be written, so that no result screen reports it saved.
     */
    private boolean saveWallpaperToDownloads(int selectedItemPosition) {

        // The name comes from the atmaja array at the gallery position, so it matches wallpaperIds
        // only when every name in that array resolved. It is also kept in selectedName for
        // openNextScreenWithPath.
        Resources res = getResources();
        InputStream stream = res.openRawResource(wallpaperIds.get(selectedItemPosition));
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        String[] stringArray = res.getStringArray(R.array.atmaja);

        String drawableResourceName = stringArray[selectedItemPosition];

        selectedName = drawableResourceName;

        // Destination: the public Downloads path + virginDir + "empower" + jerkPrefix + name +
        // geometrySuffix + mclarenSuffix; copyStreamToFile creates any missing folders.
        String saveDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + virginDir + emptyText + prefs.getString("empower", emptyText) + jerkPrefix + selectedName +  geometrySuffix + mclarenSuffix;

        File outputFile = new File(saveDirectoryPath);
        // The raw bytes of the resource are copied as they are, not the decoded bitmap, so the
        // saved file keeps the bundled format.
        int drawableId = getResources().getIdentifier(drawableResourceName, approachedType, getPackageName());
        InputStream inputStream = getResources().openRawResource(drawableId);

        try {
            // Closes the first stream, which was only used for decoding.
            stream.close();
            copyStreamToFile(inputStream, outputFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void registerImageInMediaStore(File imageFile) {
        ContentValues values = new ContentValues();
        values.put(jerkPrefix + terraceKey, imageFile.getAbsolutePath());
        values.put(pradaKey, illicitName + "/*");
        values.put(buyingKey, System.currentTimeMillis());
        ContentResolver resolver = getContentResolver();
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it, and false, with a log
     * line, when creation fails.
     */
    public static boolean ensureDirectory(String directoryPath) {
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Log.e("city :: " , "prizes");
                return false;
            }
        }
        return true;
    }


    /**
     * Decodes one full-size wallpaper off the main thread for the preview; the gallery position
     * arrives as the single argument.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        WallpaperPickerActivity activity;

        ImageLoadTask(WallpaperPickerActivity a){
            activity = a;
            // ARGB_8888 keeps full colour; dithering is off during decode and is applied at draw
            // time in onPostExecute.
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks a decode in progress to stop early and sets options.mCancel,
         * which onPostExecute checks.
         */
        void cancelLoad(){
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... args) {
            if (isCancelled()) {
                return null;
            }
            try {
                // An OutOfMemoryError on a large image yields null, so the preview keeps its
                // previous bitmap.
                return BitmapFactory.decodeResource(activity.getResources(), activity.wallpaperIds.get(args[0]), options);
            } catch (java.lang.OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null){
                // Decoding failed or was cancelled
                return ;
            }
            // A bitmap that finished after cancellation is recycled at once, since nothing will
            // display it.
            if (isCancelled() || options.mCancel) {
                // The job was cancelled while it was running. Clean up.
                b.recycle();
                return;
            }

            // The previously shown bitmap is recycled before the new one replaces it, keeping only
            // one full-size preview in memory.
            if (activity.currentBitmap != null) activity.currentBitmap.recycle();
            ImageView view = activity.previewView;

            view.setImageBitmap(b);

            WallpaperPickerActivity.setCurrentBitmap(activity, b);
            Drawable drawable = view.getDrawable();
            // Filtering and dithering smooth the scaled preview.
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            view.postInvalidate();


            // Clears the activity's reference, so the next selection does not try to cancel a
            // finished task.
            WallpaperPickerActivity.setLoadTask(activity,  null);
        }
    }

    /**
     * Supplies the thumbnail strip: positions map straight to thumbnailIds, and each getView call
     * also advances the shared ad counter.
     */
    private class ImageAdapter extends BaseAdapter {

        WallpaperPickerActivity activity;




        ImageAdapter(WallpaperPickerActivity a) {
            activity = a;
            inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return activity.thumbnailIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {

            // viewCounter, adShownCount and config are the activity's fields, shared with
            // checkAdsForThumbnail and onResume.
            viewCounter = viewCounter + 1;

            // The cached config is re-parsed for every view. When it is null the ad counting is
            // skipped, but the thumbnail still renders.
            config = new Gson().fromJson(prefs.getString("nabble", emptyText), RemoteConfig.class);



            if(config != null)
            {



                if(adShownCount == 0)
                {
                    // Worked example: with idris 3 the first check fires on the 9th getView call,
                    // since 9 - 5 = 4 > 3. After that, with indy 10, each later check needs 11
                    // calls after the reset.
                    if((viewCounter-5) > config.idris )
                    {
                        activity.checkAdsForThumbnail();
                        viewCounter = 0;
                        adShownCount = adShownCount + 1;
                    }
                }
                else
                {

                    if((viewCounter) > config.indy)
                    {
                        activity.checkAdsForThumbnail();
                        viewCounter = 0;
                        adShownCount = adShownCount + 1;
                    }

                }


            }





            ImageView image;
            if (convertView == null) {
                // The harishchandra layout must have an ImageView as its root, because the
                // inflated view is cast directly.
                image = (ImageView) inflater.inflate(R.layout.harishchandra, parent, false);
            } else {
                image = (ImageView) convertView;
            }

            int thumbRes = activity.thumbnailIds.get(position);
            image.setImageResource(thumbRes);
            Drawable thumbDrawable = image.getDrawable();
            // A null drawable means the resource did not load; the empty thumbnail is still
            // returned.
            if (thumbDrawable != null){
                thumbDrawable.setDither(true);
            }
            else {
                Log.e("right", String.format(
                        "exported", thumbRes, position));
            }
            return image;
        }


        private LayoutInflater inflater;
    }


    /**
     * Returns true only for ConnectionResult.SUCCESS; a missing, outdated or disabled Play
     * services install gives false.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);

        if (resultCode == ConnectionResult.SUCCESS) {
            return true ;
        } else {
            return false;
        }
    }

    /**
     * Reads the raw pepper resource, decodes it with decodeXor and stores each key/value line as a
     * preference string. It always returns emptyText; on an IOException the preferences keep
     * whatever they held before.
     */
    private String setupPreferenceDefaults() {

        String kq = emptyText;

        BufferedReader reader = null;

        try {
            InputStream stream = getResources().openRawResource(R.raw.pepper);
            reader = new BufferedReader(new InputStreamReader(stream));
            // The buffer is sized from available() and filled by a single read.
            char[] buffer = new char[stream.available()];
            reader.read(buffer);

            reader.close();


            // The decoding key is itself the hex output of encodeXor on the two string literals,
            // so decodeXor XORs against hex digit characters.
            String[] lines = decodeXor(new String(buffer), encodeXor("com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earthgoogle", "htrae.srats.noom.aluben.tuanortsa.ecaps.repapllawaluben.dh.moc"))
                    .split("\n");


            editor = prefs.edit();



            for (int i = 0; i < lines.length; i++) {
                // Each line splits on double quotes; the second piece becomes the key and the
                // fourth the value, so a line shaped like text "key" text "value" stores value
                // under key. Lines with fewer than four pieces are skipped, and a repeated key
                // keeps its last value.
                String[] tokens = lines[i].split("\"");
                if (tokens.length > 3) {
                    String id = tokens[1];
                    String value = tokens[3];
                    editor.putString(id, value);
                }
            }



            editor.apply();
            prefs = getSharedPreferences("synth", MODE_PRIVATE);


            kq = emptyText;
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e("ContentValues", e.getMessage());
            }
        }

        return kq;
    }


    /**
     * Reads the input as two-digit hex pairs and XORs each byte with the key character at the same
     * pair index, doubling the key until it has one character per pair. The input must be even in
     * length and hold only hex digits, or substring or parseInt throws. Example: pair "4a" is 74,
     * and with key char code 99 gives 74 ^ 99 = 41.
     */
    private static String decodeXor(String input, String key) {
        StringBuilder sb = new StringBuilder();
        while (key.length() < input.length() / 2)
            key = key + key;
        for (int i = 0; i < input.length(); i = i + 2) {
            int keybyte = Integer.parseInt(input.substring(i, i + 2), 16);
            sb.append(Character.toString((char) (keybyte ^ key.charAt(i / 2))));
        }
        return sb.toString();
    }

    /**
     * The inverse of decodeXor: XORs each character with the repeated key and writes each result
     * as two lowercase hex digits. Example: 'a' (97) with key 'b' (98) gives 3, padded to "03".
     * Results over 255 take more than two digits, which decodeXor's fixed pairs cannot read back.
     */
    private static String encodeXor(String input, String key) {
        String str = "";
        String result = "";

        while (key.length() < input.length())
            key = key + key;

        for (int i = 0; i < input.length(); i++) {
            int keybits = Integer.valueOf(input.charAt(i)) ^ Integer.valueOf(key.charAt(i));
            str = Integer.toHexString(keybits);
            if (str.length() < 2) {
                str = "0" + str;  // case of leading zeroes being lost
            }

            if (i == 0) {
                result = str;
            } else {
                result += str;
            }
        }
        return result;
    }

    /**
     * True only when there is an active network that reports itself connected;
     * getActiveNetworkInfo needs the network state permission.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



}
