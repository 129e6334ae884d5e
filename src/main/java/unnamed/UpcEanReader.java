/*
 * Decodes one scanned row of a UPC/EAN barcode. decodeRow finds a start guard with a white margin
 * before it, then lets the subclass read the digits through decodeMiddle. It searches for the end
 * guard from where the digits stop, then checks the margin after that guard, the digit count and
 * the check digit, and returns the text with points at the centres of both guards. Guards and
 * digits alike are matched by comparing run widths with the module-width tables through the
 * inherited patternMatchVariance, where a lower score is a better match. Subclasses supply
 * decodeMiddle and getBarcodeFormat, and may replace findEndGuard or validateChecksum.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;

import java.util.Map;

/**
 * Decoding shared by the UPC/EAN readers: start guard, the digits a subclass reads in
 * {@link #decodeMiddle}, end guard with its quiet zone, check digit. zxing keeps its own
 * UPCEANReader helpers package-private, so they are written here.
 */
public abstract class UpcEanReader extends LinearBarcodeReader {

    /**
     * A candidate counts as a match only when the score from patternMatchVariance is below 0.48.
     * The 0.7 limit for any single element is passed into that call.
     */
    private static final float MAX_AVG_VARIANCE = 0.48f;
    private static final float MAX_INDIVIDUAL_VARIANCE = 0.7f;

    /**
     * Guards expressed as module widths: bar, space, bar of one module each for start and end, and
     * five one-module elements for the middle guard.
     */
    static final int[] START_END_PATTERN = {1, 1, 1};
    static final int[] MIDDLE_PATTERN = {1, 1, 1, 1, 1};

    /** Module widths of the digits 0-9 in odd ("L") parity. */
    static final int[][] L_PATTERNS = {
            {3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
            {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}
    };

    /** L patterns followed by the even ("G") patterns, which are the L patterns reversed. */
    static final int[][] L_AND_G_PATTERNS = new int[20][];

    static {
        // Builds the G patterns once, at class load. Index i+10 holds digit i with its four widths
        // reversed, so an index above 9 from decodeDigit means an even-parity digit. For example,
        // digit 0 {3,2,1,1} becomes {1,1,2,3} at index 10.
        for (int i = 0; i < 10; i++) {
            int[] widths = L_PATTERNS[i];
            L_AND_G_PATTERNS[i] = widths;
            L_AND_G_PATTERNS[i + 10] = new int[]{widths[3], widths[2], widths[1], widths[0]};
        }
    }

    @Override
    public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        // The order matters: the digit reader needs the start guard's range, and the end guard
        // search begins at the offset where decodeMiddle says the digits stop.
        int[] startRange = findStartGuardPattern(row);
        StringBuilder result = new StringBuilder(20);
        int endStart = decodeMiddle(row, startRange, result);
        int[] endRange = findEndGuard(row, endStart);

        // The end guard must be followed by a quiet zone at least as wide as the guard.
        int end = endRange[1];
        // The quiet zone mirrors the guard's width. An end guard over 95..98 needs white over
        // 98..101. Because quietEnd must lie inside the row, a row of exactly 101 pixels is
        // rejected.
        int quietEnd = end + (end - endRange[0]);
        if (quietEnd >= row.getSize() || !row.isRange(end, quietEnd, false)) {
            throw NotFoundException.getNotFoundInstance();
        }
        String resultString = result.toString();
        // Fewer than eight digits is a format error. It is raised before the checksum, so short
        // strings never reach validateChecksum.
        if (resultString.length() < 8) {
            throw FormatException.getFormatInstance();
        }
        if (!validateChecksum(resultString)) {
            throw ChecksumException.getChecksumInstance();
        }
        // The result points are the horizontal centres of the two guards on this row; a start
        // guard over 10..13 gives x = 11.5.
        float left = (startRange[1] + startRange[0]) / 2.0f;
        float right = (endRange[1] + endRange[0]) / 2.0f;
        return new Result(resultString, null, new ResultPoint[]{
                new ResultPoint(left, (float) rowNumber),
                new ResultPoint(right, (float) rowNumber)}, getBarcodeFormat());
    }

    /**
     * Scans from left to right. A guard without a white margin of its own width before it is
     * skipped by restarting the search at that guard's end. The loop ends only by returning, or by
     * findGuardPattern throwing NotFoundException once no guard is left.
     */
    private static int[] findStartGuardPattern(BitArray row) throws NotFoundException {
        int nextStart = 0;
        while (true) {
            int[] startRange = findGuardPattern(row, nextStart, false, START_END_PATTERN);
            int start = startRange[0];
            nextStart = startRange[1];
            // The start guard must be preceded by a quiet zone at least as wide as the guard.
            int quietStart = start - (nextStart - start);
            // A guard over 10..13 needs pixels 7, 8 and 9 to be white. A guard starting before
            // column 3 can never qualify, because quietStart would be negative.
            if (quietStart >= 0 && row.isRange(quietStart, start, false)) {
                return startRange;
            }
        }
    }

