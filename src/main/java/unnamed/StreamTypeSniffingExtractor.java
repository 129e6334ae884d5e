/*
 * An ExoPlayer Extractor that picks a reader for ADTS, Ogg or FLAC elementary streams by probing
 * the header, then hands the work to that reader. Sniffing reads a header with StreamHeaderProbe
 * and requires flag bit 2. It then peeks at most 8 bytes of the following data and tries the three
 * readers in a fixed order. read sniffs lazily when sniff has not already chosen a reader,
 * registers a single track once, and then sends every read and seek to the chosen reader. init
 * must be called before read.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

public class StreamTypeSniffingExtractor  implements Extractor {
    /**
     * Each call yields an array holding one new instance.
     */
    public static final ExtractorsFactory EXTRACTOR_FACTORY = () -> new Extractor[]{new StreamTypeSniffingExtractor()};
    private ElementaryStreamReader streamReader;
    private boolean outputInitialized;
    private ExtractorOutput extractorOutput;

    /**
     * Each verifyHeader call may move the buffer's position, so rewinding to 0 lets each check
     * read the same bytes from the start.
     */
    private static ParsableByteArray resetPosition(ParsableByteArray buffer) {
       buffer.setPosition(0);
       return buffer;
   }

    @EnsuresNonNullIf(expression = "streamReader", result = true)
    private boolean sniffStreamType(ExtractorInput input) throws IOException {
        StreamHeaderProbe probe = new StreamHeaderProbe();
        int maxProbeLength = 8;
        if (!probe.readHeader(input,true)) {
            return false;
        }
        // Bit 2 of the flags must be set: flags 3 passes, flags 1 fails.
        if ((probe.flags & 2)!=2) {
            return false;
        }
        // Caps the peek at 8 bytes: a dataLength of 5 peeks 5 bytes, a dataLength of 100 peeks 8.
        int probeLength = Math.min(probe.dataLength,maxProbeLength);
        ParsableByteArray scratch = new ParsableByteArray(probeLength);
        input.peekFully(scratch.getData(), 0, probeLength);
        // The first reader whose header check passes wins, so the order ADTS, then Ogg, then FLAC
        // decides any overlap.
        if (AdtsStreamReader.verifyHeader(resetPosition(scratch))) {
            streamReader = new AdtsStreamReader();
        } else if(OggStreamReader.verifyHeader(resetPosition(scratch))) {
            streamReader = new OggStreamReader();
        } else if (FlacStreamReader.verifyHeader(resetPosition(scratch))) {
            streamReader = new FlacStreamReader();
        } else {
            return false;
        }
        return true;
    }
    /**
     * ParserException becomes false, but other IOExceptions still propagate. A match here leaves
     * streamReader set, so read skips sniffing later.
     */
    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        try {
            return sniffStreamType(input);
        } catch (ParserException e){
            return false;
        }
    }
    @Override
    public void init(ExtractorOutput output) {
        this.extractorOutput = output;
    }
    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        Assertions.checkStateNotNull(extractorOutput); // Asserts that init has been called.
        if (streamReader == null) {
            if (!sniffStreamType(input)) {
                throw ParserException.createForMalformedContainer("Failed to determine bitstream type", /* cause= */ null);
            }
            // Sniffing only peeked, so the peek position is reset and the reader starts from the
            // real read position.
            input.resetPeekPosition();
        }
        if (!outputInitialized) {
            // Registers one track with id 0 and type 1, then closes track setup before the reader
            // gets both outputs; the flag keeps this to the first read.
            TrackOutput trackOutput = extractorOutput.track(0, 1);
            extractorOutput.endTracks();
            streamReader.init(extractorOutput, trackOutput);
            outputInitialized = true;
        }
        return  streamReader.read(input, seekPosition);
    }
    /**
     * A seek before a reader has been chosen is ignored.
     */
    @Override
    public void seek(long position, long timeUs) {
        if (streamReader!=null) {
            streamReader.seek(position,timeUs);
        }
    }
    /**
     * The extractor holds no resources of its own to release.
     */
    @Override
    public void release() {
        /* Nothing to do. */
    }
}
