/*
 * Host-side stand-in, for the tests and the start only: Robolectric's WallpaperManager shadow names
 * this Android 16 class, which the Android 15 runtime lacks. Not part of the app.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
