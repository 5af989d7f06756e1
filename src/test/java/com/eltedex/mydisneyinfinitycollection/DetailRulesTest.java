/*
 * Checks the rules the detail screens enforce by opening each screen with the intent extra a list
 * row sends and clicking its views directly. The cases are: medal boxes that imply one another,
 * ownership that drives count and level, clamped and defaulted numbers, checklist dialogs with
 * their counts and "all" boxes, and a checklist open during recreation. They also cover a database
 * created at version 1 being used after upgrade, and the view intents the floating buttons send.
 * Timing relies on DetailScreensTest.settle, which advances the main looper until a condition
 * holds.
 */
package com.eltedex.mydisneyinfinitycollection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.eltedex.mydisneyinfinitycollection.Objects.Stored.AdventureDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CapsuleDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CharacterDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PlaysetDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PowerDiscDb;
import com.eltedex.mydisneyinfinitycollection.Storage.DbRepository;
import com.eltedex.mydisneyinfinitycollection.Storage.Repository;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.AdventureDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.CharacterDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.PlaysetDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.PowerDiscDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.ToyBoxGameDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static com.eltedex.mydisneyinfinitycollection.DetailScreensTest.settle;
import static com.eltedex.mydisneyinfinitycollection.DetailScreensTest.text;
import static com.eltedex.mydisneyinfinitycollection.DetailScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the detail screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {
    @Before
    public void setUp() throws Exception {
        StartApp.host();
    }

    /** Opens a detail screen with the intent a list row sends. */
    private static ActivityController<Activity> open(Class<? extends Activity> screen, int id) throws Exception {
        // The screen class travels as the intent's component, and start reads it back from there
        // to build the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("id", id);
        return DetailScreensTest.start(intent);
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    @Test
    public void medalsNest() throws Exception {
        // Character screen: gold ticks silver and bronze, unticking bronze clears the two above
        // it, and ticking silver from nothing ticks bronze but not gold.
        Activity c = open(CharacterDetailActivity.class, 1).get();
        c.findViewById(R.id.check_adventure_gold).performClick();
        assertTrue(checked(c, R.id.check_adventure_silver) && checked(c, R.id.check_adventure_bronze));
        c.findViewById(R.id.check_adventure_bronze).performClick();
        assertFalse(checked(c, R.id.check_adventure_silver) || checked(c, R.id.check_adventure_gold));
        c.findViewById(R.id.check_adventure_silver).performClick();
        assertTrue(checked(c, R.id.check_adventure_bronze) && !checked(c, R.id.check_adventure_gold));

        ActivityController<Activity> adventure = open(AdventureDetailActivity.class, 2);
        Activity a = adventure.get();
        a.findViewById(R.id.check_gold).performClick();
        assertTrue(checked(a, R.id.check_silver) && checked(a, R.id.check_bronze));
        a.findViewById(R.id.check_silver).performClick();
        assertTrue(!checked(a, R.id.check_gold) && checked(a, R.id.check_bronze));
        // Traced: gold ticked all three, then clicking silver cleared silver and gold and left
        // bronze. The database is read once the pause has stored that state.
        adventure.pause();
        AdventureDb race = App.db.query(AdventureDb.class, "adventureId", 2);
        assertTrue(race.is_bronze_completed && !race.is_silver_completed && !race.is_gold_completed);
    }

    @Test
    public void ownedAndCountInStep() throws Exception {
        ActivityController<Activity> screen = open(PowerDiscDetailActivity.class, 3);
        Activity a = screen.get();
        // An unowned disc shows count 0 with the field locked. Owning it sets 1 and unlocks the
        // field, and unowning after typing 4 resets the count to 0, which is what gets stored.
        assertEquals("0", text(a, R.id.edit_count));
        assertFalse(a.findViewById(R.id.edit_count).isEnabled());
        a.findViewById(R.id.check_owned).performClick();
        assertEquals("1", text(a, R.id.edit_count));
        assertTrue(a.findViewById(R.id.edit_count).isEnabled());
        type(a, R.id.edit_count, "4");
        a.findViewById(R.id.check_owned).performClick();
        assertEquals("0", text(a, R.id.edit_count));
        screen.pause();
        PowerDiscDb path = App.db.query(PowerDiscDb.class, "powerDiscId", 3);
        assertTrue(!path.is_owned && path.count == 0);

        // a count that is not a number is stored as 1
        screen.resume();
        // The disc is owned again so the count field is enabled and takes the typed text.
        a.findViewById(R.id.check_owned).performClick();
        type(a, R.id.edit_count, "many");
        screen.pause();
        assertEquals(1, App.db.<PowerDiscDb>query(PowerDiscDb.class, "powerDiscId", 3).count);
        assertEquals("Invalid number for count. Resetting to 1", ShadowToast.getTextOfLatestToast());

        // owning a wishlisted disc with count 0 takes it off the wishlist
        screen.resume();
        // The disc is still owned from the previous block, so the first click unowns it and drops
        // the count to 0 before it is wishlisted and owned again.
        a.findViewById(R.id.check_owned).performClick();
        a.findViewById(R.id.check_wishlist).performClick();
        a.findViewById(R.id.check_owned).performClick();
        assertFalse(checked(a, R.id.check_wishlist));
        screen.pause();
        path = App.db.query(PowerDiscDb.class, "powerDiscId", 3);
        assertTrue(path.is_owned && !path.is_wishlist);
    }

    @Test
    public void levelBounds() throws Exception {
        ActivityController<Activity> screen = open(CharacterDetailActivity.class, 4);
        Activity a = screen.get();
        a.findViewById(R.id.check_owned).performClick();
        // Each pair is the typed value and the expected one: 25 is cut to the maximum of 20, -3 is
        // raised to 0, and 7 is kept. Each is checked in the database after pause and in the field
        // after resume.
        String[][] cases = {{"25", "20"}, {"-3", "0"}, {"7", "7"}};
        for (String[] level : cases) {
            type(a, R.id.edit_level, level[0]);
            screen.pause();
            assertEquals(Integer.parseInt(level[1]), App.db.<CharacterDb>query(CharacterDb.class, "characterId", 4).level);
            screen.resume();
            assertEquals(level[1], text(a, R.id.edit_level));
        }
        // Out-of-range numbers are clamped without a toast. Only text that is not a number raises
        // one, as the next step shows.
        assertNull(ShadowToast.getTextOfLatestToast());

        type(a, R.id.edit_level, "high");
        screen.pause();
        assertEquals(1, App.db.<CharacterDb>query(CharacterDb.class, "characterId", 4).level);
        assertEquals("Invalid level, set to 1", ShadowToast.getTextOfLatestToast());

        // unowning resets the level
        screen.resume();
        a.findViewById(R.id.check_owned).performClick();
        assertEquals("0", text(a, R.id.edit_level));
    }

    @Test
    public void allBoxesAndCounts() throws Exception {
        // Play set 1 shows checklists of two entries each, except vaults, which has one.
        Activity a = open(PlaysetDetailActivity.class, 1).get();
        // each checklist: tick its first entry, close, then the "all" box
        checklist(a, R.id.text_select_golden_missions_completed, R.id.text_golden_star_missions_completed_count, R.id.check_all_golden_missions_completed, "1/2", "2/2");
        checklist(a, R.id.text_select_red_capsules_found, R.id.text_red_capsules_found_count, R.id.check_all_red_capsules_found, "1/2", "2/2");
        checklist(a, R.id.text_select_green_capsules_found, R.id.text_green_capsules_found_count, R.id.check_all_green_capsules_found, "1/2", "2/2");
        // the one vault ticked ticks its "all" box, so the box then clears it
        checklist(a, R.id.text_select_vaults_opened, R.id.text_vaults_opened_count, R.id.check_all_vaults_opened, "1/1", "0/1");

        // all of it was stored: the screen reads it back from the database
        Data.clearData();
        final Activity again = open(PlaysetDetailActivity.class, 1).get();
        // settle keeps advancing the clock until all four counts match. Then the "all" boxes are
        // read: the three full lists leave theirs ticked, and the emptied vault list leaves its
        // box clear.
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return text(again, R.id.text_golden_star_missions_completed_count).equals("2/2") && text(again, R.id.text_red_capsules_found_count).equals("2/2")
                        && text(again, R.id.text_green_capsules_found_count).equals("2/2") && text(again, R.id.text_vaults_opened_count).equals("0/1");
            }
        });
        assertTrue(checked(again, R.id.check_all_golden_missions_completed) && checked(again, R.id.check_all_red_capsules_found) && checked(again, R.id.check_all_green_capsules_found));
        assertFalse(checked(again, R.id.check_all_vaults_opened));
    }

    @Test
    public void checklistOpenOverARotation() throws Exception {
        // The red capsule checklist is still open when the activity is recreated.
        ActivityController<Activity> screen = open(PlaysetDetailActivity.class, 1);
        screen.get().findViewById(R.id.text_select_red_capsules_found).performClick();
        Host.idle();
        screen.recreate();
        Host.idle();
        // the rebuilt screen has no list to show again, so the dialog is gone and opens anew
        assertNull(screen.get().getFragmentManager().findFragmentByTag("dialog"));
        checklist(screen.get(), R.id.text_select_red_capsules_found, R.id.text_red_capsules_found_count, R.id.check_all_red_capsules_found, "1/2", "2/2");
    }

    @Test
    public void installFromTheFirstVersionUpgrades() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reaches the repository's private db helper by reflection and closes it, so the database
        // file can be deleted and rebuilt underneath it.
        Field helper = Repository.class.getDeclaredField("db");
        helper.setAccessible(true);
        ((SQLiteOpenHelper) helper.get(App.db)).close();
        context.deleteDatabase("mdic.db");
        // version 1 had no story flag and no capsule and vault tables
        SQLiteDatabase old = context.openOrCreateDatabase("mdic.db", 0, null);
        // Each entry lacks its closing parenthesis. The statement below appends the id column and
        // closes it, giving every table the same primary key.
        for (String table : new String[]{"AdventureDb (adventureId INTEGER, notes VARCHAR, isGoldCompleted SMALLINT, isSilverCompleted SMALLINT, isBronzeCompleted SMALLINT",
                "CharacterDb (characterId INTEGER, notes VARCHAR, isOwned SMALLINT, isMaxLevel SMALLINT", "GoldenMissionDb (goldenMissionId INTEGER, isCompleted SMALLINT",
                "PlaysetDb (playsetId INTEGER, notes VARCHAR, isOwned SMALLINT", "PowerDiscDb (powerDiscId INTEGER, notes VARCHAR, isOwned SMALLINT, count BIGINT",
                "SettingDb (key VARCHAR, value VARCHAR"})
            old.execSQL("CREATE TABLE " + table + ", id INTEGER PRIMARY KEY AUTOINCREMENT)");
        // One owned character is the data that has to survive. setVersion(1) stamps the file, so
        // the repository built next finds an older version number on it.
        old.execSQL("INSERT INTO CharacterDb (characterId, isOwned) VALUES (1, 1)");
        old.setVersion(1);
        old.close();
        // Replaces the shared repository, so every later App.db call goes through a helper opened
        // on the old file.
        App.db = new DbRepository(context);

        ActivityController<Activity> screen = open(PlaysetDetailActivity.class, 1);
        Activity a = screen.get();
        // Ticking vaults and green capsules and storing the story flag need the tables and column
        // that version 1 lacked. Two capsule rows remain because both green capsules end up found.
        checklist(a, R.id.text_select_vaults_opened, R.id.text_vaults_opened_count, R.id.check_all_vaults_opened, "1/1", "0/1");
        checklist(a, R.id.text_select_green_capsules_found, R.id.text_green_capsules_found_count, R.id.check_all_green_capsules_found, "1/2", "2/2");
        a.findViewById(R.id.check_story_completed).performClick();
        screen.pause();
        assertTrue(App.db.<PlaysetDb>query(PlaysetDb.class, "playsetId", 1).is_story_completed);
        assertEquals(2, App.db.getAll(CapsuleDb.class).size());
        assertTrue(App.db.<CharacterDb>query(CharacterDb.class, "characterId", 1).is_owned);
    }

    /**
     * Drives one checklist: opens its dialog, ticks the first box in it, confirms and waits for
     * the count to read afterTick, then clicks the "all" box and waits for afterAll. When the
     * dialog groups entries in an expandable list, that list must show two groups.
     */
    private static void checklist(final Activity a, int select, final int count, final int all, final String afterTick, final String afterAll) throws Exception {
        assertTrue(a.findViewById(select).isShown());
        a.findViewById(select).performClick();
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ExpandableListView areas = (ExpandableListView) dialog.findViewById(R.id.list_expand);
        if (areas != null)
            assertEquals(2, areas.getExpandableListAdapter().getGroupCount());
        firstCheckBox(dialog.getWindow().getDecorView()).performClick();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Forgets the dialog just closed, so the next call's wait on getLatestDialog sees only a
        // newly opened dialog and not this stale one.
        ShadowDialog.reset();
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return text(a, count).equals(afterTick);
            }
        });
        // Confirming also removes the fragment tagged "dialog" from the screen.
        assertNull(a.getFragmentManager().findFragmentByTag("dialog"));
        // the "all" box shows whether every entry is ticked
        assertEquals(afterTick.equals("1/1"), checked(a, all));

        a.findViewById(all).performClick();
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return text(a, count).equals(afterAll);
            }
        });
    }

    /**
     * Searches depth-first in child order, the view itself included, and returns the first
     * CheckBox, or null when the tree has none. The loop condition ends at once for views that are
     * not groups.
     */
    private static View firstCheckBox(View view) {
        if (view instanceof CheckBox)
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstCheckBox(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void browserHandOffs() throws Exception {
        // several videos: a pick list, the chosen one opens once the ad callback runs
        Activity c = open(CharacterDetailActivity.class, 1).get();
        c.findViewById(R.id.fab_vid).performClick();
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog videos = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, videos.getListView().getAdapter().getCount());
        shadowOf(videos).clickOnItem(1);
        // getNextStartedActivity consumes the intent it returns. Null here shows that nothing
        // starts before the looper runs.
        assertNull(shadowOf(c).getNextStartedActivity());
        Host.idle();
        assertBrowser(c, "https://www.youtube.com/watch?v=cmtGmply002");

        // Each row holds a button's resource name, the expected start of the URL, and the encoded
        // search text at its end. For the last row the trailing query part is itself encoded.
        String[][] searches = {{"fab_google", "https://www.google.com/search?q=", "Captain%20Comet"},
                {"fab_youtube", "https://www.youtube.com/results?search_query=", "Captain%20Comet"},
                {"fab_ebay", "https://rover.ebay.com/", "Captain%20Comet%26_sacat%3D0"}};
        for (String[] search : searches) {
            // Looks the id up by name so the table can hold plain strings.
            c.findViewById(c.getResources().getIdentifier(search[0], "id", c.getPackageName())).performClick();
            Host.idle();
            String url = browser(c);
            assertTrue(url, url.startsWith(search[1]) && url.endsWith(search[2]));
        }

        // one video opens at once; no video, no button
        Activity game = open(ToyBoxGameDetailActivity.class, 1).get();
        game.findViewById(R.id.fab_vid).performClick();
        Host.idle();
        assertBrowser(game, "https://www.youtube.com/watch?v=rcTrkBld005");
        assertEquals(View.GONE, open(CharacterDetailActivity.class, 2).get().findViewById(R.id.fab_vid).getVisibility());
    }

    private static String browser(Activity a) {
        // Each call takes the next started intent off the queue, so consecutive checks see
        // consecutive starts.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static void assertBrowser(Activity a, String url) {
        assertEquals(url, browser(a));
    }
}
