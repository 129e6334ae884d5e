/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, exoplayer-extractor/-common, only on Google Maven).
 * Called members only, under the shrunk names the SDK calls (see README).
 */
package com.google.android.exoplayer2;

import java.io.IOException;

/** Thrown when media data cannot be parsed. */
public class ParserException extends IOException {

    private ParserException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ParserException createForMalformedContainer(String message, Throwable cause) {
        return new ParserException(message, cause);
    }
}
