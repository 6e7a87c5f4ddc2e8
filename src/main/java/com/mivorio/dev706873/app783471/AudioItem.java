/*
 * A Parcelable with no fields: writeToParcel writes nothing and the CREATOR reads nothing,
 * returning a new instance each time, so a parcel round trip carries only the type.
 */
package com.mivorio.dev706873.app783471;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new ItemCreator();

    static class ItemCreator implements Creator<AudioItem> {
        ItemCreator() {
        }

        public final AudioItem createFromParcel(Parcel parcel) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    }

    private AudioItem() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel out, int flags) {
    }
}
