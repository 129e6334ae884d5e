/*
 * Decodes a Bitmap from an ImageSource, allowing I/O failures.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;

public interface BitmapDecoder {
    Bitmap decodeBitmap(ImageSource imageSource) throws IOException;
}
