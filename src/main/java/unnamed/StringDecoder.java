/*
 * Offers two static entry points, decode and decrypt, which behave the same: both return the given
 * string untouched, so either one can be called.
 */
package unnamed;

/**
 * Hidden strings of the SDK. They are not decoded: each call returns its argument unchanged.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }

    public static String decrypt(String value) {
        return value;
    }
}
