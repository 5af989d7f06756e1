/*
 * Holds one toy box game read from JSON and presents it as a three-line list row with an image.
 * Parsing fills the scalar fields and the video id list. The db, type, videos and serie fields are
 * not set by parsing and must be attached by other code before the row getters that read them are
 * called.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Interfaces.IThreeLineWithImage;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIImageDescriptionNameObject;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.ToyBoxGameDb;

import java.io.IOException;
import java.util.List;

public class ToyBoxGame extends DIImageDescriptionNameObject implements IThreeLineWithImage {
    public String number;
    /**
     * Parsed from a comma-separated string; for example, "4,9" gives [4, 9].
     */
    public List<Integer> video_ids; //Comma seperated string of video_id
    public int type_id;
    public int serie_id;

    public ToyBoxGameDb db;
    public ToyBoxGameType type;
    public List<Video> videos;
    public ToyBoxGameSerie serie;

    public ToyBoxGame(JsonReader reader) throws IOException {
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
            case "serie_id":
                serie_id = getInt(reader, 0);
                return true;

        }

        return super.loadFrom(reader, name);
    }

    @Override
    public String toSearchString() {
        // A null name or number appears as the text null in the result.
        return name + " " + number;
    }

    @Override
    public int getId(){
        return id;
    }

    @Override
    public String getImage() {
        // Uses the small image, which is stored without the base URL prefix.
        return image_small;
    }

    @Override
    public String getLine1Left() {
        return name;
    }

    @Override
    public String getLine2Left() {
        // Throws NullPointerException if type has not been attached. The same holds for serie in
        // getLine3 and for db in the owned, wishlist and hidden checks.
        return type.name;
    }

    @Override
    public String getLine3() { return serie.name; }

    @Override
    public boolean isOwned() {
        return db.is_owned;
    }

    @Override
    public boolean isWishlist() {
        return db.is_wishlist;

    }

    @Override
    public String getLine1Right() {
        return null;
    }

    @Override
    public String getLine2Right() {
        return null;
    }

    @Override
    public boolean isHidden() {
        return db.is_hidden;
    }

    @Override
    public int getVideoCount() {
        // videos may be unset, so a null list counts as zero.
        if(videos ==null)
            return 0;
        else
            return videos.size();
    }
}
