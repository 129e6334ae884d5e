package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

/**
 * <p>Implements decoding of the UPC-E format.</p>
 */
public final class UpcEReader extends UpcEanReader {

    // For an UPC-E barcode, the number system and the check digit are represented
    // by the parities used to encode the middle six digits.
    //
    // Each entry is a six bit pattern using odd = 0 and even = 1, one bit per
    // middle digit. The first row is number system 0, the second number system 1;
    // the column is the check digit.
    private static final int[][] parityPatterns = {
        {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25},
        {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A}
    };
    private static final int[] guardPattern = {1, 1, 1, 1, 1, 1};

    /**
     * Expands a UPC-E value back into its full, equivalent UPC-A code value.
     *
     * @param upce UPC-E code to convert into UPC-A
     * @return equivalent UPC-A code as string
     */
    public static String convertUpcEToUpcA ( String upce ) {
        char [] upceChars = new char [6];
        upce.getChars(1, 7, upceChars, 0);
        StringBuilder result = new StringBuilder(12);
        result.append(upce.charAt(0));
        char lastChar = upceChars[5];
        switch (lastChar) {
            case '0':
            case '1':
            case '2':
                result.append(upceChars, 0, 2);
                result.append(lastChar);
                result.append("0000");
                result.append(upceChars, 2, 3);
                break;
            case '3':
                result.append(upceChars, 0, 3);
                result.append("00000");
                result.append(upceChars, 3, 2);
                break;
            case '4':
                result.append(upceChars, 0, 4);
                result.append("00000");
                result.append(upceChars[4]);
                break;
            default:
                result.append(upceChars, 0, 5);
                result.append("0000");
                result.append(lastChar);
                break;
        }
        result.append(upce.charAt(7));
        return result.toString();
    }

    private final int[] decodeCounters;

    public UpcEReader() {
        decodeCounters = new int[4];
    }

    private static void appendNumberSystemAndCheck ( StringBuilder result, int theCode ) throws NotFoundException {
        for (int numSys = 0; numSys <= 1; numSys++) {
            for (int digit = 0; digit < 10; digit++) {
                if (theCode == parityPatterns[numSys][digit]) {
                    result.insert(0, (char) ('0' + numSys));
                    result.append((char) ('0' + digit));
                    return;
                }
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    protected boolean validateChecksum ( String s ) throws FormatException {
        return super.validateChecksum( convertUpcEToUpcA(s) );
    }

    @Override
    protected int[] findEndGuard ( BitArray row, int rowOffset ) throws NotFoundException {
        return findGuardPattern(row, rowOffset, true, guardPattern);
    }

    @Override
    protected int decodeMiddle ( BitArray row, int [] startRange, StringBuilder result ) throws NotFoundException {
        int[] counters = this.decodeCounters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        int rowOffset = startRange[1];

        int lgPatternFound = 0;

        for ( int x = 0; x < 6 && rowOffset < end; x++) {
            int bestMatch = decodeDigit(row, counters, rowOffset, L_AND_G_PATTERNS);
            result.append( (char)('0' + bestMatch % 10));

            for ( int counter : counters) rowOffset += counter;

            if (bestMatch >= 10) {
                lgPatternFound |= 1 << (5 - x);
            }
        }

        appendNumberSystemAndCheck(result, lgPatternFound);

        return rowOffset;
    }

    @Override
    BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_E;
    }

}
