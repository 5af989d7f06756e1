/*
 * Counts owned characters among a play set's characters after filtering them through
 * App.h.filterCharacters. It builds the text, such as "2/4", in the background, so onPostExecute
 * only sets it on the TextView.
 */
package com.eltedex.mydisneyinfinitycollection.Tasks;

import android.os.AsyncTask;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Character;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySet;

import java.util.List;

public class SetOwnedCharactersOnPlaysetTask extends AsyncTask<Void, Void, String> {
    TextView _textview;
    PlaySet _playset;

    public SetOwnedCharactersOnPlaysetTask(TextView tv, PlaySet playset) {
        this._textview = tv;
        this._playset = playset;
    }

    @Override
    protected String doInBackground(Void... nothing) {
        List<Character> chars = App.h.filterCharacters(this._playset.characters, false, true, true, true);
        int owned = 0;
        for (Character c : chars) {
            if (c.db.is_owned)
                owned += 1;
        }
        // Both numbers come from the filtered list, not the full character list; no characters
        // after filtering gives "0/0".
        return String.valueOf(owned) + "/" + String.valueOf(chars.size());
    }

    @Override
    protected void onPostExecute(String result) {
        _textview.setText(result);
    }
}
