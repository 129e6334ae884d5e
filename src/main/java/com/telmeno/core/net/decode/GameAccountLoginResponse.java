/*
 * Holds the fields of a game account login reply, filled one by one through setters and read back
 * through getters, with the adult flag kept as an int but exposed as a boolean.
 */
package com.telmeno.core.net.decode;

import androidx.annotation.NonNull;

import unnamed.StringDecoder;

public class GameAccountLoginResponse {

    private String  deviceId;
    private int isAdult;
    private float juvenilesPlayGameMaxHour;
    private String token;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Only the exact stored value 1 gives true; 0, 2, -1 or an unset field all give false.
     */
    public boolean getIsAdult() {
        return isAdult == 1;
    }

    public float getJuvenilesPlayGameMaxHour() {
        return juvenilesPlayGameMaxHour;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public void setJuvenilesPlayGameMaxHour(float juvenilesPlayGameMaxHour) {
        this.juvenilesPlayGameMaxHour = juvenilesPlayGameMaxHour;
    }


    public void setToken(String token) {
        this.token = token;
    }


    @NonNull
    @Override
    public String toString() {
        // Builds the class's simple name followed by deviceId, juvenilesPlayGameMaxHour and token,
        // each preceded by a decoded separator; isAdult is not included, and a null deviceId or
        // token is appended as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(GameAccountLoginResponse.class.getSimpleName())
                .append(StringDecoder.decode(""))
                .append(deviceId)
                .append(StringDecoder.decode(""))
                .append(juvenilesPlayGameMaxHour)
                .append(StringDecoder.decode(""))
                .append(token);
        return sb.toString();
    }
}
