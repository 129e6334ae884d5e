/*
 * Reports the result of a CDID lookup through a validity flag and the value.
 */
package unnamed;

/**
 * Tells the app whether a valid CDID was obtained, and which.
 */
public interface CdidCallback {
    void onResult(boolean valid, String cdid);
}
