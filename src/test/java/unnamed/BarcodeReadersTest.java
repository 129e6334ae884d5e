package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.Result;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.qrcode.encoder.ByteMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeReadersTest {

    /** One pixel per module, with a quiet zone on both sides. */
    private static BitArray row(boolean[] modules) {
        BitArray row = new BitArray(modules.length + 20);
        for (int i = 0; i < modules.length; i++) {
            if (modules[i]) {
                row.set(i + 10);
            }
        }
        return row;
    }

    private static void assertDecodes(LinearBarcodeReader reader, boolean[] modules, String value,
                                      BarcodeFormat format) throws Exception {
        Result result = reader.decodeRow(0, row(modules), null);
        assertEquals(value, result.getText());
        assertEquals(format, result.getBarcodeFormat());
    }

    @Test
    public void readersDecodeDrawnRows() throws Exception {
        assertDecodes(new Code93Reader(), new Code93Writer().encode("SDK-93"), "SDK-93", BarcodeFormat.CODE_93);
        assertDecodes(new Ean13Reader(), new EAN13Writer().encode("5901234123457"), "5901234123457",
                BarcodeFormat.EAN_13);
        assertDecodes(new Ean8Reader(), new EAN8Writer().encode("96385074"), "96385074", BarcodeFormat.EAN_8);
        assertDecodes(new UpcEReader(), new UPCEWriter().encode("01234565"), "01234565", BarcodeFormat.UPC_E);
    }

    @Test(expected = ChecksumException.class)
    public void wrongCheckDigitFails() throws Exception {
        boolean[] modules = new EAN13Writer().encode("5901234123457");
        // last digit (modules 85-91) taken from another code: 590123412345 with check digit 1
        System.arraycopy(new EAN13Writer().encode("4006381333931"), 85, modules, 85, 7);
        new Ean13Reader().decodeRow(0, row(modules), null);
    }

    @Test
    public void qrMaskPenaltyRules() {
        String[] rows = {"10111010000", "00000000000"};
        ByteMatrix cells = new ByteMatrix(11, 2);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < 11; x++) {
                cells.set(x, y, rows[y].charAt(x) - '0');
            }
        }
        QrMatrix matrix = new QrMatrix(cells);
        assertEquals(9, QrMaskPenalty.calculateRunPenalty(matrix));      // light run of 11: 3 + 6
        assertEquals(9, QrMaskPenalty.calculateBlockPenalty(matrix));    // three light 2x2 blocks
        assertEquals(40, QrMaskPenalty.calculateFinderPenalty(matrix));  // 1011101 beside light modules
        assertEquals(50, QrMaskPenalty.calculateBalancePenalty(matrix)); // 5 of 22 dark
    }
}
