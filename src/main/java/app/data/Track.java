/*
 * Plain track record with id, name, url, and creation and update times; url defaults to an empty
 * string.
 */
package app.data;

public class Track     {
    public int id;
    public String name;
    public String url="";
    public long createdAt;
    public long updatedAt;

    public Track() {
    }

    public Track(int id, String name, String url, long createdAt, long updatedAt) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }
}
