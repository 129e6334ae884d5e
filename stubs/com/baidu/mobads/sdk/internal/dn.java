/*
 * Stand-in for an internal class of the Baidu mobads SDK (com.baidu.mobads.sdk.internal.dn, a shrunk name): the
 * inner ad object a SplashAd holds, which the SDK reaches by reflection.
 */
package com.baidu.mobads.sdk.internal;

public class dn {
}
