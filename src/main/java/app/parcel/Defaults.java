/*
 * Holds one process-wide mutable tag in a static field.
 */
package app.parcel;

public class Defaults {

    public static String currentTag;

}
