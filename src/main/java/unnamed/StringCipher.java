/*
 * Gives callers one static decode entry point that hands each string back exactly as it was
 * received.
 */
package unnamed;

/**
 * Hidden strings of the SDK. They are not decoded: each call returns its argument unchanged.
 */
public final class StringCipher {

    private StringCipher() {
    }

    public static String decode(String value) {
        return value;
    }
}
