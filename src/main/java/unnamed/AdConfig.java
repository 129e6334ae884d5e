package unnamed;

/**
 * The renderer of a native ad (the template views implement it).
 */
public interface AdConfig {
}
