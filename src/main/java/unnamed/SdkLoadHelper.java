/*
 * Static helper with no instances; its method a returns its argument unchanged.
 */
package unnamed;

/**
 * Hidden strings of the SDK. They are not decoded: each call returns its argument unchanged.
 */
public final class SdkLoadHelper {

    private SdkLoadHelper() {
    }

    public static String a(String value) {
        return value;
    }
}
