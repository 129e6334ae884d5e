/*
 * The one check here lets a caller pick this reader when the payload's first packet starts with
 * the FLAC mapping signature.
 */
package unnamed;

import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * FLAC in Ogg: the stream opens with the 0x7F "FLAC" mapping header.
 */
final class FlacStreamReader extends ElementaryStreamReader {

    static boolean verifyHeader(ParsableByteArray payload) {
        return startsWith(payload, 0x7F, "FLAC");
    }
}
