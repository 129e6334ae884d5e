package com.telmeno.core.adcore.core.bean;

/**
 * An extra reward the network granted during a reward video.
 */
public class ExtraRewardInfo {
}
