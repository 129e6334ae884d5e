/*
 * Opens the MMKV store for the given id through MMKVUtils; asking with the same id again opens the
 * same store.
 */
package unnamed;

import com.telmeno.core.base.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;

/**
 * MMKV stores of the SDK, by id.
 */
public class MmkvFactory {

    public static MMKV openMmkv(String id) {
        return MMKVUtils.mmkvWithID(id);
    }
}
