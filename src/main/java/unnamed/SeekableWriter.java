package unnamed;

/**
 * Output stream of a file download.
 */
public interface SeekableWriter {
}
