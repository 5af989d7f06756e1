/*
 * A Picasso transformation that returns a grayscale copy made by Helper and recycles the source
 * bitmap. key() returns the caller's key, which Picasso uses to tell cached results apart.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Transforms;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import com.eltedex.mydisneyinfinitycollection.Helper;

public class GrayTransform implements Transformation {

    private String base_key;

    public GrayTransform(String key) {
        this.base_key = key;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Bitmap gray_bitmap = Helper.convertImageToGrayscale(bitmap);
        bitmap.recycle();
        return gray_bitmap;
    }

    @Override
    public String key() {
        return this.base_key;
    }
}
