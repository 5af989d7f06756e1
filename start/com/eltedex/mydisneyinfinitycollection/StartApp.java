package com.eltedex.mydisneyinfinitycollection;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import standin.StandInSite;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity, then the activity
 * it hands over to. Writes target/start.png of the screen reached and prints its title, subtitle
 * and the rows shown. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Does what the device does before the app runs: installs the manifest's content providers
     * (Robolectric leaves them out), and starts the stand-in site the app is pointed at.
     */
    public static void host() throws Exception {
        // The catalogue is a static singleton that would carry one test's records into the next.
        Data.clearData();
        App.databaseReloaded = false;
        // So is the image loader. Robolectric empties every queue after a test, so a load whose result
        // was still queued stays pending in its dispatcher, and the same load in the next test would
        // wait on it for ever. Each test builds its own.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        StandInSite.start(Integer.getInteger("http.proxyPort", 8089));
        Context context = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
    }

    /** Launches the app as the launcher does and returns the activity the splash hands over to. */
    public static Activity launch() throws Exception {
        host();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        Intent next;
        long end = System.currentTimeMillis() + 10000;
        while ((next = shadowOf(splash).getNextStartedActivity()) == null && System.currentTimeMillis() < end)
            Thread.sleep(100);
        return Robolectric.buildActivity(activityClass(next), next).setup().visible().get();
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
        System.out.println("Screen:   " + activity.getClass().getSimpleName() + " (target/start.png)");
        System.out.println("Title:    " + bar.getTitle());
        System.out.println("Subtitle: " + bar.getSubtitle());
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recycler_view);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++)
            System.out.println("Row:      " + texts(rows.getChildAt(i)));
    }

    /** The texts a row shows, joined by " | ". */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty())
                sb.append(sb.length() > 0 ? " | " : "").append(text);
        }
        return sb.toString();
    }
}
