/*
 * Drives the list screens of MainActivity under Robolectric the way a user would. It switches
 * sections by tapping the drawer ListView, opens the filter dialog from the floating button,
 * toggles checkboxes in its pickers and then reads back the RecyclerView rows and the action bar
 * subtitle. Every helper works on the shared activity field and calls Host.idle() after each
 * action, so posted work finishes before anything is read. Some filters show the premium prompt
 * until Host.installPro() runs. The tests also check that filter, sort and view choices survive a
 * freshly built activity.
 */
package com.eltedex.mydisneyinfinitycollection;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CharacterDb;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterCharacterDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list screens as a user runs them from the drawer: one test per job. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ListsTest {
    /**
     * The activity that every helper reads views from. A test that builds a new activity must
     * reassign this field, or later reads go to the old screen.
     */
    private MainActivity a;

    @Before
    public void start() throws Exception {
        // StartApp.launch returns a plain Activity, so it is cast here. The idle lets startup work
        // settle before the first assertion reads the subtitle.
        a = (MainActivity) StartApp.launch();
        Host.idle();
    }

    @Test
    public void charactersFilterSortAndViewHoldOnTheNextStart() throws Exception {
        // The first number counts owned items and the second counts shown items. The selection
        // test bears this out, where marking two items owned turns this into "2/8".
        assertEquals("0/8 Characters", subtitle());
        Dialog filter = filter();
        // On a free install the type filter still opens its picker. Tapping the play sets row
        // instead brings up the premium prompt, which shown() reads from the latest dialog.
        pick(filter, R.id.text_filter_types, "Villain");
        click(filter, R.id.text_filter_play_sets);
        assertTrue(shown(), shown().startsWith(App.context.getString(R.string.why_premium)));
        Spinner sort = (Spinner) filter.findViewById(R.id.spinner_sort_by);
        // There are seven sort choices. The comment on the next line names index 1.
        assertEquals(7, sort.getCount());
        sort.setSelection(1); // Number, name
        ((Spinner) filter.findViewById(R.id.spinner_view_as)).setSelection(1); // Grid
        press(filter, AlertDialog.BUTTON_POSITIVE);
        // Only the two villains pass the filter, and the number-then-name sort puts Tide Witch
        // first.
        assertEquals(Arrays.asList("Tide Witch", "Pebble Golem"), rows());
        assertEquals("0/2 Characters (filtered)", subtitle());

        // A newly built activity stands in for the next app start, so the filter, the sort and the
        // grid view must all be restored from storage. Reassigning the field points every helper
        // at the new screen.
        a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Host.idle();
        assertTrue(list().getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Arrays.asList("Tide Witch", "Pebble Golem"), rows());

        // Premium unlocks the play set and level range rows, and they are used through the same
        // dialog flow.
        Host.installPro();
        filter = filter();
        pick(filter, R.id.text_filter_play_sets, "Toy Box Only");
        assertEquals("Toy Box Only", ((TextView) filter.findViewById(R.id.text_filter_play_sets)).getText().toString());
        // The level range opens a nested dialog. Setting only the upper bound to 3 leaves the
        // lower bound at 0, which gives the label "Level 0 -> 3".
        click(filter, R.id.text_filter_level_range);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit_to)).setText("3");
        press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Level 0 -> 3", ((TextView) filter.findViewById(R.id.text_filter_level_range)).getText().toString());
        press(filter, AlertDialog.BUTTON_POSITIVE);
        // Villain type, Toy Box Only and a level of at most 3 together leave only Pebble Golem.
        assertEquals(Arrays.asList("Pebble Golem"), rows());

        // The picker shows the saved "Toy Box Only" ticked, and unticking it drops it.
        filter = filter();
        pick(filter, R.id.text_filter_play_sets, "Toy Box Only");
        press(filter, AlertDialog.BUTTON_POSITIVE);
        // Both villains come back because the saved type filter still applies after the play set
        // pick is dropped.
        assertEquals(Arrays.asList("Tide Witch", "Pebble Golem"), rows());
    }

    @Test
    public void rangeOpenOverARotation() throws Exception {
        // The controller is kept so that recreate() can rebuild the activity as a configuration
        // change would.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        a = main.get();
        Host.idle();
        Host.installPro();
        // Opens the filter dialog and then the level range dialog on top of it.
        click(filter(), R.id.text_filter_level_range);
        main.recreate();
        a = main.get();
        Host.idle();
        // the rebuilt range has no filter to report to, so it is gone; the filter opens it anew
        assertNull(a.getFragmentManager().findFragmentByTag("RangeDialog"));
        // The filter dialog comes back through the fragment manager rather than through a new tap,
        // so it is found by scanning the fragments. If no FilterCharacterDialog survives, this
        // stays null and the click below throws.
        Dialog filter = null;
        for (Fragment fragment : a.getFragmentManager().getFragments())
            if (fragment instanceof FilterCharacterDialog)
                filter = ((FilterCharacterDialog) fragment).getDialog();
        // Opening the range again from the restored filter must still write its result back into
        // that filter's label.
        click(filter, R.id.text_filter_level_range);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit_to)).setText("3");
        press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Level 0 -> 3", ((TextView) filter.findViewById(R.id.text_filter_level_range)).getText().toString());
    }

    @Test
    public void playSetsFilter() throws Exception {
        // The drawer positions, as the subtitles show, are 0 adventures, 1 characters, 2 play
        // sets, 3 power discs and 4 toy box games.
        show(2);
        Dialog filter = filter();
        // On a free install the series row shows the premium prompt instead of a picker.
        click(filter, R.id.text_filter_series);
        assertTrue(shown(), shown().startsWith(App.context.getString(R.string.why_premium)));
        Host.installPro();
        // The same filter dialog stays open across installPro, so the premium check is made on
        // each tap and not when the dialog opens.
        pick(filter, R.id.text_filter_series, "Starter Sets");
        ((Spinner) filter.findViewById(R.id.spinner_view_as)).setSelection(1); // Grid
        press(filter, AlertDialog.BUTTON_POSITIVE);
        assertTrue(list().getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Arrays.asList("Harbor Town"), rows());
        assertEquals("0/1 Play Sets (filtered)", subtitle());
    }

    @Test
    public void powerDiscsFilter() throws Exception {
        // Premium is never installed in this test: the universes row is gated, but the types
        // picker still works.
        show(3);
        Dialog filter = filter();
        click(filter, R.id.text_filter_universes);
        assertTrue(shown(), shown().startsWith(App.context.getString(R.string.why_premium)));
        pick(filter, R.id.text_filter_types, "Lenticular");
        ((Spinner) filter.findViewById(R.id.spinner_sort_by)).setSelection(5); // Series, number
        press(filter, AlertDialog.BUTTON_POSITIVE);
        // The series-then-number sort puts Moon Glow before Forest Path.
        assertEquals(Arrays.asList("Moon Glow", "Forest Path"), rows());
        assertEquals("0/2 Power Discs (filtered)", subtitle());
    }

    @Test
    public void toyBoxGamesFilter() throws Exception {
        // In this section it is the types row that is gated behind premium.
        show(4);
        Dialog filter = filter();
        click(filter, R.id.text_filter_types);
        assertTrue(shown(), shown().startsWith(App.context.getString(R.string.why_premium)));
        Host.installPro();
        pick(filter, R.id.text_filter_types, "Racing");
        ((Spinner) filter.findViewById(R.id.spinner_sort_by)).setSelection(1); // Number, name
        press(filter, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Moon Kart Rally", "Harbor Dash"), rows());
        assertEquals("0/2 Toy Box Games (filtered)", subtitle());
    }

    @Test
    public void adventuresShowTheirCharactersAndFilter() throws Exception {
        show(0);
        // The adventures section lists every adventure before any filter is applied.
        assertEquals(Arrays.asList("Basic Flight Lesson", "Comet Race", "Forest Hunt", "Harbor Rescue"), rows());
        // Each entry counts how many of image1 and image2 are visible in a row. Here the first
        // adventure shows no character, the middle two show one each and the last shows two.
        assertEquals(Arrays.asList(0, 1, 1, 2), characterImages());
        Dialog filter = filter();
        // This state keeps only the adventure that has no character. Unlike the other sections,
        // the subtitle then shows a plain count with no owned fraction.
        pick(filter, R.id.text_filter_character_states, App.context.getString(R.string.non_character_specific_adventures));
        press(filter, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Basic Flight Lesson"), rows());
        assertEquals("1 Adventures (filtered)", subtitle());

        // The series filter picks from the character series, which the adventures share.
        Host.installPro();
        filter = filter();
        // The state saved above is already ticked, so picking it again unticks it and only the
        // series filter narrows the list.
        pick(filter, R.id.text_filter_character_states, App.context.getString(R.string.non_character_specific_adventures));
        pick(filter, R.id.text_filter_series, "Star Patrol");
        press(filter, AlertDialog.BUTTON_POSITIVE);
        // rows(2) joins each row's first two text lines, so the series line is compared as well as
        // the name.
        assertEquals(Arrays.asList("Basic Flight Lesson | Star Patrol", "Comet Race | Star Patrol"), rows(2));
    }

    @Test
    public void searchNarrowsEachSearchableListAndClosingRestoresIt() throws Exception {
        // Both arrays are indexed by section. Index 0 is never read because the loop starts at 1,
        // since adventures are not checked here. The comma split turns each entry of found into
        // the expected row list.
        String[] queries = {null, "comet", "2", "harbor", "harbor"};
        String[] found = {null, "Captain Comet,Crystal Comet", "Harbor Town", "Harbor Flag", "Harbor Dash"};
        for (int section = 1; section <= 4; section++) {
            show(section);
            // Records the full row count so that closing the search can be shown to restore it.
            int all = list().getAdapter().getItemCount();
            // The search is a menu action view, and clicking it expands the SearchView.
            a.findViewById(R.id.menu_search).performClick();
            Host.idle();
            // The query is set without submitting, so the list narrows as the text changes.
            find(a.getWindow().getDecorView(), SearchView.class).setQuery(queries[section], false);
            Host.idle();
            assertEquals(Arrays.asList(found[section].split(",")), rows());
            // Collapsing the toolbar's action view closes the search.
            find(a.getWindow().getDecorView(), Toolbar.class).collapseActionView();
            Host.idle();
            assertEquals(all, list().getAdapter().getItemCount());
        }
    }

    @Test
    public void selectionMarksSharesAndHidesUpToTheFreeCap() throws Exception {
        // A long click starts selection mode on the first row, and a plain click then adds the
        // second row.
        list().getChildAt(0).performLongClick();
        list().getChildAt(1).performClick();
        Host.idle();
        // The action mode title reports how many rows are selected.
        assertTrue(StartApp.texts(a.getWindow().getDecorView()).contains("2 items selected"));
        menu(R.id.menu_selected_mark_owned);
        assertEquals("2/8 Characters", subtitle());
        menu(R.id.menu_selected_mark_wishlist);
        menu(R.id.menu_selected_unmark_owned);
        assertEquals("0/8 Characters", subtitle());
        // The wishlist flag is checked in storage through reflection, since the subtitle does not
        // show it.
        assertEquals(2, stored("is_wishlist"));
        menu(R.id.menu_selected_unmark_wishlist);
        assertEquals(0, stored("is_wishlist"));
        menu(R.id.menu_selected_share);
        // The share text holds each selected name on its own line, including a trailing newline.
        assertEquals("Captain Comet\nCrystal Comet\n", shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.menu_select_all).performClick();
        Host.idle();
        assertTrue(StartApp.texts(a.getWindow().getDecorView()).contains("8 items selected"));
        // Hiding all eight rows stores only five as hidden, and a toast reports that not all items
        // could be hidden.
        menu(R.id.menu_selected_mark_hide);
        assertEquals(5, stored("is_hidden"));
        assertEquals(App.context.getString(R.string.unable_to_hide_all_items), ShadowToast.getTextOfLatestToast());
        // Hiding again once the cap is reached shows a different toast and then the premium
        // prompt.
        menu(R.id.menu_selected_mark_hide);
        assertEquals(App.context.getString(R.string.max_number_of_hidden_reached), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(), shown().startsWith(App.context.getString(R.string.why_premium)));
        menu(R.id.menu_selected_unmark_hide);
        // Unhiding clears every hidden flag, including the five set above.
        assertEquals(0, stored("is_hidden"));
    }

    @Test
    public void shareListSendsTheShownNames() throws Exception {
        // The play sets list is searched for "moon" before sharing.
        show(2);
        a.findViewById(R.id.menu_search).performClick();
        Host.idle();
        find(a.getWindow().getDecorView(), SearchView.class).setQuery("moon", false);
        Host.idle();
        menu(R.id.menu_share);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text holds only the names left on screen by the search.
        assertEquals("Moon Base\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    //region Helpers
    private void show(int section) {
        // The drawer uses android.R.id.list. The row view, the position and the id all come from
        // the section index. getChildAt returns only rows that are laid out, and the fixed screen
        // size in @Config keeps every drawer row among them.
        ListView drawer = (ListView) a.findViewById(android.R.id.list);
        drawer.performItemClick(drawer.getChildAt(section), section, section);
        Host.idle();
    }

    private RecyclerView list() {
        return (RecyclerView) a.findViewById(R.id.recycler_view);
    }

    /** The first line of each row on screen. */
    private List<String> rows() {
        // The first text line of each row, used to compare names.
        return rows(1);
    }

    /** The first lines of each row on screen, joined by " | ". */
    private List<String> rows(int lines) {
        // Idling first lets adapter changes finish their layout before the children are read.
        Host.idle();
        List<String> rows = new ArrayList<>();
        // Only laid-out children are counted, so rows scrolled off screen are missing. The screen
        // size set in @Config keeps these counts stable.
        for (int i = 0; i < list().getChildCount(); i++) {
            // This relies on StartApp.texts joining a view's texts with " | ". Arrays.copyOf pads
            // the array with null when a row has fewer texts than asked for, and String.join then
            // writes "null" into the row.
            String[] texts = StartApp.texts(list().getChildAt(i)).split(" \\| ");
            rows.add(String.join(" | ", Arrays.copyOf(texts, lines)));
        }
        return rows;
    }

    private List<Integer> characterImages() {
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            // Each row yields a count from 0 to 2, with one point for each visible character
            // image.
            counts.add((row.findViewById(R.id.image1).getVisibility() == View.VISIBLE ? 1 : 0) + (row.findViewById(R.id.image2).getVisibility() == View.VISIBLE ? 1 : 0));
        }
        return counts;
    }

    private String subtitle() {
        // String.valueOf returns "null" for a missing subtitle instead of throwing.
        return String.valueOf(a.getSupportActionBar().getSubtitle());
    }

    private Dialog filter() {
        // The floating search button opens the filter dialog, and it is then taken as the latest
        // dialog.
        a.findViewById(R.id.fab_search).performClick();
        Host.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Host.idle();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        Host.idle();
    }

    /** Opens a filter's picker, toggles the labelled boxes and closes it. */
    private static void pick(Dialog filter, int id, String... labels) {
        click(filter, id);
        // The picker uses the app's own R.id.list, not android.R.id.list.
        ListView picker = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (String label : labels)
            for (int i = 0; i < picker.getChildCount(); i++)
                if (((CheckBox) picker.getChildAt(i)).getText().toString().equals(label))
                    picker.getChildAt(i).performClick();
        // The positive button closes the picker and carries the choice back to the filter dialog's
        // row.
        press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
    }

    private static String shown() {
        // Returns the text of whichever dialog opened last, which is how the tests detect the
        // premium prompt.
        return StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private void menu(int id) {
        // Robolectric's clickMenuItem dispatches the item as if it had been tapped, whether it
        // sits in the toolbar or in the selection mode bar.
        shadowOf(a).clickMenuItem(id);
        Host.idle();
    }

    /** Stored characters with the flag set. */
    private static int stored(String flag) throws Exception {
        int count = 0;
        // Reads the public boolean field with the given name from each stored row. A wrong name
        // throws NoSuchFieldException, which is why the method declares throws Exception.
        for (CharacterDb db : App.db.getAll(CharacterDb.class))
            count += CharacterDb.class.getField(flag).getBoolean(db) ? 1 : 0;
        return count;
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // A depth-first search that returns the view itself when it matches, then the first match
        // in child order, or null when there is none.
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }
    //endregion
}
