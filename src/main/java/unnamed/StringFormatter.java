package unnamed;

public class StringFormatter {

    /**
     * Thread name prefix of a pool: the given name followed by a separator.
     */
    public static String formatPrefix(String namePrefix) {
        return (namePrefix == null ? "pool" : namePrefix) + "-thread-";
    }
}
