package com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Character;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.PlaysetDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.CheckListAdapter.Base.CheckListAdapter;

import java.util.List;

/**
 * A play set's characters, each with its owned box. A toggle is saved at once and the play set's
 * owned count is updated.
 */
public class CharacterOnPlaysetListAdapter extends CheckListAdapter<Character> {
    private final PlaysetDetailActivity activity;

    public CharacterOnPlaysetListAdapter(PlaysetDetailActivity activity, List<Character> characters) {
        super(activity, characters, null);
        this.activity = activity;
    }

    @Override
    protected boolean isChecked(Character character) {
        return character.db.is_owned;
    }

    @Override
    protected void update(Character character, boolean isChecked) {
        character.db.is_owned = isChecked;
        App.db.save(character.db);
        activity.changed_CharacterOwnedCount();
    }
}
