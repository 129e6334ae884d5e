package com.telmeno.core.adcore.core.managers;

import android.util.ArrayMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the last auctions of each position ended with, handed to the networks that ask for it.
 */
public class BidRecordManager {
    private static final BidRecordManager INSTANCE = new BidRecordManager();

    /** position id + reward flag -> last-auction values for Baidu */
    private final Map<String, ArrayMap<String, String>> baiduParams = new ConcurrentHashMap<>();

    public static BidRecordManager getInstance() {
        return INSTANCE;
    }

    public ArrayMap<String, String> getBaiduParams(String positionId, boolean isReward) {
        return baiduParams.get(positionId + isReward);
    }
}
