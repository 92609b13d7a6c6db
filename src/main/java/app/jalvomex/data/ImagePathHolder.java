package app.jalvomex.data;

/**
 * Path of the image open in EditImageActivity; kept across a restart without extras.
 */
public class ImagePathHolder {
    public static String path;
}
