/*
 * Receives loading progress, current out of total, for an image and its view.
 */
package unnamed;

import android.view.View;

public interface ProgressListener {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
