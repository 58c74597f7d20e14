/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a round trip through CREATOR yields an empty instance.
 */
package com.mivorio.dev803141.app1048016;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
    {
        @Override
        public AudioItem createFromParcel(Parcel in)
        {
            return new AudioItem(in);
        }

        @Override
        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };

    /* Implementation of Parcelable */

    public int describeContents() {
        return 0;
    }

    /**
     * Any field added must be written here and read back in the Parcel constructor in the same
     * order.
     */
    public void writeToParcel(Parcel dest, int flags) {

    }

    /* Construction */

    private AudioItem()
    {

    }

    private AudioItem(Parcel in)
    {

    }

}
