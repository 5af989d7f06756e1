/*
 * Models a power disc. loadFrom keeps its number, type, universe, series and video ids and two
 * flags. The display methods build lines from the resolved series and universe and from the stored
 * db count and status. combos starts empty, and type, universe, series, videos and db are not set
 * here, so the series list and db must be assigned before display.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Interfaces.IThreeLineWithImage;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIImageDescriptionNameObject;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PowerDiscDb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PowerDisc extends DIImageDescriptionNameObject implements IThreeLineWithImage {
    public int universe_id;
    public int type_id;
    public Universe universe;
    public String number;
    public boolean is_rare;
    public boolean is_lenticular;
    public PowerDiscType type;
    /**
     * Starts empty so combos can be appended without a null check.
     */
    public List<PowerDiscCombo> combos = new ArrayList<>();
    public List<Integer> serie_ids;
    public List<PowerDiscSerie> series;
    public List<Integer> video_ids;
    public List<Video> videos;
    public PowerDiscDb db;

    public PowerDisc(JsonReader reader) throws IOException {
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
            case "type_id":
                type_id = getInt(reader, 0);
                return true;
            case "serie_ids":
                serie_ids = getIntList(reader);
                return true;
            case "universe_id":
                universe_id = getInt(reader, 0);
                return true;
            // True only for an exact stored value of 1. Any other value, or a missing key, leaves
            // the flag false.
            case "israre":
                is_rare = getInt(reader, 0) == 1;
                return true;
            case "islenticular":
                is_lenticular = getInt(reader, 0) == 1;
                return true;
            default:
                return super.loadFrom(reader, name);
        }
    }

    public boolean hasType() {
        return type != null;
    }

    public boolean hasUniverse() {
        return universe != null;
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
        // Shows a multiplier only for owned discs held more than once; for example, a count of 3
        // gives "x3". Otherwise it returns an empty string rather than null.
        return isOwned() && db.count > 1 ? "x" + db.count : "";
    }

    @Override
    public String getLine2Left() {
        // Rare is tested first, so a disc flagged both rare and lenticular is labelled only
        // "(rare)". For series A and B that gives "A, B (rare)".
        if (is_rare) {
            return String.format("%s (rare)", App.h.join(series, ", "));
        } else if (is_lenticular) {
            return String.format("%s (lenticular)", App.h.join(series, ", "));
        } else {
            return App.h.join(series, ", ");
        }
    }

    @Override
    public String getLine2Right() {
        return null;
    }

    @Override
    public String getLine3() {
        // Falls back to null when no universe has been linked.
        return hasUniverse() ? universe.name : null;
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
        // Counts the resolved videos, not video_ids. A null list gives 0.
        if (videos == null) return 0;
        return videos.size();
    }

    @Override
    public String toSearchString() {
        return name + " " + number;
    }
}
