/*
 * Wraps another BitmapCache so that put first evicts any stored key the comparator treats as
 * equal, then stores the new entry. get, keys and remove pass straight through.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Comparator;

public class ComparatorBitmapCache implements BitmapCache {

    private final BitmapCache delegate;
    private final Comparator<String> comparator;

    public ComparatorBitmapCache(BitmapCache cache, Comparator<String> comparator) {
        this.delegate = cache;
        this.comparator = comparator;
    }

    @Override
    public boolean put(String key, Bitmap value) {
        // The scan, the removal and the put hold the delegate's lock together. Two puts through
        // this wrapper therefore cannot both miss each other's equal key.
        synchronized (delegate) {
            String equalKey = null;
            for (String k : delegate.keys()) {
                // Only the first equal key found is removed. For example, with a case-insensitive
                // comparator, putting "B" while "b" is stored removes "b" and stores "B".
                if (comparator.compare(key, k) == 0) {
                    equalKey = k;
                    break;
                }
            }
            if (equalKey != null) {
                //remove old cache，put new one
                delegate.remove(equalKey);
            }
            return delegate.put(key, value);
        }
    }

    @Override
    public Bitmap get(String key) {
        return delegate.get(key);
    }

    @Override
    public Collection<String> keys() {
        return delegate.keys();
    }

    @Override
    public Bitmap remove(String key) {
        return delegate.remove(key);
    }

}
