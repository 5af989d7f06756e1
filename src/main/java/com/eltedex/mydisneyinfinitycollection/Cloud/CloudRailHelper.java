/*
 * Keeps one CloudRail storage client per storage type and uses it to save a login session in the
 * calling activity's private preferences, and to list, upload, download and delete files in the
 * storage root. Each operation first goes through the synchronized getService, which builds the
 * client once per type and then hands back that same object. hasLink reports whether a saved
 * session string exists. If the client is not built yet, it builds it and restores the session on
 * a background thread through login. login loads that string, or runs the interactive login and
 * saves the new session string.
 */
package com.eltedex.mydisneyinfinitycollection.Cloud;

import android.app.Activity;
import android.content.Context;

import com.cloudrail.si.CloudRail;
import com.cloudrail.si.exceptions.ParseException;
import com.cloudrail.si.interfaces.CloudStorage;
import com.cloudrail.si.services.Dropbox;
import com.cloudrail.si.types.CloudMetaData;
import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class CloudRailHelper {

    /**
     * Created lazily by getInstance; the constructor is public, so other instances can also exist,
     * each with its own client map.
     */
    private static CloudRailHelper instance;

    public static CloudRailHelper getInstance() {
        if (instance == null)
            instance = new CloudRailHelper();
        return instance;
    }

    private static final String CLASS_NAME = "CloudRailHelper";
    /**
     * Filled only by getService. hasLink checks whether a type has an entry, not what it holds, to
     * decide if a session restore is still needed.
     */
    private final HashMap<CloudStorageType, AtomicReference<CloudStorage>> services;

    public CloudRailHelper() {
        services = new HashMap<CloudStorageType, AtomicReference<CloudStorage>>();
        CloudRail.setAppKey("YOUR_CLOUDRAIL_APP_KEY");
    }

    /**
     * Builds the client on the first request for a type and stores it, so later calls share one
     * object and whatever session it has loaded. A type with no switch case would store an empty
     * reference, and this method would return null.
     */
    private synchronized CloudStorage getService(final CloudStorageType service) {
        if (!services.containsKey(service)) {
            final AtomicReference<CloudStorage> result = new AtomicReference<CloudStorage>();
            switch (service) {
                case Dropbox:
                    result.set(new Dropbox(
                            App.context,
                            DropboxAppKey,
                            DropboxSecretKey,
                            "https://www.cloudrailauth.com/auth",
                            "someState"));
                    break;
            }
            services.put(service, result);
        }
        return services.get(service).get();
    }

    /**
     * Linked means a non-empty session string is saved under the type's name plus Persistent, for
     * example DropboxPersistent. Only the saved string is checked, so this can return true before
     * the background restore has finished.
     */
    public synchronized boolean hasLink(final Activity activity, final CloudStorageType service) {

        final String persisted = activity.getPreferences(Context.MODE_PRIVATE)
                .getString(service.toString() + "Persistent", null);

        boolean linked = !Helper.isNullOrEmpty(persisted);

        // Restore the stored session in the background when it is not loaded yet
        if (linked && !services.containsKey(service)) {
            // Made here, under the lock, so a second call before the login runs starts no other.
            getService(service);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    login(activity, service);
                }
            }).start();
        }

        return linked;
    }

    /**
     * Tries the saved session first and returns as soon as it loads. An unreadable string is
     * logged and falls through to a full login, whose new session string replaces the stored one.
     * The method is not synchronized, so it can run on the thread started by hasLink while other
     * calls use the same client.
     */
    public void login(final Activity activity, final CloudStorageType service) {
        Helper.logDebug(CLASS_NAME, "login", "Called - " + service.toString());
        String persisted = activity.getPreferences(Context.MODE_PRIVATE).getString(service.toString() + "Persistent", null);
        CloudStorage cloudStorage = getService(service);

        if (!Helper.isNullOrEmpty(persisted)) {
            try {
                cloudStorage.loadAsString(persisted);
                Helper.logDebug(CLASS_NAME, "login", "Called. StringLoaded");
                return;
            } catch (ParseException e) {
                Helper.logException(CLASS_NAME, e);
            }
        }
        Helper.logDebug(CLASS_NAME, "login", "Called. before login");
        cloudStorage.login();

        Helper.logDebug(CLASS_NAME, "login", "Called. after login");

        Helper.logDebug(CLASS_NAME, "login", "Called. before string save");
        persisted = cloudStorage.saveAsString();
        Helper.logDebug(CLASS_NAME, "login", "Called. after string save");

        Helper.logDebug(CLASS_NAME, "login", "Called. before pref save");
        // commit writes synchronously, so the session is stored by the time login returns.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putString(service.toString() + "Persistent", persisted).commit();
        Helper.logDebug(CLASS_NAME, "login", "Called. after pref save");
    }

    /**
     * The saved session is removed only after the client logs out without throwing. Any exception
     * is logged and leaves the preference in place, so hasLink still reports a link.
     */
    public void logout(final Activity activity, final CloudStorageType service) {
        Helper.logDebug(CLASS_NAME, "logout", "Called - " + service.toString());
        CloudStorage cloudStorage = getService(service);

        try {
            cloudStorage.logout();
            activity.getPreferences(Context.MODE_PRIVATE).edit().remove(service.toString() + "Persistent").commit();
        } catch (Exception ex) {
            Helper.logException(CLASS_NAME, ex);
        }

        Helper.logDebug(CLASS_NAME, "logout", "Ended - " + service.toString());
    }

    /**
     * Strips every slash from each path, so /backup.db becomes backup.db and a nested /a/b would
     * become ab. A null listing gives an empty list.
     */
    public ArrayList<String> getFilesAsStringList(Activity activity, final CloudStorageType service) {
        List<CloudMetaData> files = getFiles(activity, service);
        ArrayList<String> result = new ArrayList<String>();
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                result.add(files.get(i).getPath().replace("/", ""));
            }
        }
        return result;
    }

    public List<CloudMetaData> getFiles(Activity activity, final CloudStorageType service) {

        Helper.logDebug(CLASS_NAME, "getFiles", "Called - " + service.toString());
        CloudStorage cloudStorage = getService(service);

        // Lists only the direct children of the folder given by getFolder, which is the root.
        return cloudStorage.getChildren(getFolder(cloudStorage, service));
    }

    public boolean saveFile(String srcPath, String newName, final CloudStorageType service) {

        Helper.logDebug(CLASS_NAME, "saveFile", "Called - " + service.toString());
        CloudStorage cloudStorage = getService(service);
        // try-with-resources closes the local stream after the upload, whether it succeeds or
        // throws.
        try (InputStream stream = new FileInputStream(srcPath)) {
            File file = new File(srcPath);
            // The size passed to upload is the file's length on disk, read separately from the
            // stream.
            long size = file.length();
            cloudStorage.upload(getFolder(cloudStorage, service) + newName, stream, size, true);
            // False comes only from an IOException, including a missing source file. Other
            // exceptions from upload are not caught and reach the caller.
            return true;
        } catch (IOException e) {
            Helper.logException(CLASS_NAME, e);
        }
        return false;
    }

    public InputStream getFile(String file, final CloudStorageType service) {

        Helper.logDebug(CLASS_NAME, "getFile", "Called - " + service.toString());
        CloudStorage cloudStorage = getService(service);

        // The caller receives the open download stream and must close it.
        InputStream stream = cloudStorage.download(getFolder(cloudStorage, service) + file);

        return stream;
    }

    public boolean deleteFile(String file, final CloudStorageType service) {

        Helper.logDebug(CLASS_NAME, "deleteFile", "Called - " + service.toString());
        CloudStorage cloudStorage = getService(service);

        cloudStorage.delete(getFolder(cloudStorage, service) + file);

        // Returns true whenever delete returns without throwing; no path returns false.
        return true;
    }

    /**
     * Each constant's name is the prefix of its saved-session preference key, so renaming one
     * stops hasLink and login from finding sessions saved under the old name.
     */
    public enum CloudStorageType {
        Dropbox
    }


    /**
     * Always returns a single slash and ignores both arguments. Every remote path is therefore the
     * root plus the file name, for example / plus backup.db gives /backup.db.
     */
    private String getFolder(CloudStorage cloudStorage, final CloudStorageType service) {
        return "/";
    }

    private static String DropboxAppKey = "YOUR_DROPBOX_APP_KEY";
    private static String DropboxSecretKey = "YOUR_DROPBOX_APP_SECRET";
}
