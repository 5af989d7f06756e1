/*
 * Counts the play set's opened vaults in the background, writes "opened/total" to a TextView, and
 * checks an "all" CheckBox exactly when every vault is open.
 */
package com.eltedex.mydisneyinfinitycollection.Tasks;

import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySet;

public class SetOpenedVaultsOnPlaysetTask extends AsyncTask<Void, Void, Integer> {
    TextView _textview;
    PlaySet _playset;
    CheckBox _check_all;
    CompoundButton.OnCheckedChangeListener _allCheckEvent;

    public SetOpenedVaultsOnPlaysetTask(TextView tv, CheckBox check_all, CompoundButton.OnCheckedChangeListener allCheckEvent, PlaySet playset) {
        this._allCheckEvent = allCheckEvent;
        this._check_all = check_all;
        this._textview = tv;
        this._playset = playset;
    }

    @Override
    protected Integer doInBackground(Void... nothing) {
        int opened = 0;
        for (int cnt = 0; cnt < _playset.vaults.size(); cnt++) {
            if (this._playset.vaults.get(cnt).db.is_opened)
                opened += 1;
        }
        return opened;
    }

    @Override
    protected void onPostExecute(Integer result) {
        _textview.setText(result + "/" + _playset.vaults.size());
        // Removing the listener first keeps this programmatic setChecked from running the user's
        // handler, which is restored right after. With 1 of 3 opened the text is "1/3" and the box
        // is unchecked; zero vaults give "0/0" and a checked box.
        _check_all.setOnCheckedChangeListener(null);
        _check_all.setChecked(result == _playset.vaults.size());
        _check_all.setOnCheckedChangeListener(_allCheckEvent);
    }
}
