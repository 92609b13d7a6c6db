package lib.util.check;

/**
 * Checks for the trim type, kept as an int: 0 means unset, 1 to 4 are the trim types (4 is
 * min/max duration).
 */
public final class ArgumentChecks {
    private static final int[] TRIM_TYPES = {1, 2, 3, 4};

    private ArgumentChecks() {
    }

    /** The trim types in order; index i holds the type whose ordinal is i. */
    public static int[] trimTypeValues() {
        return TRIM_TYPES.clone();
    }

    /** Position of the trim type in trimTypeValues(). */
    public static int ordinal(int trimType) {
        if (trimType < 1 || trimType > TRIM_TYPES.length) {
            throw new IllegalArgumentException("Unknown trim type " + trimType);
        }
        return trimType - 1;
    }

    /** Throws NullPointerException with the message when the trim type is unset (0). */
    public static int requireNonNull(int trimType, String message) {
        if (trimType == 0) {
            throw new NullPointerException(message);
        }
        return trimType;
    }
}
