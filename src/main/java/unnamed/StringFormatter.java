/*
 * Static string helpers: message formatting that always uses English locale rules, and the name
 * prefix for a pool's threads.
 */
package unnamed;

import java.util.Locale;

public class StringFormatter {

    public static String format(String msg, Object... args) {
        // Fixing Locale.ENGLISH keeps digits and decimal separators the same whatever the device
        // locale is, so %.1f of 1.5 always gives 1.5 and never 1,5.
        return String.format(Locale.ENGLISH, msg, args);
    }

    /**
     * Thread name prefix of a pool: the given name followed by a separator.
     */
    public static String formatPrefix(String namePrefix) {
        // A null name falls back to pool, so null gives pool-thread- and a name of io gives
        // io-thread-.
        return (namePrefix == null ? "pool" : namePrefix) + "-thread-";
    }
}
