package unnamed;

/**
 * UPC/EAN reader base as UpcEReader names it; the decoding lives in {@link UpcEanReader}.
 */
public abstract class OneDReader extends UpcEanReader {
}
