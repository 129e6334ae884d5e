package unnamed;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

public final class ImageSizeCalculator {
	private static ImageSize maxTextureSize;

	static {
		final int[] maxTextureSizeBuffer = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeBuffer, 0);
		int maxTextureSizeLocal = Math.max(maxTextureSizeBuffer[0], 2048);
		maxTextureSize = new ImageSize(maxTextureSizeLocal, maxTextureSizeLocal);
	}

	/**
	 * Computes the sample size for decoding an image into the target size.
	 *
	 * @param imageSize     Original image size
	 * @param targetSize    Target size
	 * @param viewScaleType Type of View scaling
	 * @param powerOf2Scale <b>true</b> - if scale must be power of 2 (2, 4, 8, 16,...)
	 * @return Sample size, at least 1 and small enough for the maximum texture size
	 */
	public static int computeSampleSize(ImageSize imageSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
		final int srcWidth = imageSize.getWidth();
		final int srcHeight = imageSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		int scale = 1;
		switch (viewScaleType) {
			case FIT_INSIDE:
				if (powerOf2Scale) {
					final int halfWidth = srcWidth / 2;
					final int halfHeight = srcHeight / 2;
					while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) {
						scale *= 2;
					}
				} else {
					scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight); // max
				}
				break;
			case CROP:
				if (powerOf2Scale) {
					final int halfWidth = srcWidth / 2;
					final int halfHeight = srcHeight / 2;
					while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) {
						scale *= 2;
					}
				} else {
					scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight); // min
				}
				break;
		}

		if (scale < 1) {
			scale = 1;
		}
		scale = computeSampleSizeWithinLimit(srcWidth, srcHeight, scale, powerOf2Scale);

		return scale;
	}

	/**
	 * Computes the scale factor from the original image size to the target size.
	 *
	 * @param imageSize     Original image size
	 * @param targetSize    Target size
	 * @param viewScaleType Type of View scaling
	 * @param powerOf2Scale <b>true</b> - scale whenever both sides differ; <b>false</b> - only scale down
	 * @return Scale factor, or 1 if no scaling is needed
	 */
	public static float computeScale(ImageSize imageSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
		final int srcWidth = imageSize.getWidth();
		final int srcHeight = imageSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		final float widthScale = (float) srcWidth / targetWidth;
		final float heightScale = (float) srcHeight / targetHeight;

		final int destWidth;
		final int destHeight;
		if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale) || (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
			destWidth = targetWidth;
			destHeight = (int) (srcHeight / widthScale);
		} else {
			destWidth = (int) (srcWidth / heightScale);
			destHeight = targetHeight;
		}
		float scale = 1;
		if ((!powerOf2Scale && destWidth < srcWidth && destHeight < srcHeight) || (powerOf2Scale && destWidth != srcWidth && destHeight != srcHeight)) {
			scale = (float) destWidth / srcWidth;
		}

		return scale;
	}

	/**
	 * Computes the minimal sample size that keeps the image within the maximum texture size.
	 *
	 * @param imageSize Original image size
	 * @return Minimal sample size
	 */
	public static int computeMaxSampleSize(ImageSize imageSize) {
		int w = imageSize.getWidth();
		int h = imageSize.getHeight();
		int maxW = maxTextureSize.getWidth();
		int maxH = maxTextureSize.getHeight();

		return Math.max((int) Math.ceil(w / (float) (maxW)), (int) Math.ceil(h / (float) (maxH)));
	}

	private static int computeSampleSizeWithinLimit(int srcWidth, int srcHeight, int scale, boolean powerOf2Scale) {
		int maxWidth = maxTextureSize.getWidth();
		int maxHeight = maxTextureSize.getHeight();
		while ((srcWidth / scale) > maxWidth || (srcHeight / scale) > maxHeight) {
			if (powerOf2Scale) {
				scale *= 2;
			} else {
				scale += 1;
			}
		}
		return scale;
	}

	public static ImageSize resolveTargetSize(ImageAware imageAware, ImageSize maxSize) {
		int width = imageAware.getWidth();
		if (width <= 0) {
			width = maxSize.getWidth();
		}
		int height = imageAware.getHeight();
		if (height <= 0) {
			height = maxSize.getHeight();
		}
		return new ImageSize(width, height);
	}
}
