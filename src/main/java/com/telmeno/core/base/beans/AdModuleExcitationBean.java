/*
 * Module reward state with getters only, except the two text lines, which callers can overwrite
 * after the object is filled. Numbers left unset stay 0 and strings stay null, so a zero count
 * cannot be told apart from a missing one.
 */
package com.telmeno.core.base.beans;

/**
 * Daily reward state of a module, as the server sends it.
 */
public class AdModuleExcitationBean {

    private String moduleName;
    private String moduleAction;
    private String textLine1;
    private String textLine2;
    /**
     * userCoin, the award totals and the award counts are plain ints returned unchanged; nothing
     * here relates them or checks their ranges.
     */
    private int userCoin;
    private int totalAward;
    private int todayAward;
    private int totalAwardCount;
    private int usableAwardCount;
    /**
     * The quit banner and the recommended module come as separate strings, and none of them is
     * checked for emptiness here.
     */
    private String quitBannerImgUrl;
    private String quitBannerImgName;
    private String recommendProtocol;
    private String recommendModuleName;
    private String recommendModuleBanner;

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleAction() {
        return moduleAction;
    }

    public String getTextLine1() {
        return textLine1;
    }

    public void setTextLine1(String textLine1) {
        this.textLine1 = textLine1;
    }

    public String getTextLine2() {
        return textLine2;
    }

    public void setTextLine2(String textLine2) {
        this.textLine2 = textLine2;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public int getTotalAward() {
        return totalAward;
    }

    public int getTodayAward() {
        return todayAward;
    }

    public int getTotalAwardCount() {
        return totalAwardCount;
    }

    public int getUsableAwardCount() {
        return usableAwardCount;
    }

    public String getQuitBannerImgUrl() {
        return quitBannerImgUrl;
    }

    public String getQuitBannerImgName() {
        return quitBannerImgName;
    }

    public String getRecommendProtocol() {
        return recommendProtocol;
    }

    public String getRecommendModuleName() {
        return recommendModuleName;
    }

    public String getRecommendModuleBanner() {
        return recommendModuleBanner;
    }
}
