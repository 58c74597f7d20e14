package com.mivorio.dev803141.app1048016;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the gallery's pictures from the assets for the index and the viewer, and keeps each
 * picture once it is decoded. One loader serves the running application.
 */
public class CaptionPreferences {

    private static CaptionPreferences instance;

    final Context context;

    private final Map<String, BitmapDrawable> drawables = new HashMap<>();

    private CaptionPreferences(Context context) {
        this.context = context;
    }

    public static synchronized CaptionPreferences getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new CaptionPreferences(application);
        }
        return instance;
    }

    /**
     * Returns the picture at the asset path when it is already held. Otherwise starts the task,
     * which decodes it off the main thread and keeps it here, and returns null.
     */
    public BitmapDrawable loadDrawable(String path, ThumbnailLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            task.execute(this);
        }
        return drawable;
    }

    void keep(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
