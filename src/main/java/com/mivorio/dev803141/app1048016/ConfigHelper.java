package com.mivorio.dev803141.app1048016;

import android.app.Activity;

/**
 * Reads a screen's configuration.
 */
public final class ConfigHelper {

    private ConfigHelper() {
    }

    /**
     * The screen's config id: the number that names it in its class, its asset folder and its
     * resources, 221418 for Gallery221418.
     */
    public static int getConfigId(Activity activity) {
        return Integer.parseInt(activity.getClass().getSimpleName().replaceAll("\\D", ""));
    }
}
