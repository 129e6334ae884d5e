/*
 * Exercises the image-loading helpers under Robolectric, with one test for each helper. The first
 * checks a cache wrapper that treats keys as equal when a comparator says so. The next two check a
 * lookup that sees only cached files still on disk, and the sample-size and scale arithmetic for
 * fit and crop. The last starts the SDK and checks that the image loader singleton then uses the
 * project's disk cache and file naming. Only that last test touches shared state, so it resets the
 * singleton first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelpersTest {

    @Test
    public void comparatorCacheReplacesEqualKey() {
        // The plain cache is a bare map, so whatever the wrapper passes down shows up directly in
        // keys() and get().
        final Map<String, Bitmap> map = new HashMap<>();
        BitmapCache plain = new BitmapCache() {
            public boolean put(String key, Bitmap value) { map.put(key, value); return true; }
            public Bitmap get(String key) { return map.get(key); }
            public Collection<String> keys() { return map.keySet(); }
            public Bitmap remove(String key) { return map.remove(key); }
        };
        // keys are "uri_WxH"; the same uri at another size is the same entry
        BitmapCache cache = new ComparatorBitmapCache(plain,
                (a, b) -> a.substring(0, a.indexOf('_')).compareTo(b.substring(0, b.indexOf('_'))));
        // Two distinct bitmaps let the final assertion tell which one survived the replacement.
        Bitmap small = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Bitmap large = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        cache.put("a.png_10x10", small);
        cache.put("b.png_10x10", small);
        // The comparator compares only the text before the first underscore, so "a.png" matches
        // the first entry. "a.png_10x10" is dropped, leaving "b.png_10x10" and "a.png_20x20": two
        // keys, and null for the old key.
        cache.put("a.png_20x20", large);
        assertEquals(2, cache.keys().size());
        assertNull(cache.get("a.png_10x10"));
        assertEquals(large, cache.get("a.png_20x20"));
    }

    @Test
    public void findExistingSeesOnlyFilesOnDisk() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img");
        // The cache files go into their own folder under the app's cache directory.
        FileCache cache = new FileCache(dir, null, new HashIdGenerator());
        String url = "http://127.0.0.1/a.png";
        cache.saveStream(url, new ByteArrayInputStream(new byte[]{1, 2, 3}), null);

        File file = FileLookup.findExisting(url, cache);
        // Here the name is just the url's String.hashCode, with no ".png" kept, unlike the naming
        // the SDK's own disk cache uses in the last test.
        assertEquals(String.valueOf(url.hashCode()), file.getName());
        assertEquals(3, file.length());
        // Once the file is deleted from disk the lookup returns null, so it goes by the file's
        // presence and not by a record of the earlier save.
        assertTrue(file.delete());
        assertNull(FileLookup.findExisting(url, cache));
    }

    @Test
    public void sampleSizeAndScaleForFitAndCrop() {
        ImageSize src = new ImageSize(1000, 500);
        ImageSize target = new ImageSize(200, 200);
        // Ratios are 1000/200 = 5 and 500/200 = 2.5. Fit is expected to follow the larger ratio,
        // 5, rounded to the power of two 4 when asked. Crop follows the smaller, 2.5, giving 2.
        assertEquals(4, ImageSizeCalculator.computeSampleSize(src, target, ViewScaleType.FIT_INSIDE, true));
        assertEquals(5, ImageSizeCalculator.computeSampleSize(src, target, ViewScaleType.FIT_INSIDE, false));
        assertEquals(2, ImageSizeCalculator.computeSampleSize(src, target, ViewScaleType.CROP, true));
        // Scale works the same way without rounding: fit gives 200/1000 = 0.2 and crop gives
        // 200/500 = 0.4.
        assertEquals(0.2f, ImageSizeCalculator.computeScale(src, target, ViewScaleType.FIT_INSIDE, false), 1e-6);
        assertEquals(0.4f, ImageSizeCalculator.computeScale(src, target, ViewScaleType.CROP, false), 1e-6);
    }

    @Test
    public void imageLoaderUsesProjectDiskCacheAndNames() {
        Application app = RuntimeEnvironment.getApplication();
        // Destroying the singleton first means the configuration set by init below is the one
        // checked, not one left by an earlier test.
        ImageLoader.getInstance().destroy();
        // the SDK's start starts the image loader with the project's disk cache
        AdCoreHelper.init(app);
        DisplayImageOptions options = ImageOptionUtils.getDefaultOption();
        assertTrue(options.isCacheInMemory() && options.isCacheOnDisk());

        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        assertTrue(diskCache instanceof FileCache);
        File dir = new File(BaseConstants.Path.IMAGE_CACHE_PATH);
        assertEquals(dir, diskCache.getDirectory());
        // A ".nomedia" file tells Android's media scanner not to index the cached images as user
        // media.
        assertTrue(new File(dir, ".nomedia").exists());
        // names: uri hash, then the file name when it has an extension
        String withExt = "http://127.0.0.1/p/pic.png";
        String noExt = "http://127.0.0.1/p/pic";
        // The hash is followed directly by the last path segment with no separator, e.g. hash +
        // "pic.png". A segment with no extension adds nothing, so the name is the bare hash.
        assertEquals(withExt.hashCode() + "pic.png", diskCache.get(withExt).getName());
        assertEquals(String.valueOf(noExt.hashCode()), diskCache.get(noExt).getName());
    }
}
