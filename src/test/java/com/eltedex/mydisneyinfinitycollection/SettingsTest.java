/*
 * Exercises the settings screen and its effects on the main screen. openSettings takes the intent
 * that MainActivity starts, pauses main and builds SettingsActivity from that intent, while leave
 * finishes settings and resumes main. Backup, restore and file listing finish asynchronously, so
 * confirm and openRestoreList poll with Host.waitFor for a new toast or dialog instead of only
 * idling. Storage access is granted or denied through the shadow application, and permission
 * results are delivered by calling onRequestPermissionsResult directly with the screen's request
 * codes.
 */
package com.eltedex.mydisneyinfinitycollection;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CharacterDb;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.BrowserActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.CharacterDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.SettingsActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.GoPremiumDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The same pair of storage permissions is granted, denied and passed back in the permission
     * results.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        StartApp.host();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        Host.idle();
    }

    /** Opens the settings screen from the drawer entry; the main screen pauses behind it. */
    static SettingsActivity openSettings(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.action_settings).performClick();
        Host.idle();
        // Robolectric records the started intent instead of launching the activity, so the
        // settings screen is built from that intent here.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Pausing main mirrors settings coming to the front, and the resume in leave pairs with
        // it.
        main.pause();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().visible().get();
    }

    /** Leaves settings and brings the main screen back. */
    static void leave(SettingsActivity settings, ActivityController<MainActivity> main) {
        settings.finish();
        // Resuming main gives it the chance to pick up changed settings and data before the test
        // reads it.
        main.resume();
        Host.idle();
    }

    static void grantStorage(SettingsActivity settings) {
        shadowOf(settings.getApplication()).grantPermissions(STORAGE);
    }

    /** Taps Backup, types the name and confirms; returns the toast. */
    static String backup(SettingsActivity settings, String name) throws Exception {
        settings.findViewById(R.id.layout_backup).performClick();
        Host.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit1)).setText(name);
        return confirm(dialog);
    }

    /** Presses the dialog's positive button and waits for the toast that ends the job. */
    static String confirm(AlertDialog dialog) throws Exception {
        // Counting toasts first keeps an older toast from being taken as the end of this job.
        int toasts = ShadowToast.shownToastCount();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the restore list and waits for it: the files are listed on a background thread. */
    static ListView openRestoreList(SettingsActivity settings) throws Exception {
        // Keeping the previous dialog lets the wait detect when a new one appears.
        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.layout_restore).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
    }

    /** Picks the file in the restore list and confirms; returns the toast. */
    static String restore(SettingsActivity settings, String fileName) throws Exception {
        ListView files = openRestoreList(settings);
        // Every list entry equal to the file name is clicked. If none matches, the confirm below
        // acts on whatever alert dialog opened last.
        for (int i = 0; i < files.getCount(); i++)
            if (files.getItemAtPosition(i).equals(fileName))
                shadowOf(files).performItemClick(i);
        Host.idle();
        return confirm(ShadowAlertDialog.getLatestAlertDialog());
    }

    static void own(int index, boolean owned) {
        // Writes the owned flag straight into the stored row, without going through the UI.
        CharacterDb db = Data.getInstance().characters.get(index).db;
        db.is_owned = owned;
        App.db.save(db);
    }

    static String subtitle(ActivityController<MainActivity> main) {
        // toString() throws if the subtitle is null.
        return main.get().getSupportActionBar().getSubtitle().toString();
    }

    @Test
    public void togglesAreStoredAtOnceAndTakeEffect() throws Exception {
        MainActivity activity = main.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        View fab = activity.findViewById(R.id.fab_search);
        list.scrollBy(0, 300);
        Host.idle();
        // By default the floating button stays visible while the list scrolls.
        assertEquals(View.VISIBLE, fab.getVisibility());
        list.scrollBy(0, -300);
        activity.findViewById(R.id.powered_by).performClick();
        // By default the powered-by link opens the in-app BrowserActivity.
        assertEquals(BrowserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        Host.idle();
        // By default, pressing back asks before exiting.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        SettingsActivity settings = openSettings(main);
        // Each click flips a checkbox away from its default. The values are read back before
        // leaving, which shows they are stored at once.
        for (int id : new int[]{R.id.check_ask_exit, R.id.check_use_external_browser, R.id.check_hide_fab_on_scroll})
            settings.findViewById(id).performClick();
        assertFalse(AppSettings.getBoolean("ASK_EXIT", true));
        assertTrue(AppSettings.getBoolean("USE_EXTERNAL_BROWSER", false));
        assertTrue(AppSettings.getBoolean("HIDE_FAB_ON_SCROLL", false));
        leave(settings, main);

        list.scrollBy(0, 300);
        Host.idle();
        // With the new setting, the button hides on scrolling down and comes back on scrolling up.
        assertEquals(View.GONE, fab.getVisibility());
        list.scrollBy(0, -300);
        Host.idle();
        assertEquals(View.VISIBLE, fab.getVisibility());
        activity.findViewById(R.id.powered_by).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // With the external browser setting, the link becomes an implicit VIEW intent with no
        // component.
        assertNull(link.getComponent());
        activity.onBackPressed();
        // With the exit prompt switched off, back finishes the activity directly.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowsShowVersionAndNotesAndHandOff() throws Exception {
        SettingsActivity settings = openSettings(main);
        // Shows the version name followed by the version code in brackets.
        assertEquals("1.0 (1)", ((TextView) settings.findViewById(R.id.text_version)).getText().toString());

        settings.findViewById(R.id.layout_update_notes).performClick();
        Host.idle();
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Updated", shadowOf(notes).getTitle().toString());
        assertTrue(shadowOf(notes).getMessage().toString().contains("What's new"));
        notes.dismiss();

        settings.findViewById(R.id.layout_feedback).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The feedback row starts a chooser that wraps the email intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@devstudio.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Rows and package ids are paired by index. The rate row opens this app's own store page.
        int[] rows = {R.id.layout_rate, R.id.layout_try_ld, R.id.layout_try_mgc, R.id.layout_try_mbgc, R.id.layout_try_json_genie};
        String[] apps = {"com.eltedex.mydisneyinfinitycollection", "com.eltedex.mycollection.dimensions",
                "com.eltedex.mygamecollection", "com.eltedex.myboardgamecollection", "com.eltedex.jsongenie"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals("market://details?id=" + apps[i], shadowOf(settings).getNextStartedActivity().getDataString());
        }

        settings.findViewById(R.id.layout_support).performClick();
        Host.idle();
        // The support row shows GoPremiumDialog under the tag "dialog".
        assertTrue(settings.getFragmentManager().findFragmentByTag("dialog") instanceof GoPremiumDialog);

        Host.installPro();
        // A settings screen opened after pro is installed hides the support row.
        assertEquals(View.GONE, openSettings(main).findViewById(R.id.layout_support).getVisibility());
    }

    @Test
    public void backupAsksForStorageThenWritesANamedFile() throws Exception {
        SettingsActivity settings = openSettings(main);
        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.layout_backup).performClick();
        Host.idle();
        // Without storage access, the first tap only requests the permission.
        assertEquals(SettingsActivity.PERMISSION_CALLBACK_BACKUP, shadowOf(settings).getLastRequestedPermission().requestCode);
        settings.onRequestPermissionsResult(SettingsActivity.PERMISSION_CALLBACK_BACKUP, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Needs permission to access external storage to backup.", ShadowToast.getTextOfLatestToast());
        // After a denial, a toast explains why and no backup dialog opens, so the latest dialog is
        // unchanged.
        assertEquals(before, ShadowDialog.getLatestDialog());

        grantStorage(settings);
        settings.onRequestPermissionsResult(SettingsActivity.PERMISSION_CALLBACK_BACKUP, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        Host.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String name = ((EditText) dialog.findViewById(R.id.edit1)).getText().toString();
        // The suggested name is a timestamp of eight digits, an underscore and six digits.
        assertTrue(name, name.matches("\\d{8}_\\d{6}"));
        assertEquals("Backup created", confirm(dialog));
        // With an empty name, getBackupLocation gives the backup folder.
        File folder = new File(Helper.getBackupLocation(settings, ""));
        String xml = new String(Files.readAllBytes(new File(folder, name + ".xml").toPath()), "UTF-8");
        // The file must contain a tag for each of the eight collection kinds.
        for (String kind : new String[]{"Adventures", "Characters", "GoldenMissions", "Playsets", "PowerDiscs", "Capsules", "Vaults", "ToyBoxGames"})
            assertTrue(kind, xml.contains("<" + kind));

        assertEquals("Invalid file name", backup(settings, ""));
        // The empty name is rejected and nothing is written, so the folder still holds only the
        // first file.
        assertEquals(Arrays.asList(name + ".xml"), Arrays.asList(folder.list()));
    }

    @Test
    public void restoreListsBackupsNewestFirstAndReplacesTheCollection() throws Exception {
        SettingsActivity settings = openSettings(main);
        grantStorage(settings);
        // The first backup has character 0 owned, and the second has characters 1 and 2 owned
        // instead.
        own(0, true);
        backup(settings, "20200101_000000");
        own(0, false);
        own(1, true);
        own(2, true);
        backup(settings, "20210101_000000");

        // With storage denied, the restore tap requests permission under the restore code.
        // Granting it and delivering the result then opens the list.
        shadowOf(settings.getApplication()).denyPermissions(STORAGE);
        settings.findViewById(R.id.layout_restore).performClick();
        assertEquals(SettingsActivity.PERMISSION_CALLBACK_RESTORE, shadowOf(settings).getLastRequestedPermission().requestCode);
        grantStorage(settings);
        settings.onRequestPermissionsResult(SettingsActivity.PERMISSION_CALLBACK_RESTORE, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.list) != null);
        ListView files = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // The later backup is listed first.
        assertEquals("20210101_000000.xml", files.getItemAtPosition(0));
        assertEquals("20200101_000000.xml", files.getItemAtPosition(1));
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals("Collection restored", restore(settings, "20200101_000000.xml"));
        leave(settings, main);
        // Restoring the older backup replaces the owned flags. After main resumes, only character
        // 0 is owned, hence "1/8".
        assertEquals("1/8 Characters", subtitle(main));
        assertTrue(Data.getInstance().characters.get(0).db.is_owned);
        assertFalse(Data.getInstance().characters.get(1).db.is_owned);

        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        // Tapping the first row opens its detail screen, passing the character's id as an extra.
        assertEquals(Data.getInstance().characters.get(0).getId(), detail.getIntExtra("id", 0));
        CharacterDetailActivity screen = Robolectric.buildActivity(CharacterDetailActivity.class, detail).setup().get();
        // The detail screen reads the restored flag too.
        assertTrue(((CheckBox) screen.findViewById(R.id.check_owned)).isChecked());
    }

    @Test
    public void dropboxRowAsksFreeUsersToGoPremiumAndLinksNothing() throws Exception {
        SettingsActivity settings = openSettings(main);
        grantStorage(settings);
        settings.findViewById(R.id.layout_backup).performClick();
        Host.idle();
        Dialog backup = ShadowDialog.getLatestDialog();
        // The backup dialog marks the cloud option as a pro feature for free users.
        assertEquals(View.VISIBLE, backup.findViewById(R.id.text_pro_feature).getVisibility());
        backup.findViewById(R.id.layout_dropbox).performClick();
        Host.idle();
        // On a free install the cloud row opens the premium dialog.
        assertTrue(settings.getFragmentManager().findFragmentByTag("dialog") instanceof GoPremiumDialog);
        ((GoPremiumDialog) settings.getFragmentManager().findFragmentByTag("dialog")).dismiss();
        backup.dismiss();
        Host.idle();

        openRestoreList(settings);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dropbox).performClick();
        Host.idle();
        assertTrue(settings.getFragmentManager().findFragmentByTag("dialog") instanceof GoPremiumDialog);
        // The restore list's cloud row also opens the premium dialog, and no "DropboxPersistent"
        // value is stored in the activity's preferences.
        assertNull(settings.getPreferences(0).getString("DropboxPersistent", null));
    }
}
