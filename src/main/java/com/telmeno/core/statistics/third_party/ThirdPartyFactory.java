/*
 * Hands out one ThirdPartyStatistics instance, created when the class loads and shared by every
 * caller.
 */
package com.telmeno.core.statistics.third_party;

/**
 * 第三方统计的入口。
 */
public class ThirdPartyFactory {

    private static final ThirdPartyStatistics STATISTICS = new ThirdPartyStatistics();

    public static ThirdPartyStatistics getStatistics() {
        return STATISTICS;
    }
}
