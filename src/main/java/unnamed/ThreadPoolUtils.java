/*
 * Builds thread pools whose threads are named from a prefix, are non-daemon and run at normal
 * priority. Fixed pools use nThreads as both core and maximum size, with an unbounded queue by
 * default. Core timeout is on, so idle threads exit after 15 seconds. The cached pool hands each
 * task straight to a thread through a SynchronousQueue, grows without a set limit and drops idle
 * threads after 15 seconds.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {
    public static ThreadPoolExecutor newFixedThreadPool(int nThreads, String namePrefix) {
        return newThreadPool(nThreads, new LinkedBlockingQueue<>(), namePrefix);
    }

    public static ThreadPoolExecutor newThreadPool(int nThreads, LinkedBlockingQueue<Runnable> queue, String namePrefix) {
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(
                nThreads,
                nThreads,
                15L,
                TimeUnit.SECONDS,
                queue,
                new NamedThreadFactory(namePrefix)
        );
        // Lets the pool shrink to zero threads when idle; a new task starts threads again.
        poolExecutor.allowCoreThreadTimeOut(true);
        return poolExecutor;
    }

    public static ThreadPoolExecutor newCachedThreadPool(String namePrefix) {
        return new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                15L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new NamedThreadFactory(namePrefix));
    }

    static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final ThreadGroup group = Thread.currentThread().getThreadGroup();

        NamedThreadFactory(String namePrefix) {
            this.namePrefix = StringFormatter.formatPrefix(namePrefix);
        }

        @Override
        public Thread newThread(Runnable r) {
            // The name is the formatted prefix followed by a per-factory counter starting at 1. A
            // stack size of 0 makes the JVM use its default.
            Thread t = new Thread(this.group, r, this.namePrefix + threadNumber.getAndIncrement(), 0);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset here.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }

            return t;
        }
    }

}
