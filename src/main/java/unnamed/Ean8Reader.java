/*
 * Decodes the middle section of an EAN-8 row by reading four digits, skipping the middle guard
 * pattern, then reading four more digits. Each digit is appended to result as a character, and the
 * return value is the row offset just past the last digit. Both halves are matched against
 * L_PATTERNS, and either loop stops early if the offset reaches the end of the row.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

/**
 * Implements decoding of the EAN-8 UPC barcode format.
 *
 */
public final class Ean8Reader extends UpcEanReader {

  /**
   * decodeDigit refills this scratch array with the four bar and space widths of the current
   * digit. Because calls share it, one instance should not decode on several threads at once.
   */
  private final int[] patternCounts = new int[4];

  @Override
  protected int decodeMiddle(BitArray row,
                          int[] startRange,
                          StringBuilder result) throws NotFoundException {

    int[] counters = patternCounts;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;

    int end = row.getSize();
    int rowOffset = startRange[1];

    // Read four digits.
    for (int x = 0; x < 4 && rowOffset < end; x++) {
      int bestMatch = decodeDigit(row, counters, rowOffset, L_PATTERNS);
      result.append((char) (bestMatch + '0'));
      // Adding the four widths moves rowOffset to the first pixel of the next digit.
      for (int counter : counters) {
        rowOffset += counter;
      }
    }

    // middleRange[1] is the first pixel after the middle guard, where the second half begins.
    int[] middleRange = findGuardPattern(row, rowOffset, true, MIDDLE_PATTERN);
    rowOffset = middleRange[1];

    for (int x = 0; x < 4 && rowOffset < end; x++) {
      int bestMatch = decodeDigit(row, counters, rowOffset, L_PATTERNS);
      result.append((char) (bestMatch + '0'));
      for (int counter : counters) {
        rowOffset += counter;
      }
    }

    return rowOffset;
  }

  @Override
  BarcodeFormat getBarcodeFormat() {
    return BarcodeFormat.EAN_8;
  }

}
