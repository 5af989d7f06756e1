/*
 * Restores saved data from a named file on a background thread and reports the outcome on the main
 * thread. doInBackground passes the activity and file name to BackupHelper.restore. onPostExecute
 * dismisses the caller's progress dialog, calls Data.clearData only after a successful restore,
 * and then shows a short success toast or a long failure toast.
 */
package com.eltedex.mydisneyinfinitycollection.Tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Data;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.Storage.BackupHelper;

public class RestoreTask extends AsyncTask<Void, Void, Boolean> {
    private Activity _mainActivity;
    private ProgressDialog _progressDialog;
    private String _filename;

    public RestoreTask(Activity a, String filename, ProgressDialog progressDialog) {
        this._mainActivity = a;
        this._filename = filename;
        this._progressDialog = progressDialog;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return BackupHelper.restore(_mainActivity, _filename);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        Log.v("RestoreTask", "onPostExecute");
        _progressDialog.dismiss();
        if (result) {
            // Skipped on failure, so whatever Data held before the attempt stays as it was.
            Data.clearData();
            Toast.makeText(_progressDialog.getContext(), App.context.getString(R.string.restore_success), Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(_progressDialog.getContext(), App.context.getString(R.string.restore_failed), Toast.LENGTH_LONG).show();
        }
    }
}
