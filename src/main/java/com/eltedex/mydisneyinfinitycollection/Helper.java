/*
 * Shared helpers for the collection app: unit conversion, date parsing and formatting, id lists,
 * null-safe string checks, comparators for the filter dialogs' sort modes, view styling, logging,
 * and intents that open browsers, stores, share sheets and email. The date methods all draw on one
 * cache of formatters, one per pattern string. Each sort mode checks its keys in a fixed order
 * (owned, wishlist, number, series, play set) and returns at the first difference. Ties fall
 * through to a name comparison, so lists stay stable when the keys are equal. Most comparators put
 * blank numbers and empty lists last, but the plain Object and String comparisons put nulls first.
 */
package com.eltedex.mydisneyinfinitycollection;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Adventure;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DINameObject;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIObject;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Character;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.CharacterSerie;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySet;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDisc;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.ToyBoxGame;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.Base.DataObject;
import com.eltedex.mydisneyinfinitycollection.Objects.Transforms.GrayTransform;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.BrowserActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterAdventureDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterCharacterDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterPlaySetDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterPowerDiscDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterToyBoxGameDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;

public class Helper {

    /**
     * Cache of formatters keyed by pattern text, filled lazily by getDateFormat so each pattern is
     * built once and then reused by every parse and format call.
     */
    private Hashtable<String, SimpleDateFormat> dateFormatHash = new Hashtable<>();

    /**
     * Scales by the system display density and truncates; at density 2.0, 10 dp gives 20 px, and
     * at density 1.5, 3 dp gives 4.5 which becomes 4.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    /**
     * Inverse of dpToPx with the same truncation: at density 2.0, 3 px gives 1.5 and returns 1, so
     * a round trip can lose a pixel.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int dp = (int) (px / displayMetrics.density);
        return dp;
    }

    /**
     * Parses a compact date such as "20150830"; a blank string or one the pattern rejects yields
     * defaultValue rather than an exception.
     */
    public Date convertToDate(String dateString, Date defaultValue) {
        if (App.h.isNullOrEmpty(dateString))
            return defaultValue;
        try {
            return getDateFormat("yyyyMMdd").parse(dateString);
        } catch (ParseException e) {
            return defaultValue;
        }
    }

