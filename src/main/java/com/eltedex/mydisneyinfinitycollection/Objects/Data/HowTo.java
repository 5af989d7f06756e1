/*
 * How-to entry that records a video_id during parsing. All other field names go to the base object
 * parser, and the video link is never assigned in this class.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIObject;

import java.io.IOException;

public class HowTo extends DIObject{
    public int video_id;
    public Video video;

    public HowTo(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "video_id":
                video_id = getInt(reader, 0);
                return true;
            default:
                return super.loadFrom(reader, name);
        }
    }

}
