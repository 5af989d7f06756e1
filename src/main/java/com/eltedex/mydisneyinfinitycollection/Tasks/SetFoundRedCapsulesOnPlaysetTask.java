/*
 * Counts the play set's red capsules that are marked found, shows "found/total" in a TextView, and
 * checks an "all" CheckBox only when every red capsule is found. The CheckBox listener is taken
 * off during that change so the user's handler is not triggered.
 */
package com.eltedex.mydisneyinfinitycollection.Tasks;

import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Capsule;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySet;

import java.util.List;

public class SetFoundRedCapsulesOnPlaysetTask extends AsyncTask<Void, Void, Integer> {
    TextView _textview;
    List<Capsule> red_capsules;
    CheckBox _check_all;
    CompoundButton.OnCheckedChangeListener _allCheckEvent;
    PlaySet _playset;

    public SetFoundRedCapsulesOnPlaysetTask(TextView tv, CheckBox check_all, CompoundButton.OnCheckedChangeListener allCheckEvent, PlaySet playset) {
        this._allCheckEvent = allCheckEvent;
        this._check_all = check_all;
        this._textview = tv;
        this._playset = playset;
    }

    @Override
    protected Integer doInBackground(Void... nothing) {
        // Stored in a field so the total shown in onPostExecute comes from the same list that was
        // counted.
        red_capsules = _playset.getCapsulesByType(Capsule.RED);
        int found = 0;
        for (Capsule c : red_capsules) {
            if (c.db.is_found)
                found += 1;
        }
        return found;
    }

    @Override
    protected void onPostExecute(Integer result) {
        _textview.setText(result + "/" + red_capsules.size());
        _check_all.setOnCheckedChangeListener(null);
        // Integer against int compares values here; 4 of 4 found gives "4/4" and a checked box,
        // and no red capsules gives "0/0", also checked.
        _check_all.setChecked(result == red_capsules.size());
        _check_all.setOnCheckedChangeListener(_allCheckEvent);
    }
}
