/*
 * Runs a backup on a background thread and reports the result on the main thread. doInBackground
 * hands the activity and file name to BackupHelper.backup, and onPostExecute uses its true or
 * false result to dismiss the caller's progress dialog and show a toast.
 */
package com.eltedex.mydisneyinfinitycollection.Tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.Storage.BackupHelper;

public class BackupTask extends AsyncTask<Void, Void, Boolean> {
    private final Activity activity;
    private ProgressDialog _progressDialog;
    private String _filename;

    public BackupTask(Activity a, String filename, ProgressDialog dialog) {
        activity = a;
        _filename = filename;
        _progressDialog = dialog;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // This Boolean is the only thing onPostExecute uses to choose between the success and
        // failure toast.
        return BackupHelper.backup(activity, _filename);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        Log.v("BackupTask", "onPostExecute");
        // The dialog is dismissed on both outcomes; success then gets a short toast and failure a
        // long one, both built from the dialog's context.
        _progressDialog.dismiss();
        if (result) {
            Toast.makeText(_progressDialog.getContext(), App.context.getString(R.string.backup_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(_progressDialog.getContext(), App.context.getString(R.string.backup_failed), Toast.LENGTH_LONG).show();
        }
    }
}
