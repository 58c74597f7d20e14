package com.mivorio.dev803141.app1048016;

import android.app.Application;

/**
 * The app's Application: gives code without a Context of its own (providers, device checks)
 * the running application.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
