/*
 * Lazily builds one process-wide thread pool sized from the CPU core count and wraps it in
 * ThreadPoolProxy, which creates its ThreadPoolExecutor only on the first execute. The manager
 * singleton and the proxy field both use double-checked locking on volatile fields, and the proxy
 * then serializes execute and cancel on its own monitor. Pool threads come from one shared factory
 * that numbers them from 1 upward.
 */
package com.telmeno.core.base.utils.thread;

import androidx.annotation.NonNull;

import com.telmeno.core.base.utils.device.Machine;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.StringDecoder;

public class WorkThreadManager {
    private static volatile WorkThreadManager instance;
    /**
     * Shared by every proxy, so the counter keeps thread names unique across pools.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // 线程编号计数
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, StringDecoder.decode("") + counter.getAndIncrement());
        }
    };
    private volatile ThreadPoolProxy threadPoolProxy;
    /**
     * Zero-length array used only as the monitor for createDefaultPool.
     */
    private final Byte[] lock = new Byte[0];

    private WorkThreadManager() {
    }

    public static WorkThreadManager getInstance() {
        if (instance == null) {
            synchronized (WorkThreadManager.class) {
                if (instance == null) {
                    instance = new WorkThreadManager();
                }
            }
        }
        return instance;
    }

    /**
     * For example, with 4 cores the pool keeps 5 core threads, grows to at most 9, and ends extra
     * threads after 30,000 ms idle. Later calls return the same proxy, so the sizes are fixed at
     * first creation.
     */
    public ThreadPoolProxy createDefaultPool() {
        if (null == threadPoolProxy) {
            synchronized (lock) {
                if (threadPoolProxy == null) {
                    int numberOfCPUCores = Machine.getNumberOfCPUCores();
                    // 线程池内的常驻核心线程数：根据CPU核心数量确定
                    int corePoolSize = numberOfCPUCores + 1;
                    //线程池内最大线程数：目前是CPU核心数的两倍+1
                    int maxPoolSize = numberOfCPUCores * 2 + 1;
                    // 空闲线程最大存活时间
                    long keepAliveTimeOfThread = 1000L * 30;
                    threadPoolProxy = new ThreadPoolProxy(corePoolSize, maxPoolSize, keepAliveTimeOfThread);
                }
            }
        }

        return threadPoolProxy;
    }


    public static class ThreadPoolProxy {
        private volatile ThreadPoolExecutor executor;
        private int maxPoolSize;
        private long keepAliveTime;
        private int corePoolSize;

        ThreadPoolProxy(int corePoolSize, int maxPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        /**
         * Removes only a task still waiting in the queue and does not interrupt a running one;
         * before the first execute or after shutdown it does nothing.
         */
        public synchronized void cancel(Runnable runnable) {
            if ((runnable == null) || (executor == null) ||
                    (executor.isShutdown()) || (executor.isTerminated())) {
                return;
            }
            executor.remove(runnable);
        }


        public synchronized void execute(Runnable runnable) {
            if (executor == null) {
                // The queue holds 128 tasks, and threads beyond the core count start only when it
                // is full. Once the pool is at its maximum, each new task silently evicts the
                // oldest queued one.
                executor = new ThreadPoolExecutor(
                        corePoolSize,
                        maxPoolSize,
                        keepAliveTime,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(128),
                        threadFactory,
                        new ThreadPoolExecutor.DiscardOldestPolicy()
                );
            }
            executor.execute(runnable);
        }
    }

}
