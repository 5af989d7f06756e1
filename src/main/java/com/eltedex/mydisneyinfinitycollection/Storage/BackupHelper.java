/*
 * Holds the backup and restore flow for the collection, both its dialogs and its XML work.
 * showBackupDialog and showRestoreDialog pick a file and start BackupTask or RestoreTask, which
 * run backup and restore. backup writes every record to one XML file and uploads it when Dropbox
 * is linked; restore reads such a file from Dropbox or local storage, rebuilds the records and
 * replaces the database contents. The current Dropbox link state, read fresh from CloudRailHelper
 * at each step, decides which storage is used, and setDropboxClick lets the user link or unlink
 * from inside either dialog.
 */
package com.eltedex.mydisneyinfinitycollection.Storage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Cloud.CloudRailHelper;
import com.eltedex.mydisneyinfinitycollection.Cloud.DropboxHelper;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.AdventureDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CapsuleDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CharacterDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.GoldenMissionDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PlaysetDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PowerDiscDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.ToyBoxGameDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.VaultDb;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.Tasks.BackupTask;
import com.eltedex.mydisneyinfinitycollection.Tasks.RestoreTask;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.RestoreListAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.GoPremiumDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BackupHelper {

    /**
     * Syncs the Dropbox row of a backup or restore dialog with the current link state: label text,
     * background selector and the visibility of the pro-feature hint.
     */
    private static void setViewDropboxLinked(View view, Activity activity) {
        boolean linked = CloudRailHelper.getInstance().hasLink(activity, CloudRailHelper.CloudStorageType.Dropbox);
        ((TextView) view.findViewById(android.R.id.text1)).setText(linked ? App.context.getString(R.string.linked_to_dropbox) : App.context.getString(R.string.click_to_link_dropbox));
        view.findViewById(R.id.layout_dropbox).setBackgroundResource(linked ? R.drawable.backup_dropbox_link_selector_linked : R.drawable.backup_dropbox_link_selector_not_linked);
        // The hint shows only without the pro app, and tapping it opens the upgrade dialog.
        view.findViewById(R.id.text_pro_feature).setVisibility(App.isProInstalled() ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.text_pro_feature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GoPremiumDialog().show(activity.getFragmentManager().beginTransaction(), "dialog");
            }
        });
    }

    /**
     * Wires the Dropbox row of a dialog. Without pro it offers the upgrade. When linked, it asks
     * to unlink. Otherwise it starts login and closes the dialog. callbackCode only matters after
     * unlinking, where the restore code reopens the restore list.
     */
    public static void setDropboxClick(final Activity activity, final View view, final Dialog parentDialog, final int callbackCode) {
        view.findViewById(R.id.layout_dropbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!App.isProInstalled()) {
                    GoPremiumDialog goPremiumDialog = new GoPremiumDialog();
                    goPremiumDialog.show(activity.getFragmentManager().beginTransaction(), "dialog");
                } else if (CloudRailHelper.getInstance().hasLink(activity, CloudRailHelper.CloudStorageType.Dropbox)) {
                    new AlertDialog.Builder(activity)
                            .setTitle(App.context.getString(R.string.remove_link))
                            .setMessage(App.context.getString(R.string.are_you_sure_remove_link_dropbox))
                            .setNegativeButton(App.context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(App.context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Logout runs on a worker thread, and the view updates go back
                                    // through runOnUiThread, because Android views may only be
                                    // touched on the UI thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CloudRailHelper.getInstance().logout(activity, CloudRailHelper.CloudStorageType.Dropbox);
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setViewDropboxLinked(v, activity);
                                                    parentDialog.dismiss();
                                                    // Reopening the restore dialog rebuilds the file
                                                    // list, which now comes from local storage because
                                                    // the link is gone.
                                                    if (callbackCode == DropboxHelper.DropboxRestore_CallbackCode)
                                                        showRestoreDialog(activity);
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            }).show();
                } else {
                    // Login starts in the background, and the parent dialog closes at once without
                    // waiting for the result, so a later dialog reads the new link state.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CloudRailHelper.getInstance().login(activity, CloudRailHelper.CloudStorageType.Dropbox);
                        }
                    }).start();
                    parentDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the list of backup files on a worker thread, because the Dropbox listing may hit the
     * network. It then shows a picker on the UI thread; choosing an entry and confirming starts a
     * RestoreTask.
     */
    public static void showRestoreDialog(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> items;
                // Unlinked: the list is the plain file names in the local backup directory.
                // Linked: the names come from Dropbox.
                if (!CloudRailHelper.getInstance().hasLink(activity, CloudRailHelper.CloudStorageType.Dropbox)) {
                    items = new ArrayList<String>();
                    File directory = new File(Helper.getBackupLocation(activity, ""));
                    File[] files = directory.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        items.add(files[i].getName());
                    }
                } else {
                    items = CloudRailHelper.getInstance().getFilesAsStringList(activity, CloudRailHelper.CloudStorageType.Dropbox);
                }

                // Reversed natural order. Names that start with the default yyyyMMdd_HHmmss stamp
                // order from year down to second, so the newest backup comes first.
                Collections.sort(items, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return b.compareTo(a);
                    }
                });

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View view = activity.getLayoutInflater().inflate(R.layout.dialog_restore, null);

                        final Dialog dialogRestore = new AlertDialog.Builder(activity)
                                .setTitle(App.context.getString(R.string.select_backup_file))
                                .setView(view)
                                .setNegativeButton(App.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();

                        ListView listView = (ListView) view.findViewById(android.R.id.list);
                        listView.setAdapter(new RestoreListAdapter(activity, items));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The adapter shows this same sorted list, so the clicked position
                                // picks the matching name.
                                final String restoreFile = items.get(position);

                                new AlertDialog.Builder(activity)
                                        .setTitle(App.context.getString(R.string.restore_question))
                                        .setMessage(App.context.getString(R.string.are_you_sure_replace_current_collection))
                                        .setNegativeButton(App.context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton(App.context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialogRestore.dismiss();
                                                ProgressDialog progressDialog = ProgressDialog.show(activity, "", App.context.getString(R.string.restoring_data_wait), true);
                                                // A Dropbox entry is passed as its bare name, which
                                                // restore then looks up on Dropbox. A local entry is
                                                // first expanded to a full path in the backup
                                                // directory.
                                                if (CloudRailHelper.getInstance().hasLink(activity, CloudRailHelper.CloudStorageType.Dropbox))
                                                    new RestoreTask(activity, restoreFile, progressDialog).execute();
                                                else
                                                    new RestoreTask(activity, Helper.getBackupLocation(activity, restoreFile), progressDialog).execute();
                                            }
                                        })
                                        .show();
                            }
                        });

                        // Passing dialogRestore lets an unlink or link action close this picker
                        // before it is rebuilt or replaced.
                        setDropboxClick(activity, view, dialogRestore, DropboxHelper.DropboxRestore_CallbackCode);
                        setViewDropboxLinked(view, activity);

                        dialogRestore.show();
                    }
                });
            }
        }).start();
    }

    /**
     * Restores the collection from an XML backup. file is a Dropbox name while Dropbox is linked
     * and a local path otherwise. The method returns true only after the tables are cleared and
     * every record is inserted, and false after any caught parse, I/O or database failure.
     */
    public static Boolean restore(Activity activity, String file) {

        Log.v("restore", "restore @ " + file);

        try {
            ArrayList<AdventureDb> adventures = new ArrayList<AdventureDb>();
            ArrayList<CharacterDb> characters = new ArrayList<CharacterDb>();
            ArrayList<GoldenMissionDb> goldenMissions = new ArrayList<GoldenMissionDb>();
            ArrayList<PlaysetDb> playsets = new ArrayList<PlaysetDb>();
            ArrayList<PowerDiscDb> powerDiscs = new ArrayList<PowerDiscDb>();
            ArrayList<CapsuleDb> capsules = new ArrayList<CapsuleDb>();
            ArrayList<VaultDb> vaults = new ArrayList<VaultDb>();
            ArrayList<ToyBoxGameDb> toyBoxGames = new ArrayList<ToyBoxGameDb>();

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // Never load external entities referenced by a backup file
            dBuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc;

            // The link state is checked again here, so it must match the state used when file was
            // chosen. Otherwise a Dropbox name would be opened as a local path, or the reverse.
            if (CloudRailHelper.getInstance().hasLink(activity, CloudRailHelper.CloudStorageType.Dropbox)) {
                try (InputStream is = CloudRailHelper.getInstance().getFile(file, CloudRailHelper.CloudStorageType.Dropbox)) {
                    // try-with-resources closes the Dropbox stream once parsing ends, even when
                    // parse throws.
                    doc = dBuilder.parse(is);
                }
            } else
                doc = dBuilder.parse(new File(file));

            // Merges adjacent text nodes, so the record constructors see each value as one text
            // child.
            doc.getDocumentElement().normalize();

            // getElementsByTagName matches exact names anywhere in the tree, in document order, so
            // "Adventure" finds the records but not their "Adventures" container. A file with no
            // such tags gives an empty list and no inserts.
            NodeList nList = doc.getElementsByTagName("Adventure");
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);
                adventures.add(new AdventureDb((Element) nNode));
            }

            nList = doc.getElementsByTagName("Character");
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);
                characters.add(new CharacterDb((Element) nNode));
            }

            nList = doc.getElementsByTagName("GoldenMission");
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);
                goldenMissions.add(new GoldenMissionDb((Element) nNode));
            }

            nList = doc.getElementsByTagName("Playset");
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);
                playsets.add(new PlaysetDb((Element) nNode));
            }

            nList = doc.getElementsByTagName("PowerDisc");
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);
                powerDiscs.add(new PowerDiscDb((Element) nNode));
            }

            nList = doc.getElementsByTagName("Capsule");
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);
                capsules.add(new CapsuleDb((Element) nNode));
            }

            nList = doc.getElementsByTagName("Vault");
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);
                vaults.add(new VaultDb((Element) nNode));
            }

            nList = doc.getElementsByTagName("ToyBoxGame");
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);
                toyBoxGames.add(new ToyBoxGameDb((Element) nNode));
            }

            // The whole file is parsed into memory before anything is cleared, so a malformed
            // backup leaves the current collection untouched.
            try {
                App.db.clearData();

                // Insert order follows the element order that backup writes.
                App.db.insert(adventures);
                App.db.insert(characters);
                App.db.insert(goldenMissions);
                App.db.insert(playsets);
                App.db.insert(powerDiscs);
                App.db.insert(capsules);
                App.db.insert(vaults);
                App.db.insert(toyBoxGames);

                return true;
            } catch (SQLException e) {
                Log.e("restore", "restore failed: " + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Asks for a backup name, filled in with the current timestamp, and on confirm starts a
     * BackupTask that writes name + ".xml" into the backup location. The same Dropbox row as in
     * the restore dialog is wired in.
     */
    public static void showBackupDialog(final Activity activity) {

        // The default name uses the device's local time. Its fixed-width fields make names sort by
        // time, which the restore list depends on.
        final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        final Date date = new Date();

        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_backup, null);
        ((EditText) view.findViewById(R.id.edit1)).setText(dateFormat.format(date));

        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(App.context.getString(R.string.backup))
                .setView(view)
                .setPositiveButton(App.context.getString(R.string.backup), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String backupName = ((EditText) view.findViewById(R.id.edit1)).getText().toString();
                        // An empty name shows a toast and starts no backup.
                        if (backupName != null && !backupName.isEmpty()) {
                            dialog.dismiss();
                            ProgressDialog progressDialog = ProgressDialog.show(activity, "", App.context.getString(R.string.creating_backup_wait), true);
                            // For example, the name "mine" becomes "mine.xml" in the local backup
                            // directory; backup also uploads it under that file name when linked.
                            String file = Helper.getBackupLocation(activity, backupName + ".xml");
                            new BackupTask(activity, file, progressDialog).execute();
                        } else {
                            Toast.makeText(activity, App.context.getString(R.string.invalid_filename), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(App.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        // Passing the backup callback code means unlinking from here does not open the restore
        // dialog.
        BackupHelper.setDropboxClick(activity, view, dialog, DropboxHelper.DropboxBackup_CallbackCode);
        BackupHelper.setViewDropboxLinked(view, activity);

        // The keyboard opens with the dialog, so the name field can be edited at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Writes every stored record to an XML file at the local path file, then uploads it to Dropbox
     * if linked. Returns true once the file is written and any upload call has returned, and false
     * after any caught exception.
     */
    public static Boolean backup(Activity activity, String file) {
        Log.v("backup", "backup @ " + file);
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();

        try {
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            Document doc = docBuilder.newDocument();
            // Layout: one "data" root, one plural container per type, one singular element per
            // record; restore searches for the singular names.
            Element rootElement = doc.createElement("data");
            doc.appendChild(rootElement);

            Element dataRootElement = doc.createElement("Adventures");
            rootElement.appendChild(dataRootElement);
            // Each record fills its own element through ToXml, which takes the document so it can
            // create child nodes.
            for (AdventureDb db : App.db.getAll(AdventureDb.class))
                dataRootElement.appendChild(db.ToXml(doc.createElement("Adventure"), doc));

            dataRootElement = doc.createElement("Characters");
            rootElement.appendChild(dataRootElement);
            for (CharacterDb db : App.db.getAll(CharacterDb.class))
                dataRootElement.appendChild(db.ToXml(doc.createElement("Character"), doc));

            dataRootElement = doc.createElement("GoldenMissions");
            rootElement.appendChild(dataRootElement);
            for (GoldenMissionDb db : App.db.getAll(GoldenMissionDb.class))
                dataRootElement.appendChild(db.ToXml(doc.createElement("GoldenMission"), doc));

            dataRootElement = doc.createElement("Playsets");
            rootElement.appendChild(dataRootElement);
            for (PlaysetDb db : App.db.getAll(PlaysetDb.class))
                dataRootElement.appendChild(db.ToXml(doc.createElement("Playset"), doc));

            dataRootElement = doc.createElement("PowerDiscs");
            rootElement.appendChild(dataRootElement);
            for (PowerDiscDb db : App.db.getAll(PowerDiscDb.class))
                dataRootElement.appendChild(db.ToXml(doc.createElement("PowerDisc"), doc));

            dataRootElement = doc.createElement("Capsules");
            rootElement.appendChild(dataRootElement);
            for (CapsuleDb db : App.db.getAll(CapsuleDb.class))
                dataRootElement.appendChild(db.ToXml(doc.createElement("Capsule"), doc));

            dataRootElement = doc.createElement("Vaults");
            rootElement.appendChild(dataRootElement);
            for (VaultDb db : App.db.getAll(VaultDb.class))
                dataRootElement.appendChild(db.ToXml(doc.createElement("Vault"), doc));

            dataRootElement = doc.createElement("ToyBoxGames");
            rootElement.appendChild(dataRootElement);
            for (ToyBoxGameDb db : App.db.getAll(ToyBoxGameDb.class))
                dataRootElement.appendChild(db.ToXml(doc.createElement("ToyBoxGame"), doc));

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // A Transformer built with no stylesheet copies the DOM unchanged into the output
            // file.
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(new File(file));
            transformer.transform(source, result);

            // The upload uses the local file's name, so a later Dropbox restore lists it under
            // that name.
            if (CloudRailHelper.getInstance().hasLink(activity, CloudRailHelper.CloudStorageType.Dropbox))
                CloudRailHelper.getInstance().saveFile(file, new File(file).getName(), CloudRailHelper.CloudStorageType.Dropbox);

            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }
}
