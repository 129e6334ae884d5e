package unnamed;

import com.nostra13.universalimageloader.utils.IoUtils;

/**
 * Image stream copying as UIL's IoUtils does it.
 */
public final class LoadUtils {

    /** Told of copy progress; returns false to stop: UIL's IoUtils.CopyListener. */
    public interface LoadCallback extends IoUtils.CopyListener {
    }
}
