/*
 * Simulates app launches of MainActivity under Robolectric and checks what each launch shows: the
 * consent and update dialogs, the prompts tied to the run count, the drawer sections and toolbar
 * entries, and the back-key flow. launchAt writes the run count a fresh process would find, builds
 * a new activity and idles the main looper. The list of shown dialogs keeps growing across
 * launches within a test, so each check first notes shownCount() and then reads only the titles
 * that came after it through shownSince. drawerOpen and started both idle the looper before they
 * read, so posted work is done by the time they answer.
 */
package com.eltedex.mydisneyinfinitycollection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.eltedex.mydisneyinfinitycollection.Objects.Stored.SettingDb;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.SettingsActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.List.CommunityFragment;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.List.NewsFragment;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.AdventureRVFragment;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.CharacterRVFragment;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.HowToRVFragment;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.PlaySetRVFragment;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.PowerDiscRVFragment;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.ToyBoxGameRVFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test; countLaunch relies on App.db and its RUN_COUNT row being in place
        // afterwards.
        StartApp.host();
    }

    /**
     * Counts launch number run as a new process does: the earlier launches are stored in SettingDb,
     * Settings has not read them yet (its static cache may hold an earlier test's value), and
     * App.onCreate counts this launch.
     */
    static void countLaunch(int run) throws Exception {
        // Reads the existing row instead of creating one, so the RUN_COUNT row must already be
        // stored.
        SettingDb row = App.db.query(SettingDb.class, "key", Settings.RUN_COUNT);
        // Stores one less than the wanted run, so the increment below lands on it; launching at
        // run 3 stores "2" and then counts to 3.
        row.value = String.valueOf(run - 1);
        App.db.save(row);
        // Setting the private static runCount to -1 through reflection puts the cache into the
        // not-yet-read state the method comment describes, so the count comes from the row just
        // saved and not from an earlier test.
        Field runCount = Settings.class.getDeclaredField("runCount");
        runCount.setAccessible(true);
        runCount.setInt(null, -1);
        Settings.IncreaseRunCount();
    }

    static MainActivity launchAt(int run) throws Exception {
        countLaunch(run);
        // visible() attaches the window so the decor view has a size, which drawerOpen needs; the
        // idle that follows shows any dialogs that start-up posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Host.idle();
        return main;
    }

    static MainActivity nextLaunch() throws Exception {
        // Continues from the current count, so each call is the launch after the last; a count of
        // 2 leads to launchAt(3).
        return launchAt(Settings.getRunCount() + 1);
    }

    /** Titles of the dialogs shown after the first `before` ones. */
    static List<String> shownSince(int before) {
        List<String> titles = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // before must lie between 0 and the list size, or subList throws; every dialog after it
        // must be an AlertDialog, or the cast below throws.
        for (Dialog dialog : shown.subList(before, shown.size()))
            titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
        return titles;
    }

    static int shownCount() {
        return ShadowDialog.getShownDialogs().size();
    }

    static AlertDialog latest() {
        // The most recently shown dialog; this throws if no dialog has been shown yet.
        return (AlertDialog) ShadowDialog.getShownDialogs().get(shownCount() - 1);
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so that work posted by the button handler, such as starting an activity, has run
        // before the caller checks for it.
        Host.idle();
    }

    /** The drawer slides frame by frame, which runs only while the screen is drawn. */
    static boolean drawerOpen(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor's size, which must be above zero, since Bitmap.createBitmap
        // rejects a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 5; frame++) {
            // Five steps of 100 ms give the slide 500 ms of looper time, and each step draws a
            // frame so the drawer can move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.draw(canvas);
        }
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(main.findViewById(R.id.sliding_menu));
    }

    static Intent started(MainActivity main) {
        Host.idle();
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through
        // started activities in order and give null once none are left.
        return shadowOf(main).getNextStartedActivity();
    }

    static void back(MainActivity main) {
        // Sends a full press, a key down followed by a key up, as a real back key would.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle();
    }

    @Test
    public void firstLaunchAsksConsentAndAcceptingStoresIt() throws Exception {
        // Run 1 is the first launch; here the app starts through StartApp.launch instead of
        // launchAt.
        countLaunch(1);
        MainActivity main = (MainActivity) StartApp.launch();
        Host.idle();

        // Reads from index 0, so the consent dialog must be the only dialog on a first launch.
        assertEquals(Arrays.asList("Your consent"), shownSince(0));
        assertTrue(drawerOpen(main));
        // Consent is stored only after the positive button is clicked, not merely because the
        // dialog was shown.
        assertFalse(AppSettings.getPrefBoolean("CONSENT_GIVEN", false));
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppSettings.getPrefBoolean("CONSENT_GIVEN", false));
    }

    @Test
    public void updateNotesShowOnceForEachVersionAfterConsent() throws Exception {
        launchAt(1);
        // Consent comes first, since the update notes come up only once it has been given.
        click(latest(), AlertDialog.BUTTON_POSITIVE);

        int before = shownCount();
        nextLaunch();
        assertEquals(Arrays.asList("Updated"), shownSince(before));
        assertTrue(shadowOf(latest()).getMessage().toString().contains("What's new"));

        before = shownCount();
        nextLaunch();
        // The third launch runs on the same version, so no dialog appears.
        assertEquals(Arrays.asList(), shownSince(before));

        Context context = RuntimeEnvironment.getApplication();
        // Raises versionCode on the installed package info itself, so the next launch sees a new
        // version. The before value from the last check still applies here, because that launch
        // showed nothing.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        nextLaunch();
        assertEquals(Arrays.asList("Updated"), shownSince(before));
    }

    /** App counts each launch; the first-run, rating and buy branches count one more. */
    @Test
    public void eachPromptComesUpAtItsRunCount() throws Exception {
        MainActivity main = launchAt(1);
        assertTrue(drawerOpen(main));
        // countLaunch brings the count to 1, and the first-run branch adds one more, giving 2.
        assertEquals(2, Settings.getRunCount());
        click(latest(), AlertDialog.BUTTON_POSITIVE);

        List<String> prompts = new ArrayList<>();
        // Each round launches at the count plus one. Runs taken by a branch's extra count are
        // never launched, and the loop stops once the count reaches 15.
        while (Settings.getRunCount() < 15) {
            int before = shownCount(), run = Settings.getRunCount() + 1;
            main = launchAt(run);
            assertFalse(drawerOpen(main));
            for (String title : shownSince(before)) {
                prompts.add(run + " " + title);
                // Only prompts other than "Updated" are accepted. The data string of the activity
                // each one starts is recorded right after its title.
                if (!title.equals("Updated")) {
                    click(latest(), AlertDialog.BUTTON_POSITIVE);
                    prompts.add(started(main).getDataString());
                }
            }
        }

        assertEquals(Arrays.asList("3 Updated",
                "8 Try My Game Collection!", "market://details?id=com.eltedex.mygamecollection",
                "9 Try My Board Game Collection!", "market://details?id=com.eltedex.myboardgamecollection",
                "15 Rate me?", "market://details?id=com.eltedex.mydisneyinfinitycollection"), prompts);
        // Launch 15 counts to 15, and the rating branch adds one more, so the stored value is
        // "16".
        assertEquals("16", ((SettingDb) App.db.query(SettingDb.class, "key", Settings.RUN_COUNT)).value);
    }

    @Test
    public void drawerSectionsSwitchContentAndTitleAndEntriesHandOff() throws Exception {
        MainActivity main = launchAt(1);
        ListView list = (ListView) main.findViewById(android.R.id.list);
        String[] titles = {"ADVENTURES", "CHARACTERS", "PLAY SETS", "POWER DISCS", "TOY BOX GAMES", "HOW TO", "NEWS", "COMMUNITY FORUMS"};
        Class<?>[] content = {AdventureRVFragment.class, CharacterRVFragment.class, PlaySetRVFragment.class, PowerDiscRVFragment.class,
                ToyBoxGameRVFragment.class, HowToRVFragment.class, NewsFragment.class, CommunityFragment.class};
        // titles and content line up by index with the drawer rows; each click must close the
        // drawer, set the action bar title and swap in the fragment class at the same index.
        for (int i = 0; i < titles.length; i++) {
            shadowOf(list).performItemClick(i);
            Host.idle();
            assertFalse(drawerOpen(main));
            assertEquals(titles[i], main.getSupportActionBar().getTitle());
            assertEquals(content[i], main.getFragmentManager().findFragmentById(R.id.frame_container).getClass());
        }
        Fragment shown = main.getFragmentManager().findFragmentById(R.id.frame_container);
        View view = shown.getView();
        // Clicking row 7 again, while it is already showing, keeps the same fragment instance but
        // gives it a new view.
        shadowOf(list).performItemClick(7);
        Host.idle();
        assertSame(shown, main.getFragmentManager().findFragmentById(R.id.frame_container));
        assertNotSame(view, shown.getView());

        main.findViewById(R.id.action_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.action_share).performClick();
        Intent share = started(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_body), share.getStringExtra(Intent.EXTRA_TEXT));
        // entries and links line up by index; each click must start an activity whose data is the
        // matching link.
        int[] entries = {R.id.action_reddit, R.id.action_twitter, R.id.action_facebook, R.id.layout_boardgame};
        String[] links = {"https://www.reddit.com/r/devstudio", "https://twitter.com/devstudio", "https://www.facebook.com/devstudio",
                "market://details?id=com.eltedex.myboardgamecollection"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(links[i], started(main).getDataString());
        }
        int before = shownCount();
        main.findViewById(R.id.layout_buy).performClick();
        Host.idle();
        assertEquals(Arrays.asList("Why go Premium?"), shownSince(before));

        Host.installPro();
        // Once the pro package is installed, the next launch hides the buy entry.
        assertEquals(View.GONE, nextLaunch().findViewById(R.id.layout_buy).getVisibility());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeavingUnlessTurnedOff() throws Exception {
        MainActivity main = launchAt(1);
        int before = shownCount();
        // The drawer is open after the first launch, so the first back closes it and shows no
        // dialog.
        back(main);
        assertFalse(drawerOpen(main));
        assertEquals(Arrays.asList(), shownSince(before));

        back(main);
        assertEquals(Arrays.asList("Exit?"), shownSince(before));
        click(latest(), AlertDialog.BUTTON_NEGATIVE);
        // The negative button keeps the activity running; only the positive one finishes it.
        assertFalse(main.isFinishing());
        back(main);
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Clicking the check box in SettingsActivity turns off the exit question, so on the next
        // launch a single back finishes the activity without a dialog.
        settings.findViewById(R.id.check_ask_exit).performClick();
        main = nextLaunch();
        before = shownCount();
        back(main);
        assertTrue(main.isFinishing());
        assertEquals(Arrays.asList(), shownSince(before));
    }
}
