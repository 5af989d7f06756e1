/*
 * Exercises each detail screen the way a user reaches it: the main activity picks a drawer section
 * and a row is clicked. The intent that row starts is built into the detail activity, fields are
 * edited, and leaving returns to the list, whose subtitle and App.db are then checked. The main
 * controller is set up before each test, paused while a detail screen runs, and resumed by
 * backToList. The static helpers start, settle, text and type are also used by DetailRulesTest.
 */
package com.eltedex.mydisneyinfinitycollection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.Objects.Stored.AdventureDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CharacterDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PlaysetDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PowerDiscDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.ToyBoxGameDb;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each detail screen opened from its list row, edited, left, and seen again from the list. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    private ActivityController<Activity> main;

    @Before
    public void setUp() throws Exception {
        StartApp.host();
        main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Builds the screen an intent started, as Android would. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> start(Intent intent) throws Exception {
        // Resolves the activity class from the intent's component name, so any screen intent can
        // be built without naming its class. setup then takes the activity through create, start
        // and resume.
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        Host.idle();
        return screen;
    }

    /** Waits while letting the clock run (Picasso batches its results on a delay). */
    static void settle(final Callable<Boolean> condition) throws Exception {
        // Each poll advances the main looper by 100 ms before testing the condition, so delayed
        // posts get to run between checks. Host.waitFor does the repeating.
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return condition.call();
            }
        });
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String title(Activity a) {
        // String.valueOf turns a missing title into the text "null" rather than throwing.
        return String.valueOf(((AppCompatActivity) a).getSupportActionBar().getTitle());
    }

    /** Picks a section in the drawer: 0 adventures, 2 play sets, 3 power discs, 4 toy box games. */
    private void showList(int position) {
        // The drawer list is found by the platform list id, and the position doubles as the item
        // id.
        ListView menu = (ListView) main.get().findViewById(android.R.id.list);
        menu.performItemClick(null, position, position);
        Host.idle();
    }

    /** Clicks the row showing the text and opens the screen the list starts. */
    private ActivityController<Activity> openRow(String text) throws Exception {
        RecyclerView rows = (RecyclerView) main.get().findViewById(R.id.recycler_view);
        // Only rows the RecyclerView has laid out are searched, and every row containing the text
        // is clicked, not just the first.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            rows.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty())
                rows.getChildAt(i).performClick();
        }
        // Pausing main mirrors the list going to the background before the detail screen starts.
        // If no row matched, nothing was started and start receives null.
        main.pause();
        return start(shadowOf(main.get()).getNextStartedActivity());
    }

    /** Leaves the detail screen and returns the list's subtitle. */
    private String backToList(ActivityController<Activity> detail) {
        // The detail screen is paused and stopped before the list resumes, so the subtitle read
        // afterwards reflects its edits.
        detail.pause().stop();
        main.resume();
        Host.idle();
        return String.valueOf(((AppCompatActivity) main.get()).getSupportActionBar().getSubtitle());
    }

    @Test
    public void characterScreen() throws Exception {
        ActivityController<Activity> detail = openRow("Captain Comet");
        final Activity a = detail.get();
        assertEquals("Captain Comet", title(a));
        // the remote picture is not served here: the asset placeholder shows and tints the screen
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.layout_main).getBackground() != null;
            }
        });
        // its muted colour tints the screen and its dark muted colour the bar
        Palette palette = Palette.from(((BitmapDrawable) ((ImageView) a.findViewById(R.id.image1)).getDrawable()).getBitmap()).generate();
        assertEquals(palette.getMutedSwatch().getRgb(), ((ColorDrawable) a.findViewById(R.id.layout_main).getBackground()).getColor());
        View bar = a.findViewById(R.id.action_bar_container);
        // The bar's colour cannot be read as a plain property, so the bar is drawn into a bitmap
        // and the pixel at mid-width in row 1 is sampled. The second check rules out the default
        // deep orange still showing.
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        assertEquals(palette.getDarkMutedSwatch().getRgb(), drawn.getPixel(bar.getWidth() / 2, 1));
        assertNotEquals(a.getResources().getColor(R.color.material_deeporange500), drawn.getPixel(bar.getWidth() / 2, 1));

        // Wishlisting and then owning clears the wishlist and locks its box, as the stored record
        // confirms after leaving.
        a.findViewById(R.id.check_wishlist).performClick();
        a.findViewById(R.id.check_owned).performClick();
        assertFalse(((TextView) a.findViewById(R.id.check_wishlist)).isEnabled());
        a.findViewById(R.id.check_hidden).performClick();
        type(a, R.id.edit_level, "12");
        type(a, R.id.edit_notes, "boxed");
        // The character screen's adventure medals are stored on adventure 2, and ticking silver
        // also ticks bronze.
        a.findViewById(R.id.check_adventure_silver).performClick();

        // 1/8 counts the one owned character out of eight.
        assertEquals("1/8 Characters", backToList(detail));
        CharacterDb c = App.db.query(CharacterDb.class, "characterId", 1);
        assertTrue(c.is_owned && c.is_hidden && !c.is_wishlist);
        assertEquals(12, c.level);
        assertEquals("boxed", c.notes);
        AdventureDb race = App.db.query(AdventureDb.class, "adventureId", 2);
        assertTrue(race.is_silver_completed && race.is_bronze_completed && !race.is_gold_completed);
    }

    @Test
    public void adventureScreen() throws Exception {
        showList(0);
        ActivityController<Activity> detail = openRow("Comet Race");
        Activity a = detail.get();
        a.findViewById(R.id.check_bronze).performClick();
        type(a, R.id.edit_notes, "one lap");

        ListView characters = (ListView) a.findViewById(R.id.list);
        // Clicking the first character row starts that character's screen. The detail is paused
        // and stopped first so its edits are stored.
        characters.performItemClick(characters.getChildAt(0), 0, characters.getItemIdAtPosition(0));
        detail.pause().stop();
        assertEquals("Captain Comet", title(start(shadowOf(a).getNextStartedActivity()).get()));

        AdventureDb race = App.db.query(AdventureDb.class, "adventureId", 2);
        assertTrue(race.is_bronze_completed && !race.is_silver_completed);
        assertEquals("one lap", race.notes);
    }

    @Test
    public void playSetScreen() throws Exception {
        showList(2);
        ActivityController<Activity> detail = openRow("Moon Base");
        final Activity a = detail.get();
        a.findViewById(R.id.check_owned).performClick();
        a.findViewById(R.id.check_story_completed).performClick();
        type(a, R.id.edit_notes, "complete");
        a.findViewById(R.id.check_owned_crystal).performClick();
        // Owning the crystal marks character 3 owned in the database at once, before the screen is
        // left.
        assertTrue(App.db.<CharacterDb>query(CharacterDb.class, "characterId", 3).is_owned);

        ((ListView) a.findViewById(R.id.list_characters)).getChildAt(0).performClick();
        ((ListView) a.findViewById(R.id.list_crossover)).getChildAt(0).performClick();
        settle(new Callable<Boolean>() {
            public Boolean call() {
                // Ticking the first row of each list gives 1 of 2. The stored records later show
                // that these rows are character 1 and crossover 4.
                return text(a, R.id.text_characters_owned_count).equals("1/2") && text(a, R.id.text_crossover_found_count).equals("1/2");
            }
        });

        assertEquals("1/2 Play Sets", backToList(detail));
        PlaysetDb moon = App.db.query(PlaysetDb.class, "playsetId", 1);
        assertTrue(moon.is_owned && moon.is_story_completed);
        assertEquals("complete", moon.notes);
        assertTrue(moon.hasCrossoverUnlocked(4));
        assertTrue(App.db.<CharacterDb>query(CharacterDb.class, "characterId", 1).is_owned);
    }

    @Test
    public void powerDiscScreen() throws Exception {
        showList(3);
        ActivityController<Activity> detail = openRow("Comet Boost");
        Activity a = detail.get();
        a.findViewById(R.id.check_owned).performClick();
        type(a, R.id.edit_count, "3");
        type(a, R.id.edit_notes, "spare");
        a.findViewById(R.id.check_hidden).performClick();

        // the first combo is with Tide Shield: its row opens that disc
        ListView combos = (ListView) a.findViewById(R.id.list_combos);
        combos.performItemClick(combos.getChildAt(0), 0, 0);
        detail.pause().stop();
        ActivityController<Activity> other = start(shadowOf(a).getNextStartedActivity());
        assertEquals("Tide Shield", title(other.get()));
        other.get().findViewById(R.id.check_wishlist).performClick();

        // Only Comet Boost counts as owned, because Tide Shield was only wishlisted.
        assertEquals("1/5 Power Discs", backToList(other));
        PowerDiscDb boost = App.db.query(PowerDiscDb.class, "powerDiscId", 1);
        assertTrue(boost.is_owned && boost.is_hidden);
        assertEquals(3, boost.count);
        assertEquals("spare", boost.notes);
        assertTrue(App.db.<PowerDiscDb>query(PowerDiscDb.class, "powerDiscId", 2).is_wishlist);
    }

    @Test
    public void toyBoxGameScreen() throws Exception {
        showList(4);
        ActivityController<Activity> detail = openRow("Moon Kart Rally");
        Activity a = detail.get();
        a.findViewById(R.id.check_wishlist).performClick();
        a.findViewById(R.id.check_owned).performClick();
        a.findViewById(R.id.check_finished).performClick();
        a.findViewById(R.id.check_hidden).performClick();
        type(a, R.id.edit_notes, "  three laps ");

        assertEquals("1/3 Toy Box Games", backToList(detail));
        ToyBoxGameDb rally = App.db.query(ToyBoxGameDb.class, "toyBoxGameId", 1);
        assertTrue(rally.is_owned && rally.is_finished && rally.is_hidden && !rally.is_wishlist);
        // Notes are stored with the surrounding spaces typed above trimmed off.
        assertEquals("three laps", rally.notes);
    }
}
