/*
 * Builds the process-wide singletons once in onCreate and exposes them through public static
 * fields, so other classes read App.context, App.h, App.db and App.requestQueue directly. Any
 * static method here that touches context therefore needs onCreate to have run first. The class
 * also keeps a heap-sized bitmap memory cache and writes tracked events and screens to logcat.
 */
package com.eltedex.mydisneyinfinitycollection;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.eltedex.mydisneyinfinitycollection.Storage.DbRepository;

/**
 * The application: holds the shared context, helper, database and request queue, and counts each
 * launch.
 */
public class App extends Application {
    /**
     * Log tag used by trackEvent and trackScreen.
     */
    private static final String CLASS_NAME = "App";
    private static final String PRO_PACKAGE = "com.eltedex.mydisneyinfinitycollection.pro";

    public static Context context;
    public static Helper h;
    public static DbRepository db;
    public static RequestQueue requestQueue;
    public static boolean isDrawerShown = false;
    public static boolean databaseReloaded = false;

    /**
     * The cache budget is an eighth of the maximum heap, in kilobytes. With a 256 MB heap that is
     * 262144 KB / 8 = 32768 KB. sizeOf reports each bitmap in KB so that entries are weighed in
     * the same unit.
     */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    };

    public interface OnInterstitialAd {
        void onAdFinish();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helper and repository are built, since they and AppSettings reach the
        // context through App.context.
        context = getApplicationContext();
        h = new Helper();
        db = new DbRepository(context);
        requestQueue = Volley.newRequestQueue(context);
        // Called last, after every static field above is set.
        Settings.IncreaseRunCount();
    }

    /**
     * True only when the pro app is installed on the device.
     */
    public static boolean isProInstalled() {
        try {
            // Looking up an absent package throws NameNotFoundException, which is the only "not
            // installed" signal here. Flags 0 asks for no extra package details.
            context.getPackageManager().getPackageInfo(PRO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * No ad SDK is at hand, so no ad shows: the callback, when given, runs on the UI thread.
     */
    public static void showInterstitialAd(final OnInterstitialAd onInterstitialAd) {
        if (onInterstitialAd == null)
            return;
        // Posting, even from the main thread, runs the callback after the current call returns
        // rather than inside it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onInterstitialAd.onAdFinish();
            }
        });
    }

    public static void trackEvent(String category, String action, String label) {
        Log.i(CLASS_NAME, String.format("event %s / %s / %s", category, action, label));
    }

    public static void trackScreen(String screenName) {
        Log.i(CLASS_NAME, "screen " + screenName);
    }

    public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An entry already cached under the key is kept, so a second bitmap for the same key is
        // dropped.
        if (memoryCache.get(key) == null)
            memoryCache.put(key, bitmap);
    }
}
