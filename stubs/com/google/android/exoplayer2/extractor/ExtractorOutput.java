/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, exoplayer-extractor/-common, only on Google Maven).
 * Called members only, under the shrunk names the SDK calls (see README).
 */
package com.google.android.exoplayer2.extractor;

/** Receives the tracks an extractor finds. */
public interface ExtractorOutput {

    /** @param type track type, 1 = audio */
    TrackOutput track(int id, int type);

    void endTracks();
}
