/*
 * Downloads an image into the app's cache directory, decodes it and shows it in an ImageView,
 * reusing a cached file of the same name instead of downloading again. The constructor tags the
 * view with the URL. onPostExecute sets the bitmap only while that tag is unchanged, so a task
 * that finishes late does not overwrite a newer image on a reused view.
 */
package com.eltedex.mydisneyinfinitycollection.Tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<Void, Void, Bitmap>  {
    ImageView _imageView;
    String _url;

    public DownloadImageTask(ImageView imageView, String url) {
        this._imageView = imageView;
        this._url = url;
        _imageView.setTag(url);
    }

    protected Bitmap doInBackground(Void... v) {
        Bitmap bitmap = null;
        try {
            // The cache name is everything after the last '/', so a URL ending in "/img/a.png"
            // maps to cacheDir/a.png, and two URLs with the same last segment share one file.
            String destination = _imageView.getContext().getCacheDir() + "/" + _url.substring(_url.lastIndexOf('/') + 1);
            if (!new File(destination).exists()) {
                // Written under another name first, so a download cut short never stands as the
                // cached image.
                File part = new File(destination + ".part");
                try (InputStream in = new URL(_url).openStream(); OutputStream output = new FileOutputStream(part)) {
                    byte data[] = new byte[2048];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                }
                part.renameTo(new File(destination));
            } else {
                Log.e("Image", "Image found @ " + destination);
            }

            bitmap = BitmapFactory.decodeFile(destination);
        } catch (Exception e) {
            Log.e("DownloadImageTask.Error", e.toString());
            e.printStackTrace();
        }
        return bitmap;
    }
    protected void onPostExecute(Bitmap result) {
        // Identity comparison: the tag is the same String object stored by the constructor, so a
        // newer task that retagged the view makes this false.
        if (_imageView.getTag() == _url) {
            _imageView.setImageBitmap(result);
        }
    }
}
