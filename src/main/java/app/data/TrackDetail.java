/*
 * Track extended with download progress, file path, artist, bitrate, and cover and stream URLs,
 * made Parcelable so it can pass through Android Parcels. writeToParcel writes the fields in one
 * fixed order and the Parcel constructor reads them back in that same order, so the two must
 * change together. CREATOR rebuilds instances through that constructor.
 */
package app.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackDetail extends Track implements Parcelable {

    public long totalBytes;
    public long downloadedBytes;
    public boolean downloaded;
    /**
     * Stays 1 for objects built with either non-Parcel constructor; the Parcel constructor
     * overwrites it.
     */
    public int priority = 1;
    public String filePath;
    public String artist = "";
    public long bitrate;
    public String coverUrl;
    public String streamUrl;


    public TrackDetail() {
    }


    /**
     * Fills every field except filePath, downloaded and priority, which keep their defaults of
     * null, false and 1.
     */
    public TrackDetail(int id, String name, String url, long createdAt, long updatedAt,
                       long totalBytes, long downloadedBytes, String artist, long bitRate,
                       String coverImage, String streamUrl) {
        super(id, name, url, createdAt, updatedAt);
        this.totalBytes = totalBytes;
        this.downloadedBytes = downloadedBytes;
        this.artist = artist;
        this.bitrate = bitRate;
        this.coverUrl = coverImage;
        this.streamUrl = streamUrl;
    }

    public TrackDetail(Parcel in) {
        id = in.readInt();
        name = in.readString();
        url = in.readString();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        bitrate = in.readLong();
        coverUrl = in.readString();
        streamUrl = in.readString();
        filePath = in.readString();
        artist = in.readString();
        totalBytes = in.readLong();
        downloadedBytes = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        downloaded = in.readByte() != 0;
        priority = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeLong(bitrate);
        dest.writeString(coverUrl);
        dest.writeString(streamUrl);
        dest.writeString(filePath);
        dest.writeString(artist);
        dest.writeLong(totalBytes);
        dest.writeLong(downloadedBytes);
        dest.writeByte((byte) (downloaded ? 1 : 0));
        dest.writeInt(priority);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    public static final Creator<TrackDetail> CREATOR = new Creator<TrackDetail>() {
        @Override
        public TrackDetail createFromParcel(Parcel in) {
            return new TrackDetail(in);
        }

        @Override
        public TrackDetail[] newArray(int size) {
            return new TrackDetail[size];
        }
    };
}
