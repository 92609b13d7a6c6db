/*
 * Plain mutable holder pairing a file path with a name.
 */
package app.model2;

public class FileInfo {
    public String path;
    public String name;
}
