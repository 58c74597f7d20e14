/*
 * Stand-in for the ad network's loader, compiled into the app: there is no ad network here, so
 * loading an ad leaves its slot empty and hidden.
 */
package com.mivorio.dev803141.app1048016;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout slotLayout, AdConfig.Slot slot) {
        if (slotLayout != null) {
            slotLayout.removeAllViews();
            slotLayout.setVisibility(View.GONE);
        }
    }
}
