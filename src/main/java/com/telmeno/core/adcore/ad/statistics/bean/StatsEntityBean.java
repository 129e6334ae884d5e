package com.telmeno.core.adcore.ad.statistics.bean;

/**
 * 统计实体的基类：子类的属性由 fastjson 序列化后整体上报（StatisticsReporter.reportStatsEntity）。
 */
public class StatsEntityBean {
}
