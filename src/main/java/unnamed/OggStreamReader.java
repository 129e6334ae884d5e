/*
 * Used as a test before choosing this reader: a payload that starts with 0x01 followed by the
 * ASCII word vorbis matches.
 */
package unnamed;

import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Ogg Vorbis: the stream opens with the Vorbis identification header.
 */
final class OggStreamReader extends ElementaryStreamReader {

    static boolean verifyHeader(ParsableByteArray payload) {
        return startsWith(payload, 0x01, "vorbis");
    }
}
