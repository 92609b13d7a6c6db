package app.model2;

/**
 * Holds a filter's thumbnail drawable and display name.
 */
public class Bucket {
    public int imageRes;
    public String title;

    public Bucket(int imageRes, String title) {
        this.imageRes = imageRes;
        this.title = title;
    }
}
