/*
 * Signs request heads with salted MD5, and encrypts or decrypts message bodies with AES under the
 * body secret, via Md5Utils and AESUtils.
 */
package com.telmeno.core.encode;

import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Protocol encodings: the phead signatures and the encrypted message bodies.
 */
public class EncodeUtils {

    private static final String BODY_SECRET = StringDecoder.decode("");
    private static final String SIGN_SALT = StringDecoder.decode("");
    private static final String OPEN_SIGN_SALT = StringDecoder.decode("");

    /** Signature of a phead: MD5 of its content and the salt. */
    public static String sign(JSONObject head) {
        // The hash covers the exact toString text, so any change to keys, values or their order
        // changes the signature.
        return Md5Utils.MD5Encode(head.toString() + SIGN_SALT);
    }

    /** Signature of a phead for the open interfaces. */
    public static String openSign(JSONObject head) {
        // Unlike sign, the first salt goes before the text and a second salt after it.
        return Md5Utils.MD5Encode(SIGN_SALT + head.toString() + OPEN_SIGN_SALT);
    }

    public static String encode(String data) {
        try {
            return AESUtils.encrypt(data, BODY_SECRET);
        } catch (Exception e) {
            LogUtils.loge(null, e);
            // Failure returns "" after logging instead of throwing, while decode below throws.
            return "";
        }
    }

    public static String decode(String data) throws Exception {
        return AESUtils.decrypt(data, BODY_SECRET);
    }
}
