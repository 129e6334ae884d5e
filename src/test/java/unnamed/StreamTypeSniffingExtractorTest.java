package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StreamTypeSniffingExtractorTest {

    private final ByteArrayOutputStream samples = new ByteArrayOutputStream();
    private long sampleTimeUs = -1;
    private int trackType;

    private final ExtractorOutput output = new ExtractorOutput() {
        public TrackOutput track(int id, int type) {
            trackType = type;
            return new TrackOutput() {
                public void format(Format format) {
                }

                public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) {
                    throw new UnsupportedOperationException();
                }

                public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
                    samples.write(data.getData(), data.getPosition(), length);
                    data.skipBytes(length);
                }

                public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
                    sampleTimeUs = timeUs;
                }
            };
        }

        public void endTracks() {
        }

        public void seekMap(SeekMap seekMap) {
        }
    };

    /** ExoPlayer's own input over the bytes, with a read position and a peek position ahead of it. */
    private static ExtractorInput input(final byte[] data) {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        return new DefaultExtractorInput(stream::read, 0, data.length);
    }

    /** A first Ogg page (flag 0x02) holding one packet, granule position 480. */
    private static byte[] oggPage(byte[] packet) {
        byte[] page = Arrays.copyOf("OggS".getBytes(), 28 + packet.length);
        page[5] = 0x02;
        page[6] = (byte) 0xE0;
        page[7] = 0x01;
        page[26] = 1;
        page[27] = (byte) packet.length;
        System.arraycopy(packet, 0, page, 28, packet.length);
        return page;
    }

    @Test
    public void recognisesOggAndHandsPageOn() throws IOException {
        byte[] vorbisId = Arrays.copyOf("\u0001vorbis".getBytes(), 30);
        ExtractorInput in = input(oggPage(vorbisId));
        Extractor extractor = StreamTypeSniffingExtractor.EXTRACTOR_FACTORY.createExtractors()[0];
        assertTrue(extractor.sniff(in));
        in.resetPeekPosition();
        extractor.init(output);
        assertEquals(Extractor.RESULT_CONTINUE, extractor.read(in, new PositionHolder()));
        assertEquals(1, trackType);
        assertArrayEquals(vorbisId, samples.toByteArray());
        assertEquals(480, sampleTimeUs);
        assertEquals(Extractor.RESULT_END_OF_INPUT, extractor.read(in, new PositionHolder()));
    }

    @Test
    public void rejectsStreamThatIsNotOgg() throws IOException {
        byte[] wave = Arrays.copyOf("RIFF\u0024\u0000\u0000\u0000WAVEfmt ".getBytes(), 44);
        assertFalse(new StreamTypeSniffingExtractor().sniff(input(wave)));
        StreamTypeSniffingExtractor extractor = new StreamTypeSniffingExtractor();
        extractor.init(output);
        try {
            extractor.read(input(wave), new PositionHolder());
            throw new AssertionError("read a stream that is not Ogg");
        } catch (ParserException expected) {
            assertEquals(0, samples.size());
        }
    }
}
