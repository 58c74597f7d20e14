package com.mivorio.dev803141.app1048016;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one asset for a CaptionPreferences loader off the main thread, keeps it in the loader
 * and shows it in the ImageView if the view's tag still names the path: a view recycled for
 * another path meanwhile keeps its own picture.
 */
public class ThumbnailLoadTask extends AsyncTask<CaptionPreferences, Void, BitmapDrawable> {

    private final WeakReference<ImageView> imageViewRef;

    private final String path;

    private CaptionPreferences loader;

    public ThumbnailLoadTask(ImageView imageView, String path) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(CaptionPreferences... loaders) {
        loader = loaders[0];
        InputStream in = null;
        try {
            in = loader.context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(loader.context.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // the picture is read already
            }
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        loader.keep(path, drawable);
        ImageView imageView = imageViewRef.get();
        if (imageView != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
