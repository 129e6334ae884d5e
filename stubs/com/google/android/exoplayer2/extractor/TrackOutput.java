/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, exoplayer-extractor/-common, only on Google Maven).
 * Called members only, under the shrunk names the SDK calls (see README).
 */
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.util.ParsableByteArray;

/** Receives the samples of one track: data first, then the metadata that completes the sample. */
public interface TrackOutput {

    void sampleData(ParsableByteArray data, int length);

    /** @param flags 1 = key frame; cryptoData null for clear samples */
    void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData);

    /** Encryption data of a sample. */
    final class CryptoData {
    }
}
