/*
 * Sets up the Universal Image Loader singleton and offers one shared set of display options that
 * caches in memory and on disk. initImageLoaderConfig must run before ImageLoader is used. It
 * installs a disk cache at a fixed directory, with file names built from a hash of the URI, and a
 * downloader whose local-file reads yield null instead of throwing. After init it calls
 * FileUtil.hideMedia on that same cache directory.
 */
package com.telmeno.core.base.net.imageLoader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.FileCache;
import unnamed.HashIdGenerator;
import unnamed.StringDecoder;

public class ImageOptionUtils {

    /**
     * One immutable options instance is built at class load and handed to every caller, so a
     * change here affects every display that uses it.
     */
    private static final DisplayImageOptions defaultOption = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .build();

    public static DisplayImageOptions getDefaultOption() {
        return defaultOption;
    }

    public static void initImageLoaderConfig(Context context) {
        ImageLoaderConfiguration options = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new FileCache(new File(BaseConstants.Path.IMAGE_CACHE_PATH),
                        null, new HashIdGenerator() {
                    @Override
                    public String generate(String imageUri) {
                        // A null or empty URI maps to a single fixed decoded name, so all such
                        // images share one cache file.
                        if(imageUri != null && !TextUtils.isEmpty(imageUri)) {
                            Uri uri = Uri.parse(imageUri);
                            final String lastPathSegment = uri.getLastPathSegment();
                            if (lastPathSegment != null) {
                                String ext = FileUtil.getExtensionName(lastPathSegment);
                                // The last path segment is kept in the name only when FileUtil
                                // reports an extension that differs from the whole segment. For
                                // example, a URI ending in photo.jpg gives the hash, a decoded
                                // infix, then photo.jpg. A segment with no extension gives the
                                // hash plus a decoded suffix.
                                if(ext != null && !ext.equals(lastPathSegment)) {
                                    return super.generate(imageUri) + StringDecoder.decode("") + lastPathSegment;
                                }
                            }
                            return super.generate(imageUri) + StringDecoder.decode("");
                        }
                        return StringDecoder.decode("");
                    }
                }))
                .imageDownloader(new BaseImageDownloader(context) {
                    @Override
                    protected InputStream getStreamFromFile(String imageUri, Object extra) throws IOException {
                        try {
                            return super.getStreamFromFile(imageUri, extra);
                        }catch (IOException e) {
                            // The IOException from the file read is swallowed, so a missing or
                            // unreadable local file reaches the loader as a null stream rather
                            // than as an exception.
                            return null;
                        }
                    }
                })
                .build();
        ImageLoader.getInstance().init(options);
        FileUtil.hideMedia(BaseConstants.Path.IMAGE_CACHE_PATH);
    }

}
