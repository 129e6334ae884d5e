package com.telmeno.core.adcore.core;

/**
 * What the SDK hands an ad source when it starts it.
 */
public class InitParams {
}
