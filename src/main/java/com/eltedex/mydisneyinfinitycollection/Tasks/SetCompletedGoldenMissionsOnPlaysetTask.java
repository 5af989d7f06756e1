/*
 * Counts a play set's completed golden missions in the background, writes "completed/total" to a
 * TextView, and checks an "all" CheckBox exactly when every mission is complete.
 */
package com.eltedex.mydisneyinfinitycollection.Tasks;

import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySet;

public class SetCompletedGoldenMissionsOnPlaysetTask extends AsyncTask<Void, Void, Integer> {
    TextView _textview;
    PlaySet _playset;
    CheckBox _check_all;
    CompoundButton.OnCheckedChangeListener _allCheckEvent;

    public SetCompletedGoldenMissionsOnPlaysetTask(TextView tv, CheckBox check_all, CompoundButton.OnCheckedChangeListener allCheckEvent, PlaySet playset) {
        this._allCheckEvent = allCheckEvent;
        this._check_all = check_all;
        this._textview = tv;
        this._playset = playset;
    }

    @Override
    protected Integer doInBackground(Void... nothing) {
        int completed = 0;
        for (int cnt = 0; cnt < _playset.golden_missions.size(); cnt++) {
            if (_playset.golden_missions.get(cnt).db.is_completed)
                completed += 1;
        }
        return completed;
    }

    @Override
    protected void onPostExecute(Integer result) {
        _textview.setText(result + "/" + _playset.golden_missions.size());
        // The listener is detached around setChecked so this programmatic change does not run the
        // user's handler, then put back. With 3 of 5 done the text is "3/5" and the box is
        // unchecked; with no missions, 0 equals 0 and the box is checked.
        _check_all.setOnCheckedChangeListener(null);
        _check_all.setChecked(result == _playset.golden_missions.size());
        _check_all.setOnCheckedChangeListener(_allCheckEvent);
    }
}
