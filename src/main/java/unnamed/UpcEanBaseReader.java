package unnamed;

/**
 * UPC/EAN reader base as Ean8Reader names it; the decoding lives in {@link UpcEanReader}.
 */
public abstract class UpcEanBaseReader extends UpcEanReader {
}
