/*
 * Process-wide record of the last Baidu auction result for each placement and reward flag, kept as
 * string maps. A ConcurrentHashMap holds them so different threads can store and read.
 * putBaiduParams replaces a record whole, and getBaiduParams returns the record or null.
 */
package com.telmeno.core.adcore.core.managers;

import android.util.ArrayMap;

import java.util.HashMap;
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

    /**
     * Keeps how the last auction of a Baidu placement ended (the values Baidu's bidding notices carry: the
     * winner's price in cents and network code); Baidu's next request of the placement hands them on.
     */
    public void putBaiduParams(String positionId, boolean isReward, HashMap<String, Object> result) {
        ArrayMap<String, String> params = new ArrayMap<>();
        for (Map.Entry<String, Object> entry : result.entrySet()) {
            // String.valueOf turns 150 into "150" and a null value into the text "null".
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        baiduParams.put(positionId + isReward, params);
    }
}
