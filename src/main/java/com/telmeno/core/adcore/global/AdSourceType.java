/*
 * The five ad formats the SDK tells apart.
 */
package com.telmeno.core.adcore.global;

public enum AdSourceType {
    FEED, INTERACTION, REWARD_VIDEO, FULL_VIDEO, SPLASH
}
