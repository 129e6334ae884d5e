/*
 * Keeps one lazily created, process-wide instance behind double-checked locking, along with a
 * loader map, a load-time map, a request set, a read-write lock and a request queue. In the code
 * here, only the instance accessor and the timeout setter act on any of this state. The cache
 * timeout is a static value that starts at 45 minutes and is shared by every caller.
 */
package unnamed;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.common.ad.SceneAdRequest;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdCacheManager {

    /**
     * The field is volatile so that a thread passing the unlocked null check in getInstance sees a
     * fully built object and not a partly published one.
     */
    private static volatile AdCacheManager instance = null;

    private static final String TAG = StringDecoder.decode("");
    /**
     * Static, so one value serves the whole class; the default of 45 minutes is 2,700,000 ms.
     */
    private static long cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(45);

    private ConcurrentMap<String, AdLoader> loaderCache = new ConcurrentHashMap<>();
    private ConcurrentMap<String, Long> loadTimes = new ConcurrentHashMap<>();
    private volatile Set<SceneAdRequest> requestSet = new HashSet<>();
    private ReadWriteLock lock = new ReentrantReadWriteLock(); // 读写锁
    private Queue<SceneAdRequest> requestQueue = new LinkedBlockingQueue<>(); // 广告加载请求队列


    // 单例模式：私有构造函数
    private AdCacheManager() {}

    // 获取单例实例
    public static AdCacheManager getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes the static field, so the change reaches every user of the class; 30 becomes 1,800,000
     * ms, and zero or negative minutes convert without any error.
     */
    public void setCacheMinutes(int cacheMinutes) {
        cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(cacheMinutes);
    }


}
