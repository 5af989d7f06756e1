/*
 * Models a collectible character. loadFrom collects its number, the id lists for videos, play
 * sets, types and series, and three flags. The IThreeLineWithImage methods turn the resolved
 * playsets, series and stored db state into display lines, an owned, hidden or wishlist status and
 * a search string. Parsing fills only the ids, so playsets, series and db must be assigned before
 * the display methods run, or those methods dereference null.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Interfaces.IThreeLineWithImage;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIImageNameObject;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CharacterDb;
import com.eltedex.mydisneyinfinitycollection.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Character extends DIImageNameObject implements IThreeLineWithImage {
    public boolean is_special;
    public boolean is_infinite;
    public boolean is_rare;
    public String number;
    public List<Integer> video_ids;
    public List<Video> videos;
    public List<Integer> playset_ids;
    public List<PlaySet> playsets;
    /**
     * Initialised empty, unlike the other lists, so it can be appended to without a null check.
     */
    public List<PlaySet> playset_crossover = new ArrayList<>();
    public List<Integer> type_ids;
    public List<CharacterType> types;
    public List<Integer> serie_ids;
    public List<CharacterSerie> series;
    /**
     * Per-user stored state. Every status and line-1 method reads it directly, so it must be
     * non-null first.
     */
    public CharacterDb db;
    public Adventure adventure;

    public Character(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "number":
                number = getString(reader, null);
                return true;
            case "video_ids":
                video_ids = getIntList(reader);
                return true;
            case "playset_ids":
                playset_ids = getIntList(reader);
                return true;
            case "type_ids":
                type_ids = getIntList(reader);
                return true;
            case "serie_ids":
                serie_ids = getIntList(reader);
                return true;
            // Each flag is true only when the stored int is exactly 1. Both 0 and 2 give false,
            // and a missing key leaves the flag false.
            case "isinfinite":
                is_infinite = getInt(reader, 0) == 1;
                return true;
            case "israre":
                is_rare = getInt(reader, 0) == 1;
                return true;
            case "isspecial":
                is_special = getInt(reader, 0) == 1;
                return true;
            default:
                return super.loadFrom(reader, name);
        }
    }

    /**
     * Checks the raw id list, not the resolved playsets list. getLine2Left relies on this to
     * choose between joining play sets and the fallback text.
     */
    public boolean hasPlaysets() {
        return playset_ids.size() > 0;
    }

    public boolean hasAdventure() {
        return adventure != null;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getImage() {
        return this.image_small;
    }

    @Override
    public String getLine1Left() {
        return name;
    }

    @Override
    public String getLine1Right() {
        // Unowned characters show no level. Level 0 means no level is recorded: it shows "lvl 20"
        // only when is_max_level is set, otherwise nothing. Any other level is printed as is; for
        // example, level 7 gives "lvl 7".
        if (!db.is_owned) return null;
        if (db.level == 0) {
            return db.is_max_level ? "lvl 20" : null;
        }
        return String.format("lvl %s", db.level);
    }

    @Override
    public String getLine2Left() {
        // Play set names are joined one per line. A character with no play set ids shows the
        // localized toy-box-only string instead.
        return hasPlaysets() ? App.h.join(playsets, "\n") : App.context.getString(R.string.toy_box_only);
    }

    @Override
    public String getLine2Right() {
        return null;
    }

    @Override
    public String getLine3() {
        // Series names are joined on a comma and space, giving a single line such as "A, B".
        return App.h.join(series, ", ");
    }

    @Override
    public boolean isOwned() {
        return db.is_owned;
    }

    @Override
    public boolean isHidden() {
        return db.is_hidden;
    }

    @Override
    public boolean isWishlist() {
        return db.is_wishlist;
    }

    @Override
    public int getVideoCount() {
        // Counts the raw video ids, not the resolved videos list. A null list counts as 0.
        if (video_ids == null) return 0;
        return video_ids.size();
    }

    @Override
    public String toSearchString() {
        // The search text is the name followed by the number, so either one matches in a text
        // search.
        return name + " " + number;
    }
}
