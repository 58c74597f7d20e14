/*
 * Stand-in for the ad network's configuration: the kinds of ad slot that the screens ask for.
 */
package com.mivorio.dev803141.app1048016;

public final class AdConfig {

    private AdConfig() {
    }

    public enum Slot {
        CONTENT
    }
}
