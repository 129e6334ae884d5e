/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.ads.nativ;

/**
 * Empty here, unlike GDT's, which declares video callbacks such as onVideoStart.
 */
public interface NativeADMediaListener {
}
