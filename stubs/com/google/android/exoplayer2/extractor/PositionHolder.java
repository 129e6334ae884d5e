/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, exoplayer-extractor/-common, only on Google Maven).
 * Called members only, under the shrunk names the SDK calls (see README).
 */
package com.google.android.exoplayer2.extractor;

/** Where an extractor asks the player to continue reading; passed through here. */
public final class PositionHolder {
}