    /**
     * @return {start, end} of the first run of bars and spaces matching the pattern's module widths
     */
    static int[] findGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern)
            throws NotFoundException {
        // Walks the pixels and keeps run lengths in counters, where each colour change closes a
        // run. When the window holds pattern.length runs and still fails to match, it slides
        // forward by one bar and one space, so the colour order of the pattern stays the same.
        int[] counters = new int[pattern.length];
        int width = row.getSize();
        // Skips ahead to the first pixel of the first run's colour, so leading pixels of the other
        // colour are never counted.
        rowOffset = whiteFirst ? row.getNextUnset(rowOffset) : row.getNextSet(rowOffset);
        int counterPosition = 0;
        int patternStart = rowOffset;
        boolean isWhite = whiteFirst;
        for (int x = rowOffset; x < width; x++) {
            // row.get is true for a dark pixel, and isWhite tells whether the current run is
            // white, so a pixel that differs from isWhite still belongs to the current run.
            if (row.get(x) != isWhite) {
                counters[counterPosition]++;
                continue;
            }
            if (counterPosition == pattern.length - 1) {
                if (patternMatchVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
                    return new int[]{patternStart, x};
                }
                // Example with {1,1,1}: counters {5,1,1} fails, so patternStart moves past the
                // 5-wide bar and the 1-wide space. The old third run becomes the first, and once
                // the next line runs, the run just begun becomes the second, giving {1,1,0}.
                patternStart += counters[0] + counters[1];
                System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                counters[counterPosition - 1] = 0;
                counters[counterPosition] = 0;
                counterPosition--;
            } else {
                counterPosition++;
            }
            // The pixel at x already starts the next run, so that run begins at 1.
            counters[counterPosition] = 1;
            isWhite = !isWhite;
        }
        // The end of the row was reached without a match. A window still filling at the row's edge
        // is never tested.
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Reads the four bars and spaces at rowOffset into counters.
     *
     * @return index of the best matching entry of patterns
     */
    static int decodeDigit(BitArray row, int[] counters, int rowOffset, int[][] patterns)
            throws NotFoundException {
        recordPattern(row, rowOffset, counters);
        // Starting from MAX_AVG_VARIANCE means a pattern must beat the threshold to win. A tie
        // keeps the earlier index, so an L pattern wins over an equally good G pattern.
        float bestVariance = MAX_AVG_VARIANCE;
        int bestMatch = -1;
        for (int i = 0; i < patterns.length; i++) {
            float variance = patternMatchVariance(counters, patterns[i], MAX_INDIVIDUAL_VARIANCE);
            if (variance < bestVariance) {
                bestVariance = variance;
                bestMatch = i;
            }
        }
        // No pattern scored under the threshold, so the digit is unreadable and the whole row
        // fails.
        if (bestMatch < 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return bestMatch;
    }

    /**
     * Standard UPC/EAN check: digits from the right weighted 3, 1, 3, ... sum to a multiple of 10
     * together with the last (check) digit.
     */
    protected boolean validateChecksum(String s) throws FormatException {
        // The digit at position 0 from the right, the check digit, has weight 1; position 1 has
        // weight 3, and so on. For 96385074 the sum is 4+21+0+15+8+9+6+27 = 90, which is valid.
        int length = s.length();
        // Empty input counts as invalid rather than as a format error. decodeRow itself never
        // calls this with fewer than eight characters.
        if (length == 0) {
            return false;
        }
        int sum = 0;
        for (int i = length - 1; i >= 0; i--) {
            int digit = s.charAt(i) - '0';
            // A non-digit throws rather than returning false, so decodeRow reports it as a format
            // failure, not a checksum failure.
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += (length - 1 - i) % 2 == 1 ? digit * 3 : digit;
        }
        return sum % 10 == 0;
    }

    /**
     * @return {start, end} of the end guard that follows the digits
     */
    protected int[] findEndGuard(BitArray row, int endStart) throws NotFoundException {
        // The default end guard is the same bar-space-bar as the start, searched dark-first from
        // the end of the digits. Formats that end differently override this method.
        return findGuardPattern(row, endStart, false, START_END_PATTERN);
    }

    /**
     * Reads the digits after the start guard into result.
     *
     * @return the row offset just after the last digit
     */
    protected abstract int decodeMiddle(BitArray row, int[] startRange, StringBuilder result)
            throws NotFoundException;

    /**
     * The format stamped on every Result that decodeRow builds. Because this method is
     * package-private, only subclasses in this package can implement it.
     */
    abstract BarcodeFormat getBarcodeFormat();
}
