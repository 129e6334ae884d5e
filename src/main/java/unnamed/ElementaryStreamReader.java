/*
 * Turns each Ogg page into one sample on the track. init must run before read, because read writes
 * to the TrackOutput that init stores.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * Hands the pages of an Ogg stream on to its track: each page payload becomes one sample,
 * stamped with the page's granule position.
 */
abstract class ElementaryStreamReader {

    private TrackOutput trackOutput;

    void init(ExtractorOutput output, TrackOutput trackOutput) {
        this.trackOutput = trackOutput;
    }

    /**
     * When no page header can be read, returns end of input. Otherwise it skips the header, reads
     * the whole payload into a new buffer and writes it as one sample. The sample has flag 1,
     * ExoPlayer's key-frame flag, and its time is the page's granule position, passed unconverted.
     */
    int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        StreamHeaderProbe page = new StreamHeaderProbe();
        if (!page.readHeader(input, true)) {
            return Extractor.RESULT_END_OF_INPUT;
        }
        input.skipFully(page.headerLength);
        ParsableByteArray payload = new ParsableByteArray(page.dataLength);
        input.readFully(payload.getData(), 0, page.dataLength);
        trackOutput.sampleData(payload, page.dataLength);
        trackOutput.sampleMetadata(page.granulePosition, 1, page.dataLength, 0, null);
        return Extractor.RESULT_CONTINUE;
    }

    /** Pages carry no state across a seek: reading resumes at the next page. */
    void seek(long position, long timeUs) {
    }

    /** Whether the payload starts with the packet type byte followed by the codec's magic. */
    static boolean startsWith(ParsableByteArray payload, int packetType, String magic) {
        // Checks the length first so the reads below never run past the data; for example, a
        // six-character magic needs at least 7 bytes. The reads advance the payload's position
        // even when the result is false.
        if (payload.bytesLeft() < 1 + magic.length() || payload.readUnsignedByte() != packetType) {
            return false;
        }
        for (int i = 0; i < magic.length(); i++) {
            if (payload.readUnsignedByte() != magic.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
