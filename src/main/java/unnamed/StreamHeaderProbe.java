/*
 * Parses one Ogg page header by peeking, so the input's read position does not move and the caller
 * can still consume the page afterwards. It checks the capture pattern and the version, then fills
 * the fields: the flags, the 64-bit granule position, the header length including the segment
 * table, and the payload length summed from that table.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.EOFException;
import java.io.IOException;

/**
 * Peeks the header of the Ogg page (RFC 3533) at the input's peek position.
 */
final class StreamHeaderProbe {

    private static final int PAGE_HEADER_SIZE = 27;

    /** Header type: 0x01 continued packet, 0x02 first page of the stream, 0x04 last page. */
    int flags;
    long granulePosition;
    /** Bytes of the header with its segment table. */
    int headerLength;
    /** Bytes of the page payload. */
    int dataLength;

    /**
     * @param quiet answer false instead of throwing when the input ends or holds no Ogg page
     */
    boolean readHeader(ExtractorInput input, boolean quiet) throws IOException {
        byte[] header = new byte[PAGE_HEADER_SIZE];
        try {
            input.peekFully(header, 0, PAGE_HEADER_SIZE);
            // Bytes 0 to 3 must spell OggS, and byte 4, the version, must be zero.
            if (header[0] != 'O' || header[1] != 'g' || header[2] != 'g' || header[3] != 'S' || header[4] != 0) {
                throw ParserException.createForMalformedContainer("Not an Ogg page", null);
            }
            flags = header[5] & 0xFF;
            granulePosition = 0;
            // Bytes 6 to 13 hold the granule position little-endian, so the loop starts at the
            // highest byte. For example, bytes 06 00 00 00 00 00 00 00 give 6.
            for (int i = 13; i >= 6; i--) {
                granulePosition = (granulePosition << 8) | (header[i] & 0xFF);
            }
            int segments = header[26] & 0xFF;
            // Byte 26 counts the segments, from 0 to 255. For example, three lacing bytes 255, 255
            // and 10 give dataLength 520 and headerLength 30.
            byte[] lacing = new byte[segments];
            input.peekFully(lacing, 0, segments);
            headerLength = PAGE_HEADER_SIZE + segments;
            dataLength = 0;
            for (byte size : lacing) {
                // Masking with 0xFF turns each signed byte into a value from 0 to 255 before it is
                // added.
                dataLength += size & 0xFF;
            }
            return true;
        } catch (EOFException | ParserException e) {
            // Quiet mode turns end of input or a non-Ogg page into a false result. Fields set
            // earlier in the same call keep their new values.
            if (quiet) {
                return false;
            }
            throw e;
        }
    }
}
