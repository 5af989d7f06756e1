/*
 * Loads an image from the app's assets into an ImageView on a background thread. It can optionally
 * desaturate the image and store it in the app-wide bitmap cache under a given key. The
 * constructors chain from four arguments down to two, and the two-argument one tags the view with
 * the file name. onPostExecute applies the result only while the view still holds that same String
 * object as its tag, so the latest task for a view wins.
 */
package com.eltedex.mydisneyinfinitycollection.Tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.eltedex.mydisneyinfinitycollection.App;

import java.io.InputStream;

public class LoadImageFromAssetTask extends AsyncTask<Void, Void, Bitmap>  {
    ImageView _imageView;
    String _imageFile;
    String _cacheKey = null;
    boolean _inGreyScale;

    public LoadImageFromAssetTask(ImageView imageView, String imageFile) {
        this._imageView = imageView;
        this._imageFile = imageFile;

        // The view is blanked only when it switches to a different file, compared
        // case-insensitively, so rebinding the same image does not flash empty.
        if (this._imageView.getTag() == null || !this._imageView.getTag().toString().equalsIgnoreCase(imageFile)) {
            this._imageView.setImageResource(android.R.color.transparent);
        }

        imageView.setTag(_imageFile);
    }

    public LoadImageFromAssetTask(ImageView imageView, String imageFile, boolean inGreyScale, String cacheKey) {
        this(imageView, imageFile, inGreyScale);
        _cacheKey = cacheKey;
    }

    public LoadImageFromAssetTask(ImageView imageView, String imageFile, boolean inGreyScale) {
        this(imageView, imageFile);
        this._inGreyScale = inGreyScale;

    }


    protected Bitmap doInBackground(Void... v) {
        Bitmap bitmap = null;
        try (InputStream in = _imageView.getContext().getAssets().open(_imageFile)) {
            bitmap = BitmapFactory.decodeStream(in);
            if (_inGreyScale) {
                // If decoding gave null, the copy inside toGrayscale throws and the catch below
                // leaves the result null.
                bitmap = toGrayscale(bitmap);
            }
        } catch (Exception ex) {
            Log.e("LoadImageFromAsset.Err", ex.toString());
            ex.printStackTrace();
        }
        // Cached only when a key was given and decoding succeeded, and this happens on the
        // background thread before the view is updated.
        if (_cacheKey != null && bitmap != null) {
            App.addBitmapToMemoryCache(_cacheKey, bitmap);
        }
        return bitmap;
    }
    protected void onPostExecute(Bitmap result) {
        if (_imageView.getTag() == _imageFile)
            _imageView.setImageBitmap(result);
    }
    private Bitmap toGrayscale(Bitmap bmpOriginal)
    {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        // copy gives a mutable ARGB_8888 bitmap, which a Canvas needs; drawing it onto itself
        // through the zero-saturation filter turns every pixel to its grey value.
        Bitmap bmpGrayscale = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(f);
        Canvas mCanvas = new Canvas(bmpGrayscale);
        mCanvas.drawBitmap(bmpGrayscale, 0, 0, paint);
        return bmpGrayscale;
    }}
