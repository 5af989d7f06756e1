/*
 * Declares Dropbox key fields and two public integer codes: 909 for restore and 808 for backup.
 */
package com.eltedex.mydisneyinfinitycollection.Cloud;

public class DropboxHelper {

    private static String AppKey = "YOUR_DROPBOX_APP_KEY";
    private static String SecretKey = "YOUR_DROPBOX_APP_SECRET";
    public static int DropboxRestore_CallbackCode = 909;
    public static int DropboxBackup_CallbackCode = 808;
}
