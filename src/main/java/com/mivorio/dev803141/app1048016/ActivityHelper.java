package com.mivorio.dev803141.app1048016;

import android.app.Activity;
import android.content.Intent;

/**
 * The ways of setting a wallpaper: the ACTION_ATTACH_DATA chooser first, then the fallback, the
 * phone's own wallpaper picker.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * Wallpapers are handed to the chooser, so that the chosen app crops and sets them.
     */
    public static boolean useChooser() {
        return true;
    }

    /**
     * Whether the phone has a wallpaper picker (an activity for ACTION_SET_WALLPAPER).
     */
    public static boolean hasFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * Opens the phone's wallpaper picker.
     */
    public static void openFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
