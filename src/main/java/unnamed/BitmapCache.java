/*
 * Declares a string-keyed bitmap store that supports put, get, removal and listing its keys.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {

    public boolean put(String key, Bitmap value);

    public Bitmap get(String key);

    public Collection<String> keys();

    public Bitmap remove(String key);

}
