/*
 * Starts another screen of the app from the given activity, with the intent as built.
 */
package com.mivorio.dev803141.app1048016;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves between the app's screens.
 */
public final class Navigator {

    private Navigator() {
    }

    public static void startActivity(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