    //region Permission Methods
    public boolean checkPermissionExternalStorage(Activity activity, int requestCode) {
        // Runtime permissions exist only from API 23 on; older versions grant them at install, so
        // the method reports success at once there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the write permission is checked, but the request below asks for read as well so
            // both come from one prompt.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                //PermissionsGranted
                return true;
            } else {
                // Ask for permission
                activity.requestPermissions(
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        requestCode);

                // False means the request is pending; the answer arrives later in the activity's
                // permission-result callback carrying the same requestCode.
                return false;
            }
        } else {
            //PermissionsGranted
            return true;
        }
    }
    //endregion

    public void openReddit(final Activity activity) {
        // The event is tracked before the browser opens, so it is counted even when no app can
        // handle the link.
        App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "REDDIT");
        openExternalBrowser(activity, "https://www.reddit.com/r/devstudio");
    }

    public void openTwitter(final Activity activity) {
        App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "TWITTER");
        openExternalBrowser(activity, "https://twitter.com/devstudio");
    }

    public void openFacebook(final Activity activity) {
        App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "FACEBOOK");
        openExternalBrowser(activity, "https://www.facebook.com/devstudio");
    }

    public void SetUrlOnClickWithAd(final Activity activity,
                                    View view,
                                    final String url,
                                    final String actionName,
                                    final String eventName) {
        // The link opens only inside onAdFinish, after the interstitial ad ends, and the tracking
        // event is sent at that same point rather than on the tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.showInterstitialAd(new App.OnInterstitialAd() {
                    @Override
                    public void onAdFinish() {
                        App.trackEvent("OPEN_EXTERNAL", actionName, eventName);
                        openExternalBrowser(activity, url);
                    }
                });
            }
        });
    }

    //region Ids / Object List Converting / Handling
    public <T extends DIObject> String joinIds(List<T> objects) {
        // A null or empty list gives null rather than an empty string, so callers can store "no
        // ids" as null.
        if (objects == null || objects.size() == 0)
            return null;

        StringBuilder sb = new StringBuilder();

        for (T t : objects) {
            // Null entries are skipped without a separator, so ids 3, null, 7 become "3,7"; a list
            // holding only nulls gives an empty string.
            if (t == null) continue;

            // A comma goes in only once something has been written, so there is never a leading or
            // trailing comma.
            if (sb.length() > 0)
                sb.append(",");

            sb.append(t.id);
        }

        return sb.toString();
    }

    public <T extends DIObject> void remove(List<T> list, T item) {
        // Walks backwards so that removing index i does not shift the entries still to be visited,
        // and it removes every entry with a matching id, not only the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            DIObject obj = list.get(i);
            if (obj.id == item.id) {
                list.remove(i);
            }
        }
    }
    /**
     * Same backward removal as the DIObject overload, matching on the DataObject id.
     */
    public <T extends DataObject> void remove(List<T> list, T item) {
        for (int i = list.size() - 1; i >= 0; i--) {
            DataObject obj = list.get(i);
            if (obj.id == item.id) {
                list.remove(i);
            }
        }
    }

    /**
     * Each element's toString fills the array slot at the same index, so the array has the list's
     * order and size.
     */
    public String[] convertToStringArray(List<?> list) {
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).toString();
        }
        return items;
    }

    /**
     * Sorts the given list in place through compareTo(Object, Object) and returns that same list
     * for chaining.
     */
    public List sortDefault(List list) {
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                return App.h.compareTo(o1, o2);
            }
        });
        return list;
    }
    //endregion

    //region Compare Methodes
    public int compareTo(Object o1, Object o2) {
        // Both values are compared through toString, with null turned into an empty string first.
        String str1 = "";
        String str2 = "";

        if (o1 != null)
            str1 = o1.toString();
        if (o2 != null)
            str2 = o2.toString();

        // Blank text sorts before any non-blank text, and two blank values count as equal.
        if (App.h.isNullOrEmpty(str1)) {
            if (App.h.isNullOrEmpty(str2))
                return 0;
            return -1;
        } else if (App.h.isNullOrEmpty(str2)) {
            return 1;
        }

        boolean bracket1IsFirst = false;
        boolean bracket2IsFirst = false;

        // Text of length two or more that starts with "[" sorts ahead of text that does not; a
        // lone "[" gets no such priority.
        if (str1.length() > 1 && str1.substring(0, 1).equalsIgnoreCase("["))
            bracket1IsFirst = true;
        if (str2.length() > 1 && str2.substring(0, 1).equalsIgnoreCase("["))
            bracket2IsFirst = true;

        if (bracket1IsFirst != bracket2IsFirst) {
            if (bracket1IsFirst) {
                return -1;
            } else if (bracket2IsFirst) {
                return 1;
            }
        }

        // When both or neither start with a bracket, plain case-insensitive order decides, so "[b"
        // still sorts after "[a".
        return str1.compareToIgnoreCase(str2);
    }

    public boolean showDialog(Activity activity, DialogFragment dialog) {
        // The dialog is tagged with its class's simple name, so a second dialog of the same class
        // gets the same tag.
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        dialog.show(ft, dialog.getClass().getSimpleName());

        return true;
    }

    /**
     * After a rotation or a restore the system builds a shown dialog again through its empty
     * constructor, without what its caller handed it (null here). Such a dialog closes at once
     * instead of showing. Called from the dialog's onCreate.
     */
    public void closeIfRebuilt(DialogFragment dialog, Object handedOver) {
        // A null handedOver marks a rebuilt instance. setShowsDialog(false) keeps the fragment
        // from putting up its dialog window, and dismiss then removes the fragment.
        if (handedOver == null) {
            dialog.setShowsDialog(false);
            dialog.dismiss();
        }
    }

    public String readContentFromAsset(Context context, String filename) throws IOException {
        StringBuilder out = new StringBuilder(512);
        // Assets are opened with buffered access, which keeps this byte-at-a-time loop from making
        // one underlying read per byte.
        InputStream in = context.getAssets().open(filename, AssetManager.ACCESS_BUFFER);
        int read;
        do {
            read = in.read();
            // Each byte read becomes one char with a value from 0 to 255, so the text matches the
            // raw bytes one for one; -1 ends the loop.
            if (read != -1) {
                out.append((char) read);
            }
        } while (read != -1);
        in.close();

        return out.toString();
    }

    public void hideKeyboard(Activity activity) {
        // Sets the window's soft-input mode rather than closing the keyboard directly, so it takes
        // effect on the window's input state.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Null and whitespace-only strings count as equal to each other, so isEqual(null, "  ") is
     * true. Otherwise case is ignored, so "Abc" equals "aBC".
     */
    public boolean isEqual(String s1, String s2) {
        if (App.h.isNullOrEmpty(s1)) {
            return App.h.isNullOrEmpty(s2);
        }

        if (App.h.isNullOrEmpty(s2)) {
            return false;
        }

        return s1.equalsIgnoreCase(s2);
    }
    //endregion

    //region Datetime handling
    public Date convertToDate(String dateString, String format, Date defaultValue) {
        // Same as the compact-date overload, but the caller supplies the pattern, and it also goes
        // through the shared formatter cache.
        if (App.h.isNullOrEmpty(dateString))
            return defaultValue;
        try {
            return getDateFormat(format).parse(dateString);
        } catch (ParseException e) {
            return defaultValue;
        }
    }

    public void intentShare(Activity activity, String subject, String text) {
        if (activity == null)
            return;

        // An implicit ACTION_SEND with a text/plain type lets the system offer any app that
        // accepts plain text.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        activity.startActivity(sendIntent);
    }
    //endregion

    public List<Integer> parseIds(String str) {
        // Tokens that fail isInteger are dropped, so "1,,x,3" gives [1, 3].
        List<Integer> ids = new ArrayList<>();
        String[] split = str.split(",");

        for (String s : split) {
            // isInteger accepts digit strings of any length, so a token such as "99999999999"
            // passes it, and parseInt then throws. The catch drops that token instead of failing
            // the whole list.
            if (Helper.isInteger(s)) {
                try {
                    ids.add(Integer.parseInt(s));
                } catch (NumberFormatException e) {
                    //unexpected exception
                }
            }
        }

        return ids;
    }

    public static boolean isInteger(String s) {
        // Uses base 10.
        return isInteger(s, 10);
    }

    public static boolean isInteger(String s, int radix) {
        // A leading minus is allowed only when digits follow it, so "-5" is true and "-" is false.
        // Every other character must be a digit in the radix, so "+5" and "1.0" are false.
        if (s.isEmpty()) return false;

        for (int i = 0; i < s.length(); i++) {
            if (i == 0 && s.charAt(i) == '-') {
                if (s.length() == 1) return false;
                else continue;
            }
            if (java.lang.Character.digit(s.charAt(i), radix) < 0) return false;
        }

        return true;
    }

    /**
     * Linear search that returns the first object with this id, or null when none matches.
     */
    public <T extends DIObject> T getById(List<T> objects, int id) {
        for (T obj : objects) {
            if (obj.id == id) {
                return obj;
            }
        }

        return null;
    }

    public void loadImage(Context context, String image, boolean isGray, ImageView imageView) {
        // The image name is turned into an asset URI so Picasso loads it from the APK's assets.
        RequestCreator creator = Picasso.get().load(Helper.getAssetLocation(image));
        // The gray transform gets the image name, which presumably keys the transformed bitmap in
        // Picasso's cache separately from the colour version.
        if (isGray)
            creator.transform(new GrayTransform(image));
        // Scales to fit within 192 by 192 pixels and keeps the aspect ratio without cropping.
        creator.resize(192, 192).centerInside().into(imageView);
    }

    /**
     * Nulls sort first and two nulls are equal. Unlike isEqual, blank strings are not treated as
     * null. Text compares character by character, so "10" sorts before "9".
     */
    public int compareTo(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return 0;
        } else if (s1 == null) {
            return -1;
        } else if (s2 == null) {
            return 1;
        }

        return s1.compareToIgnoreCase(s2);
    }

    /**
     * Same search as the int overload, for callers holding a long id.
     */
    public <T extends DIObject> T getById(List<T> objects, long id) {
        for (T obj : objects) {
            if (obj.id == id) {
                return obj;
            }
        }

        return null;
    }

    /**
     * Parses stamps such as "20150830_142500", the same pattern convertToString writes, so the two
     * round-trip.
     */
    public Date convertToDateTime(String dateString, Date defaultValue) {
        try {
            return getDateFormat("yyyyMMdd_HHmmss").parse(dateString);
        } catch (ParseException e) {
            return defaultValue;
        }
    }

    public String convertToString(Date date, String defaultValue) {
        if (date == null)
            return defaultValue;
        // The output pattern matches what convertToDateTime reads.
        return getDateFormat("yyyyMMdd_HHmmss").format(date);
    }

    public String convertToUIString(Date date, String defaultValue) {
        if (date == null)
            return defaultValue;
        // The month abbreviation follows the default locale. Some locales put a dot after it, and
        // removing every "." keeps the UI text free of it.
        return getDateFormat("dd MMM yyyy H:mm").format(date).replace(".", "");
    }

    /**
     * Builds a formatter on first use of a pattern and then returns the cached instance, which
     * every caller of that pattern shares.
     */
    private SimpleDateFormat getDateFormat(String format) {
        if (!dateFormatHash.containsKey(format)) {
            dateFormatHash.put(format, new SimpleDateFormat(format));
        }
        return dateFormatHash.get(format);
    }

    public static <T extends DataObject> List<Integer> getIdList(Collection<T> objs) {
        // Presizes the list to the collection's size and keeps the collection's iteration order.
        List<Integer> ids = new ArrayList<Integer>(objs.size());
        for (T item : objs) {
            ids.add(item.id);
        }
        return ids;
    }

    public static void logWarn(String method, String message) {
        logWarn("Helper", method, message);
    }

    public static void logWarn(String tag, String method, String message) {
        // The log tag joins class and method with "|", for example "Helper|parseIds".
        Log.w(tag + "|" + method, message);
    }

    public static void logDebug(String tag, String method, String message) {
        Log.d(tag + "|" + method, message);
    }

    /**
     * A null exception is still logged, under the bare tag, so the call site leaves a trace.
     */
    public static void logException(String tag, Exception e) {
        if (e == null) {
            Log.e(tag, "Exception == null");
            return;
        }

        // The trace is printed to standard error and also logged on one line with the whole stack
        // array, tagged by the method that threw.
        e.printStackTrace();
        Log.e(tag + "|" + getMethodName(e), e.toString() + " - " + Arrays.toString(e.getStackTrace()));
    }

    private static String getMethodName(Exception e) {
        if (e == null) {
            return "";
        }

        StackTraceElement[] elements = e.getStackTrace();

        if (elements == null || elements.length == 0) {
            return "";
        }

        // Element 0 is the innermost frame, meaning the method where the exception was created;
        // with no frames, an empty name is returned.
        StackTraceElement element = elements[0];
        return element.getMethodName();
    }

    //region Ads / Licensing
    public static void showOrHideAds(Activity activity) {
        // Only layouts that include the ad container are affected; it is hidden when the pro
        // version is installed and shown otherwise.
        View include_ads = activity.findViewById(R.id.include_ads);
        if (include_ads == null) {
            //No view found causing ad free.
        } else {
            include_ads.setVisibility(App.isProInstalled() ? View.GONE : View.VISIBLE);
        }
    }
    //endregion

    public static void enableDisableView(View view, boolean enabled) {
        // Recurses through the whole view tree, so every descendant of a group gets the same
        // enabled state, not only its direct children.
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    //region Text Ahs Colors
    public static void setTextColorDark(TextView textView, boolean selected) {
        // Selected text gets the dark text colour and unselected text falls back to grey600; the
        // varargs overload below does the same for several views.
        int color = textView.getResources().getColor(
                selected ? R.color.text_color_dark : R.color.material_grey600);

        textView.setTextColor(color);
    }

    public void setTextColorDark(boolean selected, TextView... textViews) {
        for (TextView textView : textViews) {
            int color = textView.getResources().getColor(
                    selected ? R.color.text_color_dark : R.color.material_grey600);

            textView.setTextColor(color);
        }
    }

    /**
     * Light-text version of the varargs helper, with the same grey600 colour for the unselected
     * state.
     */
    public void setTextColorLight(boolean selected, TextView... textViews) {
        for (TextView view : textViews) {
            int color = view.getResources().getColor(
                    selected ? R.color.text_color_light : R.color.material_grey600);

            view.setTextColor(color);
        }
    }

    public static void setTextColorLight(TextView textView, boolean selected) {
        int color = textView.getResources().getColor(
                selected ? R.color.text_color_light : R.color.material_grey600);

        textView.setTextColor(color);
    }

    /**
     * A disabled row gets a flat grey. An enabled row gets the theme's selectableItemBackground,
     * resolved to a resource id so it shows the pressed-state feedback.
     */
    public void setBackgroundColor(View itemView, boolean isEnabled) {
        if (!isEnabled) {
            int color = itemView.getResources().getColor(R.color.material_grey300);
            itemView.setBackgroundColor(color);
        } else {
            TypedValue outValue = new TypedValue();
            itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            itemView.setBackgroundResource(outValue.resourceId);
        }
    }

    public static void setBackgroundColor(List list, Object itemToCheck, View itemView, boolean isEnabled) {
        // Membership uses the list's contains, so equals decides. A selected item gets the
        // highlight even when disabled, because this check comes before the enabled one.
        if (list != null && list.contains(itemToCheck)) {
            int color = itemView.getResources().getColor(R.color.list_item_selected_background_color);
            itemView.setBackgroundColor(color);
        } else {
            if (!isEnabled) {
                int color = itemView.getResources().getColor(R.color.material_grey300);
                itemView.setBackgroundColor(color);
            } else {
                int color = itemView.getResources().getColor(android.R.color.transparent);
                itemView.setBackgroundColor(color);
            }
        }
    }

    public static Bitmap convertImageToGrayscale(Bitmap bmp) {
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0 makes a matrix that maps each colour to its luminance.
        cm.setSaturation(0);

        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

        // The copy is mutable and ARGB_8888, so the source bitmap is left untouched and the canvas
        // can draw into the copy.
        Bitmap result = bmp.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(f);
        Canvas c = new Canvas(result);
        // The copy is drawn onto itself through the grayscale filter, replacing its pixels in
        // place.
        c.drawBitmap(result, 0, 0, paint);

        return result;
    }
    //endregion

    //region File / Intent / Uri
    public static String getBackupLocation(Context context, String fileName) {
        // The backup folder sits under the root of external storage and is created if missing. A
        // failed mkdirs is only logged, and the file path is returned either way.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyDisneyInfinityCollection/Backups/");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("BackupLocation", "Create location failed: " + file.getPath());
            }
        }

        return file.getPath() + "/" + fileName;
    }

    public static Attr createXmlAttribute(Document doc, String key, String value) {
        // The attribute belongs to doc but is not yet attached to any element; the caller must add
        // it to one.
        Attr attr = doc.createAttribute(key);
        attr.setValue(value);
        return attr;
    }

    public static AlertDialog.Builder getAlertDialogBuilder(final Activity activity, String title, String message) {
        // Only the title and message are set; the caller adds buttons and then calls create or
        // show.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder
                .setTitle(title)
                .setMessage(message);

        return alertDialogBuilder;
    }
    //endregion

    //region Open / Install / Check Apps
    public static void openAmazon_ProVersion(Context context) {
        // Uses another app store's URI scheme, which works only when an app that handles that
        // scheme is installed.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?asin=B016XWA7UG")));
    }

    public static void openGooglePlay_ProVersion(Context context) {
        openGooglePlay(context, "com.eltedex.mydisneyinfinitycollection.pro");
    }

    public static void openGooglePlay_FreeVersion(Context context) {
        openGooglePlay(context, "com.eltedex.mydisneyinfinitycollection");
    }

    public static void openGooglePlay_MyGameCollection(Context context) {
        openGooglePlay(context, "com.eltedex.mygamecollection");
    }

    public static void openGooglePlay_MyBoardGameCollection(Context context) {
        openGooglePlay(context, "com.eltedex.myboardgamecollection");
    }

    public static void openGooglePlay_MCDimensions(Context context) {
        openGooglePlay(context, "com.eltedex.mycollection.dimensions");
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * is what produces false.
     */
    public static boolean isMGCInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            PackageInfo info = pm.getPackageInfo("com.eltedex.mygamecollection", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        return app_installed;
    }

    public static void openGooglePlay_JsonGenie(Context context) {
        openGooglePlay(context, "com.eltedex.jsongenie");
    }

    public static void openGooglePlay(Context context, String packname) {
        try {
            // Tries the store app's market URI first; if no activity handles it, the store's web
            // page for the same package opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packname)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packname)));
        }
    }

    public static void openExternalBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openBrowser(Activity activity, String url, String title, String subtitle, String urlType) {
        // A user setting chooses between the system browser and the in-app BrowserActivity; only
        // the in-app path uses the title, subtitle and URL type extras.
        if (Settings.getBoolean(Settings.USE_EXTERNAL_BROWSER, Settings.USE_EXTERNAL_BROWSER_DEFAULT)) {
            openExternalBrowser(activity, url);
        } else {
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra(BrowserActivity.URL, url);
            intent.putExtra(BrowserActivity.TITLE, title);
            intent.putExtra(BrowserActivity.SUBTITLE, subtitle);
            intent.putExtra(BrowserActivity.URL_TYPE, urlType);

            activity.startActivity(intent);
        }
    }
    //endregion

    public static void SendEmailFeedbackToMDIC(Activity activity) {
        // The message/rfc822 type narrows the chooser to email apps; when none exists, a toast
        // replaces the ActivityNotFoundException.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@devstudio.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "My Disney Infinity Collection - Feedback");

        try {
            activity.startActivity(Intent.createChooser(email, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    //region Checker Methodes
    public static boolean isNullOrEmpty(String str) {
        // The string is trimmed first, so whitespace-only text such as "   " counts as empty.
        if (str == null || str.trim().equals("")) {
            return true;
        }

        return false;
    }

    /**
     * Converts through toString so CharSequence input, such as an EditText's text, gets the same
     * trim rule.
     */
    public static boolean isNullOrEmpty(CharSequence str) {
        if (str == null) {
            return true;
        }

        return isNullOrEmpty(str.toString());
    }
    //endregion

    public static boolean containsIgnoreCase(String str, String str_to_find) {
        // Both sides are lower-cased, so ("Mickey Mouse", "MOUSE") is true; neither argument may
        // be null.
        return str.toLowerCase().contains(str_to_find.toLowerCase());
    }

    public static void showToast(String message) {
        // Uses App.context, so it can be called without an activity at hand.
        Toast.makeText(App.context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getAssetLocation(String file_name) {
        // Prefixes the asset URI path so the result can be passed to loaders that take a URI, as
        // loadImage does.
        return "file:///android_asset/" + file_name;
    }

    public static String join(List list) {
        // An empty list gives null, not an empty string, as with the separator overload.
        if (list.size() == 0) {
            return null;
        }

        return join(list, ", ");
    }

    /**
     * Joins each element's toString with the separator, so ["a", "b"] and ", " give "a, b"; a null
     * or empty list gives null.
     */
    public static String join(List list, String separator) {
        if (list == null || list.size() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        for (Object t : list) {
            if (sb.length() > 0)
                sb.append(separator);

            sb.append(t.toString());
        }

        return sb.toString();
    }

    public boolean containsId(List<Integer> listIds, int id) {
        // Each Integer is unboxed for ==, so ids are compared by value and not by object identity.
        for (Integer listId : listIds) {
            if (listId == id) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any object in the list has this id, using the same linear scan as getById.
     */
    public <T extends DIObject> boolean containsIdInDIList(List<T> objects, int id) {
        for (T obj : objects) {
            if (obj.id == id) {
                return true;
            }
        }

        return false;
    }

    //region Special Compare Methodes
    public List<Character> filterCharacters(List<Character> characters,
                                            boolean includeInfinite,
                                            boolean includeRare,
                                            boolean includeSpecial,
                                            boolean includeRegular) {
        // A character is dropped when any of its flags is excluded. An infinite and rare character
        // is removed when includeRare is false, even if includeInfinite is true.
        List<Character> newChars = new ArrayList<Character>();

        characterloop:
        for (Character character : characters) {
            if (character.is_infinite && !includeInfinite) continue characterloop;
            if (character.is_rare && !includeRare) continue characterloop;
            if (character.is_special && !includeSpecial) continue characterloop;
            // Regular means none of the three flags is set, and includeRegular governs only those
            // characters.
            if (!character.is_special && !character.is_rare && !character.is_infinite && !includeRegular) continue characterloop;

            newChars.add(character);
        }

        return newChars;
    }

    public <T> boolean isEmpty(List<T> list) {
        // A null list counts as empty, so callers need no separate null check.
        if (list == null)
            return true;

        return list.size() == 0;
    }

    public int compareTo(List<PlaySet> playsets1, List<PlaySet> playsets2) {
        // An empty list sorts after a non-empty one, and two empty lists tie.
        if (isEmpty(playsets1)) {
            if (!isEmpty(playsets2)) {
                return 1;
            }
        } else {
            if (isEmpty(playsets2)) {
                return -1;
            }

            // Only the first play set of each list is compared, and any later entries are ignored.
            int compare = compareTo(playsets1.get(0), playsets2.get(0));
            if (compare != 0) {
                return compare;
            }
        }

        return 0;
    }

    public int compareToCharacterSerie(List<CharacterSerie> series1, List<CharacterSerie> series2) {
        // Same rule as the play-set list comparison: empty lists go last, and otherwise the first
        // series decides.
        if (isEmpty(series1)) {
            if (!isEmpty(series2)) {
                return 1;
            }
        } else {
            if (isEmpty(series2)) {
                return -1;
            }

            int compare = compareTo(series1.get(0), series2.get(0));
            if (compare != 0) {
                return compare;
            }
        }

        return 0;
    }

    /**
     * Compares 2 Adventures by by.
     */
    public int compareTo(Adventure adv1, Adventure adv2, FilterAdventureDialog.SortAdventuresBy by) {
        // The chosen mode may decide on its own keys; otherwise it breaks out of the switch to the
        // shared name comparison at the end.
        switch (by) {
            case OpenGoldSilverBronze_CharacterName:
                // Completed medals push an adventure later, since true returns 1. The checks run
                // gold, then silver, then bronze, so unfinished adventures come first.
                if (adv1.db.is_gold_completed != adv2.db.is_gold_completed) {
                    return adv1.db.is_gold_completed ? 1 : -1;
                } else if (adv1.db.is_silver_completed != adv2.db.is_silver_completed) {
                    return adv1.db.is_silver_completed ? 1 : -1;
                } else if (adv1.db.is_bronze_completed != adv2.db.is_bronze_completed) {
                    return adv1.db.is_bronze_completed ? 1 : -1;
                } else {
                    // Adventures with no character ids sort before those that have some.
                    if (adv1.character_ids.size() == 0) {
                        if (adv2.character_ids.size() > 0)
                            return -1;
                    } else {
                        if (adv2.character_ids.size() == 0)
                            return 1;
                    }
                }

                break;
            case OwnedCharacter_CharacterName:
                // An adventure with no characters counts as owned, so it sorts with adventures
                // that have an owned character, ahead of the rest.
                boolean ownedChar1 = App.h.hasOwned(adv1.characters) || adv1.characters.size() == 0;
                boolean ownedChar2 = App.h.hasOwned(adv2.characters) || adv2.characters.size() == 0;

                if (ownedChar1 != ownedChar2) {
                    return ownedChar1 ? -1 : 1;
                } else {
                    if (adv1.character_ids.size() == 0) {
                        if (adv2.character_ids.size() > 0)
                            return -1;
                    } else {
                        if (adv2.character_ids.size() == 0)
                            return 1;
                    }
                }

                break;
            default:
                if (adv1.character_ids.size() == 0) {
                    if (adv2.character_ids.size() > 0)
                        return -1;
                } else {
                    if (adv2.character_ids.size() == 0)
                        return 1;
                }

                break;
        }

        // Reached on a tie or when the mode defers, falling back to the two-argument comparison.
        return compareTo(adv1, adv2);
    }

    /**
     * Compares 2 Characters by by.
     */
    public int compareTo(Character char1, Character char2, FilterCharacterDialog.SortCharactersBy by) {
        // Each mode returns at the first key that differs, and ties on every key fall back to the
        // two-argument character comparison.
        switch (by) {
            case Game_Name:
                int compare = compareToCharacterSerie(char1.series, char2.series);
                if (compare != 0)
                    return compare;

                return compareTo(char1, char2);
            case Number_Name:
                // Blank numbers go after filled ones. Filled numbers compare as text ignoring
                // case, so "10" sorts before "9".
                if (isNullOrEmpty(char1.number) && !isNullOrEmpty(char2.number)) {
                    return 1;
                } else if (isNullOrEmpty(char2.number) && !isNullOrEmpty(char1.number)) {
                    return -1;
                } else {
                    return compareTo(char1.number, char2.number);
                }
            case Owned_Wishlist_Name:
                // Owned comes first, then wishlist, then name; an item that is both owned and
                // wishlisted sorts among the owned ones.
                if (char1.isOwned()) {
                    if (!char2.isOwned())
                        return -1;
                } else {
                    if (char2.isOwned())
                        return 1;
                }

                if (char1.isWishlist()) {
                    if (!char2.isWishlist())
                        return -1;
                } else {
                    if (char2.isWishlist())
                        return 1;
                }

                return compareTo(char1, char2);
            case Owned_Name:
                if (char1.isOwned()) {
                    if (!char2.isOwned())
                        return -1;
                } else {
                    if (char2.isOwned())
                        return 1;
                }

                return compareTo(char1, char2);
            case Serie_PlaySet_Name:
                // Series first, then play sets, both judged by the first entry in each list, with
                // empty lists sorting last.
                int compareSerie = compareToCharacterSerie(char1.series, char2.series);
                if (compareSerie != 0)
                    return compareSerie;

                int comparePS = compareTo(char1.playsets, char2.playsets);
                if (comparePS != 0)
                    return comparePS;

                return compareTo(char1, char2);
            case PlaySet_Name:
                int comparePlaySet = compareTo(char1.playsets, char2.playsets);
                if (comparePlaySet != 0)
                    return comparePlaySet;

                return compareTo(char1, char2);
            default:
                return compareTo(char1, char2);
        }
    }

    /**
     * Compares 2 PlaySets by by.
     */
    public int compareTo(PlaySet ps1, PlaySet ps2, FilterPlaySetDialog.SortPlaySetsBy by) {
        // Same layout as the character comparator, with a Serie_Name mode based on the single
        // serie field.
        switch (by) {
            case Number_Name:
                if (isNullOrEmpty(ps1.number) && !isNullOrEmpty(ps2.number)) {
                    return 1;
                } else if (isNullOrEmpty(ps2.number) && !isNullOrEmpty(ps1.number)) {
                    return -1;
                } else {
                    return compareTo(ps1.number, ps2.number);
                }
            case Owned_Wishlist_Name:
                if (ps1.isOwned()) {
                    if (!ps2.isOwned())
                        return -1;
                } else {
                    if (ps2.isOwned())
                        return 1;
                }

                if (ps1.isWishlist()) {
                    if (!ps2.isWishlist())
                        return -1;
                } else {
                    if (ps2.isWishlist())
                        return 1;
                }

                return compareTo(ps1, ps2);
            case Owned_Name:
                if (ps1.isOwned()) {
                    if (!ps2.isOwned())
                        return -1;
                } else {
                    if (ps2.isOwned())
                        return 1;
                }

                return compareTo(ps1, ps2);
            case Serie_Name:
                // The series are compared as references first. A missing serie sorts last, and two
                // different serie objects are ordered by name.
                if (ps1.serie != ps2.serie) {
                    if (ps1.serie == null || ps2.serie == null) {
                        return ps1.serie == null ? 1 : -1;
                    } else {
                        return compareTo(ps1.serie.name, ps2.serie.name);
                    }
                } else {
                    return compareTo(ps1, ps2);
                }
            default:
                return compareTo(ps1, ps2);
        }
    }

    /**
     * Compares 2 PowerDiscs by by.
     */
    public int compareTo(PowerDisc pd1, PowerDisc pd2, FilterPowerDiscDialog.SortPowerDiscsBy by) {
        // The series modes compare the first entry of each series list and then the numbers.
        switch (by) {
            case Number_Name:
                if (isNullOrEmpty(pd1.number) && !isNullOrEmpty(pd2.number)) {
                    return 1;
                } else if (isNullOrEmpty(pd2.number) && !isNullOrEmpty(pd1.number)) {
                    return -1;
                } else {
                    return compareTo(pd1.number, pd2.number);
                }
            case Owned_Wishlist_Name:
                if (pd1.isOwned()) {
                    if (!pd2.isOwned())
                        return -1;
                } else {
                    if (pd2.isOwned())
                        return 1;
                }

                if (pd1.isWishlist()) {
                    if (!pd2.isWishlist())
                        return -1;
                } else {
                    if (pd2.isWishlist())
                        return 1;
                }

                return compareTo(pd1, pd2);
            case Owned_Name:
                if (pd1.isOwned()) {
                    if (!pd2.isOwned())
                        return -1;
                } else {
                    if (pd2.isOwned())
                        return 1;
                }

                return compareTo(pd1, pd2);
            case Serie_Name:
                // After a series tie, the numbers are compared directly, so a null number sorts
                // first here, unlike Serie_Number below, which puts blank numbers last.
                int compareSeries = App.h.compareTo(pd1.series.get(0), pd2.series.get(0));
                if (compareSeries != 0)
                    return compareSeries;

                return compareTo(pd1.number, pd2.number);
            case Serie_Number:
                int compareSerie = App.h.compareTo(pd1.series.get(0), pd2.series.get(0));
                if (compareSerie != 0)
                    return compareSerie;

                if (isNullOrEmpty(pd1.number) && !isNullOrEmpty(pd2.number)) {
                    return 1;
                } else if (isNullOrEmpty(pd2.number) && !isNullOrEmpty(pd1.number)) {
                    return -1;
                } else {
                    return compareTo(pd1.number, pd2.number);
                }
            default:
                return compareTo(pd1, pd2);
        }
    }

    /**
     * Compares 2 ToyBoxGames by by.
     */
    public int compareTo(ToyBoxGame tbg1, ToyBoxGame tbg2, FilterToyBoxGameDialog.SortToyBoxGamesBy by) {
        // Has only number, ownership and wishlist modes; anything else sorts by name.
        switch (by) {
            case Number_Name:
                if (isNullOrEmpty(tbg1.number) && !isNullOrEmpty(tbg2.number)) {
                    return 1;
                } else if (isNullOrEmpty(tbg2.number) && !isNullOrEmpty(tbg1.number)) {
                    return -1;
                } else {
                    return compareTo(tbg1.number, tbg2.number);
                }
            case Owned_Wishlist_Name:
                if (tbg1.isOwned()) {
                    if (!tbg2.isOwned())
                        return -1;
                } else {
                    if (tbg2.isOwned())
                        return 1;
                }

                if (tbg1.isWishlist()) {
                    if (!tbg2.isWishlist())
                        return -1;
                } else {
                    if (tbg2.isWishlist())
                        return 1;
                }

                return compareTo(tbg1, tbg2);
            case Owned_Name:
                if (tbg1.isOwned()) {
                    if (!tbg2.isOwned())
                        return -1;
                } else {
                    if (tbg2.isOwned())
                        return 1;
                }

                return compareTo(tbg1, tbg2);
            default:
                return compareTo(tbg1, tbg2);
        }
    }

    /**
     * Compares 2 DINameObject's.
     */
    public int compareTo(DINameObject o1, DINameObject o2) {
        // Null objects sort after non-null ones through isNullCompareTo, and names then decide
        // case-insensitively.
        int nullCompare = isNullCompareTo(o1, o2);
        if (nullCompare != 0) {
            return nullCompare;
        }

        return App.h.compareTo(o1.name, o2.name);
    }
    //endregion

    //region Builder Methods
    public void hookCheckUncheckAll(View view,
                                    int id,
                                    final LinearLayout checkBoxHolder,
                                    final boolean isChecked) {
        // Every child of checkBoxHolder is cast to CheckBox, so the holder must contain only check
        // boxes. The view with this id then sets all of them to isChecked.
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < checkBoxHolder.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) checkBoxHolder.getChildAt(i);
                    checkBox.setChecked(isChecked);
                }
            }
        });
    }

    /**
     * True as soon as any character's stored record is marked owned; an empty list gives false.
     */
    public boolean hasOwned(List<Character> characters) {
        for (Character character : characters) {
            if (character.db.is_owned) {
                return true;
            }
        }

        return false;
    }

    public CheckBox getCheckBoxForFilter(LayoutInflater inflater, int tag, String text) {
        // Inflated with no parent, so the layout's own layout_ attributes are not applied; the
        // layout params are set explicitly below instead.
        CheckBox newCheckBox = (CheckBox)inflater.inflate(R.layout._check_box, null);
        newCheckBox.setText(text);
        // The tag holds the caller's int key, so filter code can map a checked box back to what it
        // stands for.
        newCheckBox.setTag(tag);
        newCheckBox.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return newCheckBox;
    }

    /**
     * Null sorts last, the opposite of compareTo(Object, Object). A return of 0 means both are
     * null or both are set, and callers then go on to compare contents.
     */
    public int isNullCompareTo(Object o1, Object o2) {
        if (o1 == null) {
            if (o2 != null)
                return 1;
        } else {
            if (o2 == null)
                return -1;
        }

        return 0;
    }
    //endregion
}
