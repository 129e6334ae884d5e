/*
 * Recognises an ADTS stream from the first two bytes of a payload.
 */
package unnamed;

import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * AAC in ADTS frames: the payload opens with the 12-bit ADTS sync word 0xFFF.
 */
final class AdtsStreamReader extends ElementaryStreamReader {

    /**
     * For example, FF F1 passes and FF E1 fails. A first byte other than FF stops after one read,
     * and in every case the read position moves forward.
     */
    static boolean verifyHeader(ParsableByteArray payload) {
        return payload.bytesLeft() >= 2 && payload.readUnsignedByte() == 0xFF
                && (payload.readUnsignedByte() & 0xF0) == 0xF0;
    }
}
