/*
 * Both methods ignore the key, and the private constructor prevents instances.
 */
package strings;

/**
 * The code's hidden strings. Each call hands its first argument back: nothing is decoded.
 */
public final class StringTable {
    private StringTable() {
    }

    public static String get(String value, String key) {
        return value;
    }

    public static String decode(String value, String key) {
        return value;
    }
}
