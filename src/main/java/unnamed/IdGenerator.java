package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Makes the disk-cache file name of an image URI: UIL's FileNameGenerator ({@code generate(String)}).
 */
public interface IdGenerator extends FileNameGenerator {
}
