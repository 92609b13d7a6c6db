/*
 * Parcelable settings bundle with a count, label, kind and revision, each given a default in its
 * field initializer.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class Config2 implements Parcelable {
    public int maxCount = 30;
    public String label = "0k";
    public int kind = 0;
    public int revision = 0;

    public Config2() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other corrupts every later field.
     */
    public Config2(Parcel in) {
        maxCount = in.readInt();
        label = in.readString();
        kind = in.readInt();
        revision = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(maxCount);
        dest.writeString(label);
        dest.writeInt(kind);
        dest.writeInt(revision);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; MediaItem reaches it through readParcelable with this class's
     * loader.
     */
    public static final Parcelable.Creator<Config2> CREATOR = new Parcelable.Creator<Config2>() {
        @Override
        public Config2 createFromParcel(Parcel in) {
            return new Config2(in);
        }

        @Override
        public Config2[] newArray(int size) {
            return new Config2[size];
        }
    };
}
