package unnamed;

import android.graphics.Bitmap;

/**
 * Performs processing over a Bitmap.
 */
public interface BitmapProcessor {

    /**
     * Processes the given bitmap and returns the result.
     */
    Bitmap process(Bitmap bitmap);
}
