/*
 * Drives backup and restore through the settings screen under Robolectric, then checks what App.db
 * and Data hold after a restore. Each test starts the app and opens settings from the main screen
 * with storage granted. One test round-trips an edited record of each stored kind. The other feeds
 * a truncated file and expects nothing to change.
 */
package com.eltedex.mydisneyinfinitycollection;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySet;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.AdventureDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.Base.DataObject;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CapsuleDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CharacterDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.GoldenMissionDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PlaysetDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PowerDiscDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.ToyBoxGameDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.VaultDb;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    private ActivityController<MainActivity> main;
    private SettingsActivity settings;

    /**
     * The main activity is set up and idled before settings is opened from its controller, and
     * storage is granted before any test writes or reads a backup file.
     */
    @Before
    public void start() throws Exception {
        StartApp.host();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        Host.idle();
        settings = SettingsTest.openSettings(main);
        SettingsTest.grantStorage(settings);
    }

    @Test
    public void roundTripCarriesEveryRecordKind() throws Exception {
        // Edits the first entry of each record kind in memory. moonBase supplies the kinds held by
        // a play set (golden missions, capsules, vaults) as well as its own story flag and
        // crossover 2.
        Data data = Data.getInstance();
        PlaySet moonBase = data.play_sets.get(0);
        data.adventures.get(0).db.is_gold_completed = true;
        data.adventures.get(0).db.notes = "first try";
        data.characters.get(0).db.is_owned = true;
        data.characters.get(0).db.level = 7;
        moonBase.golden_missions.get(0).db.is_completed = true;
        moonBase.db.is_story_completed = true;
        moonBase.db.unlockedCrossover(2, true);
        data.power_discs.get(0).db.count = 3;
        moonBase.capsules.get(0).db.is_found = true;
        moonBase.vaults.get(0).db.is_opened = true;
        data.toy_box_games.get(0).db.is_finished = true;
        // Writes all eight edited records to App.db before the backup is taken, so the file
        // carries these values rather than defaults.
        for (DataObject db : new DataObject[]{data.adventures.get(0).db, data.characters.get(0).db, moonBase.golden_missions.get(0).db,
                moonBase.db, data.power_discs.get(0).db, moonBase.capsules.get(0).db, moonBase.vaults.get(0).db, data.toy_box_games.get(0).db})
            App.db.save(db);
        SettingsTest.backup(settings, "collection");

        // Clears the database and marks one ownership after the backup. The restore must replace
        // both, so the checks below can tell restored values from leftovers.
        App.db.clearData();
        SettingsTest.own(1, true);
        assertEquals("Collection restored", SettingsTest.restore(settings, "collection.xml"));

        AdventureDb adventure = App.db.getAll(AdventureDb.class).get(0);
        assertTrue(adventure.is_gold_completed);
        assertEquals("first try", adventure.notes);
        // Exactly one character row shows that the ownership set after clearing was not merged in.
        // Its level of 7 comes from the backup.
        assertEquals(1, App.db.getAll(CharacterDb.class).size());
        assertEquals(7, App.db.getAll(CharacterDb.class).get(0).level);
        assertTrue(App.db.getAll(GoldenMissionDb.class).get(0).is_completed);
        PlaysetDb playset = App.db.getAll(PlaysetDb.class).get(0);
        assertTrue(playset.is_story_completed && playset.hasCrossoverUnlocked(2));
        assertEquals(3, App.db.getAll(PowerDiscDb.class).get(0).count);
        assertTrue(App.db.getAll(CapsuleDb.class).get(0).is_found);
        assertTrue(App.db.getAll(VaultDb.class).get(0).is_opened);
        assertTrue(App.db.getAll(ToyBoxGameDb.class).get(0).is_finished);

        // Fetches Data again so the checks read what it holds after the restore, not the lists
        // obtained before the database was cleared.
        data = Data.getInstance();
        assertTrue(data.characters.get(0).db.is_owned);
        assertFalse(data.characters.get(1).db.is_owned);
        assertTrue(data.play_sets.get(0).vaults.get(0).db.is_opened);
    }

    @Test
    public void unreadableFileLeavesTheCollectionAsItWas() throws Exception {
        SettingsTest.own(0, true);
        // Writes an XML file cut off after its opening elements, so parsing it cannot succeed.
        Files.write(new File(Helper.getBackupLocation(settings, "broken.xml")).toPath(), "<data><Characters>".getBytes("UTF-8"));

        assertEquals("Restore failed", SettingsTest.restore(settings, "broken.xml"));
        // A failed restore leaves App.databaseReloaded false and the owned character untouched.
        // The list subtitle after leaving settings still counts that character, giving 1/8.
        assertFalse(App.databaseReloaded);
        assertTrue(App.db.getAll(CharacterDb.class).get(0).is_owned);
        SettingsTest.leave(settings, main);
        assertEquals("1/8 Characters", SettingsTest.subtitle(main));
    }
}
