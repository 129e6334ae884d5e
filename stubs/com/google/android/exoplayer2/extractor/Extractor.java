/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, exoplayer-extractor/-common, only on Google Maven).
 * Called members only, under the shrunk names the SDK calls (see README).
 */
package com.google.android.exoplayer2.extractor;

import java.io.IOException;

/** Pulls samples of a container format out of an ExtractorInput. */
public interface Extractor {

    int RESULT_CONTINUE = 0;
    int RESULT_END_OF_INPUT = -1;

    boolean sniff(ExtractorInput input) throws IOException;

    void init(ExtractorOutput output);

    int read(ExtractorInput input, PositionHolder seekPosition) throws IOException;

    void seek(long position, long timeUs);

    void release();
}
