/*
 * Holds four public static arrays of fixed int ids under ordinal names; the class has no methods.
 */
package app.ui;

public final class ResourceIdLists {
    public static final int[] firstIds = {2130903117, 2130903118};
    public static final int[] fourthIds = {2130903121, 2130903122};
    public static final int[] secondIds = {2130903245, 2130903246, 2130903247, 2130903248, 2130903844};
    public static final int[] thirdIds = {2130903680, 2130903681};
}
