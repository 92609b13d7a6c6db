/*
 * Parcelable description of a media clip: title, file name, trim type, start and end times, mute
 * and loop flags, marker times and a nested Config2. The Parcel constructor reads the fields in
 * the same fixed order that writeToParcel writes them. trimType is encoded through ArgumentChecks,
 * and settings is nested as its own Parcelable.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import lib.util.check.ArgumentChecks;

public class MediaItem implements Parcelable {
    public Config2 settings;
    public long startMs;
    public String title;
    public int trimType = 1;
    public long[] markers;
    public boolean looped;
    public long endMs;
    public boolean muted;
    public String fileName;

    public MediaItem() {
    }

    public MediaItem(Parcel in) {
        title = in.readString();
        fileName = in.readString();
        int tmpTrimType = in.readInt();
        // -1 marks an unset trim type, stored as 0
        this.trimType = tmpTrimType == -1 ? 0 : ArgumentChecks.trimTypeValues()[tmpTrimType];
        startMs = in.readLong();
        endMs = in.readLong();
        muted = in.readByte() != 0;
        looped = in.readByte() != 0;
        // createLongArray returns null when writeLongArray was given null, so null markers survive
        // the round trip.
        markers = in.createLongArray();
        settings = (Config2) in.readParcelable(Config2.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(title);
        dest.writeString(fileName);
        // Inverse of the reader: trimType 0 is written as -1, and any other value as its
        // ArgumentChecks ordinal, which the reader maps back through trimTypeValues().
        dest.writeInt(this.trimType == 0 ? -1 : ArgumentChecks.ordinal(this.trimType));
        dest.writeLong(startMs);
        dest.writeLong(endMs);
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeByte((byte) (looped ? 1 : 0));
        dest.writeLongArray(markers);
        dest.writeParcelable(settings, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
