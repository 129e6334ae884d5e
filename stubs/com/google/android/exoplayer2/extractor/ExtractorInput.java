/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, exoplayer-extractor/-common, only on Google Maven).
 * Called members only, under the shrunk names the SDK calls (see README).
 */
package com.google.android.exoplayer2.extractor;

import java.io.IOException;

/**
 * Media bytes with a read position and a peek position ahead of it. Peeks advance only the peek
 * position; reads and skips advance the read position and bring the peek position to it.
 * Each method throws java.io.EOFException when the input ends first.
 */
public interface ExtractorInput {

    /** peekFully. */
    void r(byte[] target, int offset, int length) throws IOException;

    /** resetPeekPosition: back to the read position. */
    void g();

    void readFully(byte[] target, int offset, int length) throws IOException;

    void skipFully(int length) throws IOException;
}
