/*
 * Maps the current network type from NetworkUtils to a code string, with one code each for
 * ethernet, Wi-Fi, 4G, 3G and 2G. Every other type falls back to a default code.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

public class NetworkCodeUtils {

    public static String getNetworkCode(Context context) {
        // The type comes from NetworkUtils, not from the context argument.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        switch (networkType) {
            case NETWORK_ETHERNET:
                return StringDecoder.decode("");

            case NETWORK_WIFI:
                return StringDecoder.decode("");

            case NETWORK_4G:
                return StringDecoder.decode("");

            case NETWORK_3G:
                return StringDecoder.decode("");

            case NETWORK_2G:
                return StringDecoder.decode("");
        }

        // Any type not listed above, such as no network or an unknown one, reaches this default.
        return StringDecoder.decode("");
    }

}
