package unnamed;

/**
 * Base of the project's one-dimensional readers: zxing's row reader, which scans a
 * {@link com.google.zxing.BinaryBitmap} row by row and hands each row to {@code decodeRow}.
 */
public abstract class LinearBarcodeReader extends com.google.zxing.oned.OneDReader {
}
