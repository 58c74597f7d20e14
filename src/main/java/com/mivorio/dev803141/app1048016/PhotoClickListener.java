package com.mivorio.dev803141.app1048016;

/**
 * Told when the photo at an index of the index screen is tapped.
 */
public interface PhotoClickListener {

    void onPhotoClick(int index);
}
