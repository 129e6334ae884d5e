/*
 * Network state checks: whether an active connection is available through ConnectivityManager, and
 * whether any network interface carries one of two fixed names that isVPN treats as a VPN.
 */
package com.telmeno.core.base.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

import unnamed.StringDecoder;

public class NetUtil {

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing service and no active network all count as not connected.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        if (info == null) {
            return false;
        }
        return info.isAvailable();
    }

    public static boolean isVPN() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // Walks every interface, and the first match returns true.
            for (NetworkInterface intf : Collections.list(en)) {
                if (intf.getName().equals(StringDecoder.decode("")) || intf.getName().equals(StringDecoder.decode(""))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Enumeration errors are printed and reported as no VPN.
            e.printStackTrace();
        }
        return false;
    }
}
