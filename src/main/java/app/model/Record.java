/*
 * Labelled, timestamped record.
 */
package app.model;

public class Record {

    public String label;
    public long timestamp;

    /**
     * Keeps only uniqueId as label and index as timestamp.
     */
    public Record(int startTime, int trimType, long maxAlbumId, String uniqueId, long index) {
        label = uniqueId;
        timestamp = index;
    }
}
