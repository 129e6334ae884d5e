/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, exoplayer-extractor/-common, only on Google Maven).
 * Called members only, under the shrunk names the SDK calls (see README).
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {

    Extractor[] createExtractors();
}
