package unnamed;

/**
 * An image view wrapper whose size bounds the decoded image: UIL's ImageAware.
 */
public interface ImageAware extends com.nostra13.universalimageloader.core.imageaware.ImageAware {
}
