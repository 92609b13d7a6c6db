package app.model2;

/**
 * Holds an album's bucket id and display name.
 */
public class Bucket {
    public int bucketId;
    public String bucketName;

    public Bucket(int bucketId, String bucketName) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
    }
}
