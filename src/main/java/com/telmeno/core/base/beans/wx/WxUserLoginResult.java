/*
 * User record whose only setter is for userId. IUserService.getWxUserInfo fills just that field,
 * so currentIp and currentCity stay null there.
 */
package com.telmeno.core.base.beans.wx;

/**
 * The logged-in user, as the user service reports it.
 */
public class WxUserLoginResult {

    private String userId;
    private String currentIp;
    private String currentCity;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrentIp() {
        return currentIp;
    }

    public String getCurrentCity() {
        return currentCity;
    }
}
