/*
 * Checks the rules behind the list screens against the sample catalogue from Data.getInstance():
 * for each view type, which items isValid keeps and when hasFilter reports an active filter; the
 * order each App.h.compareTo mode gives; that a view written with toString reads back the same
 * through its string constructor; and how many items a free user can hide. The tests set owned,
 * wishlist, hidden, count, level and medal flags directly on catalogue objects and then ask the
 * views and comparators about them. Filters and sort orders are checked on plain objects, while
 * the hide cap is checked by driving MainActivity's drawer, selection mode and menu. named and
 * sorted let each check refer to items by name.
 */
package com.eltedex.mydisneyinfinitycollection;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Adventure;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DINameObject;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Character;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySet;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDisc;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.ToyBoxGame;
import com.eltedex.mydisneyinfinitycollection.Objects.FilterData;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PlaysetDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.AdventureView;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.CharacterView;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.PlaySetView;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.PowerDiscView;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.Range;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.ToyBoxGameView;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterAdventureDialog.SortAdventuresBy;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterCharacterDialog.SortCharactersBy;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterCharacterDialog.ViewCharactersAs;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterPlaySetDialog.SortPlaySetsBy;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterPowerDiscDialog.SortPowerDiscsBy;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterPowerDiscDialog.ViewPowerDiscsAs;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterToyBoxGameDialog.SortToyBoxGamesBy;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterToyBoxGameDialog.ViewToyBoxGamesAs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the list screens rest on: each view's isValid and hasFilter, the sort modes, the hide cap. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    /**
     * Both fields are fetched again before each test, after StartApp.host() has run.
     */
    private Data data;
    private FilterData filters;

    @Before
    public void host() throws Exception {
        StartApp.host();
        data = Data.getInstance();
        filters = FilterData.get();
    }

    @Test
    public void characterViewFilters() {
        // The second isValid argument decides whether hidden items are left out: a hidden
        // character passes with false but fails with true while no own state is chosen.
        CharacterView view = new CharacterView();
        Character comet = named(data.characters, "Captain Comet"), hank = named(data.characters, "Harbor Hank");
        Character maple = named(data.characters, "Maple Fox"), witch = named(data.characters, "Tide Witch");
        comet.db.is_hidden = true;
        assertTrue(view.isValid(comet, false));
        assertFalse(view.isValid(comet, true));
        // The default own states (all but hidden) are no filter; adding hidden shows hidden ones.
        view.own_states.addAll(filters.getOwnStatesWithoutHidden());
        assertFalse(view.hasFilter());
        assertFalse(view.isValid(comet, true));
        // Adding the hidden state turns on hasFilter and lets the hidden character pass even with
        // true.
        view.own_states.add(App.h.getById(filters.own_states, FilterData.OWNDATA_HIDDEN));
        assertTrue(view.hasFilter());
        assertTrue(view.isValid(comet, true));
        view.own_states.clear();
        // With only the wishlist state chosen, a character passes only if it is on the wishlist,
        // so Tide Witch, who is not, fails.
        view.own_states.add(App.h.getById(filters.own_states, FilterData.OWNDATA_WISHLIST));
        maple.db.is_wishlist = true;
        assertTrue(view.isValid(maple, true));
        assertFalse(view.isValid(witch, true));
        // reset clears every filter, so each case that follows starts from an empty view.
        view.reset();

        view.types.add(named(data.character_types, "Villain"));
        assertTrue(view.hasFilter());
        assertTrue(view.isValid(witch, true));
        assertFalse(view.isValid(maple, true));
        view.reset();
        view.series.add(named(data.character_series, "Forest Friends"));
        assertTrue(view.isValid(maple, true));
        assertFalse(view.isValid(witch, true));
        view.reset();
        // "Toy Box Only" keeps characters without a play set; a play set also keeps its crossovers.
        view.play_sets.add(PlaySet.getToyBoxOnly());
        assertTrue(view.isValid(maple, true));
        // Tide Witch matches neither the "Toy Box Only" entry nor Moon Base, so she stays out in
        // both checks.
        assertFalse(view.isValid(witch, true));
        view.play_sets.add(named(data.play_sets, "Moon Base"));
        assertTrue(view.isValid(hank, true));
        assertFalse(view.isValid(witch, true));
        view.reset();
        // -1 at both ends counts as no filter. As the checks below show, -1 leaves that end of the
        // range open and a level equal to a bound passes: Range(3, -1) admits level 3, while
        // Range(-1, 2) rejects it.
        view.level = new Range(-1, -1);
        assertFalse(view.hasFilter());
        view.level = new Range(3, -1);
        assertTrue(view.hasFilter());
        assertFalse(view.isValid(witch, true));
        witch.db.level = 3;
        assertTrue(view.isValid(witch, true));
        view.level = new Range(-1, 2);
        assertFalse(view.isValid(witch, true));
    }

    @Test
    public void playSetViewFilters() {
        // A new view with no choices has no filter; later choices are cleared with reset.
        PlaySetView view = new PlaySetView();
        PlaySet moon = named(data.play_sets, "Moon Base"), harbor = named(data.play_sets, "Harbor Town");
        assertFalse(view.hasFilter());
        moon.db.is_owned = true;
        // The not-owned state keeps Harbor Town and drops the owned Moon Base.
        view.own_states.add(App.h.getById(filters.own_states, FilterData.OWNDATA_NOT_OWNED));
        assertTrue(view.hasFilter());
        assertFalse(view.isValid(moon, true));
        assertTrue(view.isValid(harbor, true));
        // Once hidden, Harbor Town fails with true but passes with false, even though a not-owned
        // filter is chosen.
        harbor.db.is_hidden = true;
        assertFalse(view.isValid(harbor, true));
        assertTrue(view.isValid(harbor, false));
        view.reset();
        view.series.add(named(data.play_set_series, "Adventure Sets"));
        assertTrue(view.hasFilter());
        assertTrue(view.isValid(moon, true));
        // A series filter rejects Harbor Town even when false is passed, so the hidden-item flag
        // does not let items past other filters.
        assertFalse(view.isValid(harbor, false));
    }

    @Test
    public void powerDiscViewFilters() {
        PowerDiscView view = new PowerDiscView();
        PowerDisc boost = named(data.power_discs, "Comet Boost"), shield = named(data.power_discs, "Tide Shield");
        PowerDisc path = named(data.power_discs, "Forest Path"), flag = named(data.power_discs, "Harbor Flag");
        // The default power disc own states come from a separate list, own_state_power_discs, and
        // they do not count as a filter.
        view.own_states.addAll(filters.getOwnStatesWithoutHiddenForPD());
        assertFalse(view.hasFilter());
        view.own_states.clear();
        view.own_states.add(App.h.getById(filters.own_state_power_discs, FilterData.OWNDATA_OWNED_MORE_THEN_ONE));
        assertTrue(view.hasFilter());
        boost.db.is_owned = true;
        // The more-than-one state needs a count of at least 2: an owned disc with a count of 1
        // fails, and with a count of 2 it passes.
        boost.db.count = 1;
        assertFalse(view.isValid(boost, true));
        boost.db.count = 2;
        assertTrue(view.isValid(boost, true));
        view.reset();
        // Rarity types come from FilterData, while power_disc_types below come from the catalogue;
        // the two are separate filters. Adding the regular type lets Harbor Flag pass as well.
        view.types.add(App.h.getById(filters.power_disc_types, FilterData.POWER_DISC_TYPE_RARE));
        assertTrue(view.isValid(shield, true));
        assertFalse(view.isValid(path, true));
        view.types.add(App.h.getById(filters.power_disc_types, FilterData.POWER_DISC_TYPE_REGULAR));
        assertTrue(view.isValid(flag, true));
        view.reset();
        view.power_disc_types.add(named(data.power_disc_types, "Hex Disc"));
        assertTrue(view.isValid(path, true));
        assertFalse(view.isValid(boost, true));
        view.reset();
        view.series.add(named(data.power_disc_series, "Disc Series Two"));
        assertTrue(view.isValid(named(data.power_discs, "Moon Glow"), true));
        assertFalse(view.isValid(shield, true));
        view.reset();
        // The universe filter checks each disc's universe: Harbor Flag passes and Forest Path
        // fails.
        view.universes.add(named(data.universes, "Sea Realm"));
        assertTrue(view.hasFilter());
        assertTrue(view.isValid(flag, true));
        assertFalse(view.isValid(path, true));
    }

    @Test
    public void toyBoxGameViewFilters() {
        ToyBoxGameView view = new ToyBoxGameView();
        ToyBoxGame rally = named(data.toy_box_games, "Moon Kart Rally"), drop = named(data.toy_box_games, "Block Drop");
        assertFalse(view.hasFilter());
        // The owned state keeps only discs marked owned, so the owned Block Drop passes and Moon
        // Kart Rally fails.
        view.own_states.add(App.h.getById(filters.own_states, FilterData.OWNDATA_OWNED));
        drop.db.is_owned = true;
        assertTrue(view.hasFilter());
        assertTrue(view.isValid(drop, true));
        assertFalse(view.isValid(rally, true));
        view.reset();
        view.types.add(named(data.toy_box_game_types, "Racing"));
        assertTrue(view.isValid(rally, true));
        assertFalse(view.isValid(drop, true));
        view.reset();
        // The series filter passes Block Drop and rejects Moon Kart Rally, and turns hasFilter on
        // by itself.
        view.series.add(named(data.toy_box_game_series, "Community Builds"));
        assertTrue(view.hasFilter());
        assertTrue(view.isValid(drop, true));
        assertFalse(view.isValid(rally, true));
    }

    @Test
    public void adventureViewFilters() {
        AdventureView view = new AdventureView();
        Adventure lesson = named(data.adventures, "Basic Flight Lesson"), race = named(data.adventures, "Comet Race");
        Adventure rescue = named(data.adventures, "Harbor Rescue"), hunt = named(data.adventures, "Forest Hunt");
        assertFalse(view.hasFilter());
        // The character-owned filter looks at the characters each adventure uses: owning Maple Fox
        // lets Forest Hunt pass, while Comet Race and the lesson fail.
        named(data.characters, "Maple Fox").db.is_owned = true;
        view.character_own_state.add(App.h.getById(filters.adventure_character_states, FilterData.ADVENTURE_TYPE_CHARACTER_OWNED));
        assertTrue(view.hasFilter());
        assertTrue(view.isValid(hunt));
        assertFalse(view.isValid(race));
        assertFalse(view.isValid(lesson));
        view.reset();

        // Medals nest: gold done means silver and bronze are done too.
        race.db.is_gold_completed = race.db.is_silver_completed = race.db.is_bronze_completed = true;
        rescue.db.is_silver_completed = rescue.db.is_bronze_completed = true;
        hunt.db.is_bronze_completed = true;
        // Finished gold keeps Comet Race, which has all three medals, and drops Harbor Rescue,
        // which stops at silver.
        view.challenges_finished.add(App.h.getById(filters.challenge_types, FilterData.CHALLENGE_GOLD));
        assertTrue(view.isValid(race));
        assertFalse(view.isValid(rescue));
        view.challenges_finished.clear();
        // Finished silver keeps Harbor Rescue but drops Comet Race, so a finished filter matches
        // the best medal reached, not that medal or better.
        view.challenges_finished.add(App.h.getById(filters.challenge_types, FilterData.CHALLENGE_SILVER));
        assertTrue(view.isValid(rescue));
        assertFalse(view.isValid(race));
        assertFalse(view.isValid(lesson));
        view.reset();
        // Open silver keeps Forest Hunt, which has only bronze, and drops Comet Race, which has
        // silver; the lesson fails as well.
        view.challenges_open.add(App.h.getById(filters.challenge_types, FilterData.CHALLENGE_SILVER));
        assertTrue(view.hasFilter());
        assertTrue(view.isValid(hunt));
        assertFalse(view.isValid(lesson));
        assertFalse(view.isValid(race));
    }

    @Test
    public void sortModes() {
        named(data.characters, "Maple Fox").db.is_owned = true;
        named(data.characters, "Tide Witch").db.is_owned = true;
        named(data.characters, "Pebble Golem").db.is_wishlist = true;
        // Each mode sorts a copy, and a stable sort keeps catalogue order among ties. Name is
        // plain alphabetical; the modes below group items first and then sort by name inside each
        // group.
        assertEquals("Captain Comet, Crystal Comet, Crystal Mariner, Harbor Hank, Maple Fox, Nova Knight, Pebble Golem, Tide Witch", sorted(data.characters, (x, y) -> App.h.compareTo(x, y, SortCharactersBy.Name)));
        assertEquals("Captain Comet, Nova Knight, Crystal Comet, Harbor Hank, Tide Witch, Crystal Mariner, Maple Fox, Pebble Golem", sorted(data.characters, (x, y) -> App.h.compareTo(x, y, SortCharactersBy.Number_Name)));
        // Owned_Name puts the two owned characters first, then the rest by name;
        // Owned_Wishlist_Name then puts the wishlist character Pebble Golem between the owned ones
        // and the rest.
        assertEquals("Maple Fox, Tide Witch, Captain Comet, Crystal Comet, Crystal Mariner, Harbor Hank, Nova Knight, Pebble Golem", sorted(data.characters, (x, y) -> App.h.compareTo(x, y, SortCharactersBy.Owned_Name)));
        assertEquals("Maple Fox, Tide Witch, Pebble Golem, Captain Comet, Crystal Comet, Crystal Mariner, Harbor Hank, Nova Knight", sorted(data.characters, (x, y) -> App.h.compareTo(x, y, SortCharactersBy.Owned_Wishlist_Name)));
        assertEquals("Crystal Mariner, Harbor Hank, Tide Witch, Captain Comet, Crystal Comet, Nova Knight, Maple Fox, Pebble Golem", sorted(data.characters, (x, y) -> App.h.compareTo(x, y, SortCharactersBy.PlaySet_Name)));
        assertEquals("Maple Fox, Pebble Golem, Crystal Mariner, Harbor Hank, Tide Witch, Captain Comet, Crystal Comet, Nova Knight", sorted(data.characters, (x, y) -> App.h.compareTo(x, y, SortCharactersBy.Game_Name)));
        assertEquals("Maple Fox, Pebble Golem, Crystal Mariner, Harbor Hank, Tide Witch, Captain Comet, Crystal Comet, Nova Knight", sorted(data.characters, (x, y) -> App.h.compareTo(x, y, SortCharactersBy.Serie_PlaySet_Name)));

        named(data.play_sets, "Harbor Town").db.is_wishlist = true;
        assertEquals("Moon Base, Harbor Town", sorted(data.play_sets, (x, y) -> App.h.compareTo(x, y, SortPlaySetsBy.Serie_Name)));
        assertEquals("Harbor Town, Moon Base", sorted(data.play_sets, (x, y) -> App.h.compareTo(x, y, SortPlaySetsBy.Name)));
        assertEquals("Moon Base, Harbor Town", sorted(data.play_sets, (x, y) -> App.h.compareTo(x, y, SortPlaySetsBy.Number_Name)));
        // Only Harbor Town's wishlist flag is set at this point, so it comes first; Moon Base
        // becomes owned only on the next line, which then puts it first under Owned_Name.
        assertEquals("Harbor Town, Moon Base", sorted(data.play_sets, (x, y) -> App.h.compareTo(x, y, SortPlaySetsBy.Owned_Wishlist_Name)));
        named(data.play_sets, "Moon Base").db.is_owned = true;
        assertEquals("Moon Base, Harbor Town", sorted(data.play_sets, (x, y) -> App.h.compareTo(x, y, SortPlaySetsBy.Owned_Name)));

        named(data.power_discs, "Moon Glow").db.is_owned = true;
        named(data.power_discs, "Tide Shield").db.is_wishlist = true;
        assertEquals("Comet Boost, Forest Path, Harbor Flag, Moon Glow, Tide Shield", sorted(data.power_discs, (x, y) -> App.h.compareTo(x, y, SortPowerDiscsBy.Name)));
        assertEquals("Comet Boost, Tide Shield, Forest Path, Harbor Flag, Moon Glow", sorted(data.power_discs, (x, y) -> App.h.compareTo(x, y, SortPowerDiscsBy.Number_Name)));
        assertEquals("Comet Boost, Tide Shield, Moon Glow, Forest Path, Harbor Flag", sorted(data.power_discs, (x, y) -> App.h.compareTo(x, y, SortPowerDiscsBy.Serie_Name)));
        assertEquals("Comet Boost, Tide Shield, Moon Glow, Forest Path, Harbor Flag", sorted(data.power_discs, (x, y) -> App.h.compareTo(x, y, SortPowerDiscsBy.Serie_Number)));
        assertEquals("Moon Glow, Comet Boost, Forest Path, Harbor Flag, Tide Shield", sorted(data.power_discs, (x, y) -> App.h.compareTo(x, y, SortPowerDiscsBy.Owned_Name)));
        // The owned Moon Glow comes first, then the wishlist Tide Shield, then the other discs by
        // name.
        assertEquals("Moon Glow, Tide Shield, Comet Boost, Forest Path, Harbor Flag", sorted(data.power_discs, (x, y) -> App.h.compareTo(x, y, SortPowerDiscsBy.Owned_Wishlist_Name)));

        named(data.toy_box_games, "Harbor Dash").db.is_owned = true;
        named(data.toy_box_games, "Moon Kart Rally").db.is_wishlist = true;
        assertEquals("Block Drop, Harbor Dash, Moon Kart Rally", sorted(data.toy_box_games, (x, y) -> App.h.compareTo(x, y, SortToyBoxGamesBy.Name)));
        assertEquals("Moon Kart Rally, Block Drop, Harbor Dash", sorted(data.toy_box_games, (x, y) -> App.h.compareTo(x, y, SortToyBoxGamesBy.Number_Name)));
        assertEquals("Harbor Dash, Block Drop, Moon Kart Rally", sorted(data.toy_box_games, (x, y) -> App.h.compareTo(x, y, SortToyBoxGamesBy.Owned_Name)));
        // Same grouping for toy box games: the owned Harbor Dash, then the wishlist Moon Kart
        // Rally, then Block Drop.
        assertEquals("Harbor Dash, Moon Kart Rally, Block Drop", sorted(data.toy_box_games, (x, y) -> App.h.compareTo(x, y, SortToyBoxGamesBy.Owned_Wishlist_Name)));

        Adventure race = named(data.adventures, "Comet Race");
        race.db.is_gold_completed = race.db.is_silver_completed = race.db.is_bronze_completed = true;
        named(data.adventures, "Harbor Rescue").db.is_bronze_completed = true;
        assertEquals("Basic Flight Lesson, Comet Race, Forest Hunt, Harbor Rescue", sorted(data.adventures, (x, y) -> App.h.compareTo(x, y, SortAdventuresBy.CharacterNames)));
        // Comet Race, with all three medals, goes last and Harbor Rescue, with only bronze, comes
        // before it, while adventures without medals lead.
        assertEquals("Basic Flight Lesson, Forest Hunt, Harbor Rescue, Comet Race", sorted(data.adventures, (x, y) -> App.h.compareTo(x, y, SortAdventuresBy.OpenGoldSilverBronze_CharacterName)));
        assertEquals("Basic Flight Lesson, Forest Hunt, Harbor Rescue, Comet Race", sorted(data.adventures, (x, y) -> App.h.compareTo(x, y, SortAdventuresBy.OwnedCharacter_CharacterName)));
    }

    @Test
    public void savedViewsReadBackAsWritten() {
        CharacterView character = new CharacterView();
        character.own_states.add(App.h.getById(filters.own_states, FilterData.OWNDATA_HIDDEN));
        character.types.add(data.character_types.get(0));
        character.play_sets.add(PlaySet.getToyBoxOnly());
        character.series.add(data.character_series.get(1));
        character.level = new Range(2, 5);
        character.sort_by = SortCharactersBy.Serie_PlaySet_Name;
        character.view_as = ViewCharactersAs.Grid;
        // Compares the strings rather than the fields, so it checks that parsing the saved form
        // and writing it again gives the same text.
        assertEquals(character.toString(), new CharacterView(character.toString()).toString());
        PlaySetView playSet = new PlaySetView();
        playSet.series.add(data.play_set_series.get(1));
        playSet.sort_by = SortPlaySetsBy.Owned_Name;
        assertEquals(playSet.toString(), new PlaySetView(playSet.toString()).toString());
        PowerDiscView disc = new PowerDiscView();
        disc.own_states.add(App.h.getById(filters.own_state_power_discs, FilterData.OWNDATA_OWNED_MORE_THEN_ONE));
        disc.types.add(filters.power_disc_types.get(0));
        disc.power_disc_types.add(data.power_disc_types.get(1));
        disc.series.add(data.power_disc_series.get(1));
        disc.universes.add(data.universes.get(2));
        disc.sort_by = SortPowerDiscsBy.Serie_Number;
        disc.view_as = ViewPowerDiscsAs.Grid;
        assertEquals(disc.toString(), new PowerDiscView(disc.toString()).toString());
        ToyBoxGameView game = new ToyBoxGameView();
        game.types.add(data.toy_box_game_types.get(1));
        game.series.add(data.toy_box_game_series.get(0));
        game.view_as = ViewToyBoxGamesAs.Grid;
        assertEquals(game.toString(), new ToyBoxGameView(game.toString()).toString());
        AdventureView adventure = new AdventureView();
        // Adventure choices are picked by list position in FilterData rather than by id.
        adventure.character_own_state.add(filters.adventure_character_states.get(2));
        adventure.challenges_open.add(filters.challenge_types.get(0));
        adventure.challenges_finished.add(filters.challenge_types.get(2));
        adventure.sort_by = SortAdventuresBy.OwnedCharacter_CharacterName;
        assertEquals(adventure.toString(), new AdventureView(adventure.toString()).toString());
    }

    @Test
    public void freeHideCapPerListAndNoCapForPro() throws Exception {
        MainActivity a = (MainActivity) StartApp.launch();
        // One stored hidden play set beyond the two in the catalogue, so the cap of 3 can be met.
        PlaysetDb extra = new PlaysetDb(99);
        extra.is_hidden = true;
        App.db.save(extra);
        // sections and caps line up by index; drawer rows 2, 3 and 4 are play sets, power discs
        // and toy box games, in the order the drawer lists them.
        int[] sections = {2, 3, 4};
        int[] caps = {3, 5, 3};
        for (int i = 0; i < sections.length; i++) {
            hideAll(a, sections[i]);
            // The first hide ends at the cap or below it, so no toast appears; the second goes
            // over it and brings up the limit toast with the dialog still showing.
            assertNull(ShadowToast.getTextOfLatestToast());
            hideAll(a, sections[i]);
            assertEquals(App.context.getString(R.string.max_number_of_hidden_reached), ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Dismissing the dialog and clearing the toasts lets the next section start with no
            // latest toast.
            ShadowDialog.getLatestDialog().dismiss();
            ShadowToast.reset();
        }
        // The counts end exactly at each cap, so hiding stops at the limit and the stored extra
        // play set counts toward it.
        assertEquals(3, App.db.getNumberOfHiddenPlaySets());
        assertEquals(5, App.db.getNumberOfHiddenPowerDiscs());
        assertEquals(3, App.db.getNumberOfHiddenToyBoxGames());

        Host.installPro();
        // With the pro package installed, all 8 characters can be hidden, and the list then shows
        // no rows because they are all hidden.
        hideAll(a, 1);
        assertEquals(8, App.db.getNumberOfHiddenCharacters());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** Shows a section, selects every row and hides the selection (select all also takes rows a long press unselects). */
    private static void hideAll(MainActivity a, int section) {
        ListView drawer = (ListView) a.findViewById(android.R.id.list);
        // getChildAt needs the drawer row at that position to be laid out, or null is passed as
        // the clicked view.
        drawer.performItemClick(drawer.getChildAt(section), section, section);
        Host.idle();
        ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(0).performLongClick();
        a.findViewById(R.id.menu_select_all).performClick();
        shadowOf(a).clickMenuItem(R.id.menu_selected_mark_hide);
        Host.idle();
    }

    private static <T extends DINameObject> T named(List<T> items, String name) {
        for (T item : items)
            if (item.name.equals(name))
                return item;
        // A name missing from the catalogue fails the test with that name instead of returning
        // null.
        throw new AssertionError(name);
    }

    private static <T extends DINameObject> String sorted(List<T> items, Comparator<T> by) {
        // Sorting a copy leaves the shared catalogue lists in their order for later checks.
        List<T> copy = new ArrayList<>(items);
        Collections.sort(copy, by);
        StringBuilder names = new StringBuilder();
        for (T item : copy)
            names.append(names.length() > 0 ? ", " : "").append(item.name);
        return names.toString();
    }
}
