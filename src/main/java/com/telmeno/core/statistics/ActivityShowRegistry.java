/*
 * Holds a shared set of Activity names in a HashSet that is not synchronized.
 */
package com.telmeno.core.statistics;

import java.util.HashSet;
import java.util.Set;

/**
 * 已上报展示的 Activity 名称。
 */
public class ActivityShowRegistry {

    public static ActivityShowRegistry instance;

    public final Set<String> activityNames = new HashSet<>();
}
