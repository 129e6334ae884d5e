/*
 * Gives UIL's ImageDecodingInfo a project-local type name. The constructor forwards all seven
 * values unchanged, so the image key, both URIs, the target size, the scale type, the downloader
 * and the display options keep their UIL meanings.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * What a {@link BitmapDecoder} needs to decode one image: UIL's ImageDecodingInfo.
 */
public class ImageSource extends ImageDecodingInfo {

    public ImageSource(String imageKey, String imageUri, String originalImageUri, ImageSize targetSize,
                       ViewScaleType viewScaleType, ImageDownloader downloader, DisplayImageOptions displayOptions) {
        super(imageKey, imageUri, originalImageUri, targetSize, viewScaleType, downloader, displayOptions);
    }
}
