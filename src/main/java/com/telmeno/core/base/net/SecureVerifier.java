/*
 * Adds an encrypted access key and an HMAC signature to a JSON request head before it is sent.
 * SecureVerifyAdHead fetches the AES-encrypted ak, which is cached once it is non-null, and signs
 * a payload built from the head's token and two other head fields with the sk from the scene ad
 * service. It writes both values into the same head object, and only when both are non-empty.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.encode.AESUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class SecureVerifier {

    private static final String akKey = StringDecoder.decode("");
    private static final String signKey = StringDecoder.decode("");
    /**
     * Stays null while the ak is empty or encryption fails, so each later call tries again to load
     * and encrypt it.
     */
    private static volatile String cachedEncryptedAk = null;

    public static void SecureVerifyAdHead(JSONObject jsonBodyHead) {
        String encryptedAk = getEncryptedAk();
        String sign = computeSignature(jsonBodyHead);
        // Returns early so the head gets either both fields or neither.
        if(TextUtils.isEmpty(encryptedAk) || TextUtils.isEmpty(sign)){
            return;
        }
        try {
            jsonBodyHead.put(akKey, encryptedAk);
            jsonBodyHead.put(signKey, sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String getEncryptedAk(){
        // Once a value is cached, calls skip the lock and the service; while it is null, every
        // call reloads and re-encrypts under the class lock.
        if(cachedEncryptedAk == null){
            synchronized (SecureVerifier.class){
                String ak = loadAk();
                String encryptedAk = null;
                try {
                    encryptedAk = TextUtils.isEmpty(ak) ? null : AESUtils.encrypt(ak)  ;
                    cachedEncryptedAk = encryptedAk;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedEncryptedAk;
    }

    private static final String macAlgorithm  = StringDecoder.decode("");
    private static final String charsetName = StringDecoder.decode("");
    /**
     * Key and data are encoded with the same charset, and the MAC output becomes two hex
     * characters per byte, so a byte 0x0A yields "0A" after upper-casing.
     */
    private static String hmacSign(String sk, String data) throws Exception {
        SecretKeySpec signingKey = new SecretKeySpec(sk.getBytes(charsetName), macAlgorithm);
        Mac mac = Mac.getInstance(macAlgorithm);
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(data.getBytes(charsetName));
        StringBuilder result = new StringBuilder();
        for (byte b : rawHmac) {
            // each byte as two hex digits: the 0x100 bit keeps a leading zero, substring drops it
            result.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }
        return result.toString().toUpperCase();
    }


    /**
     * Returns null when the sk is empty or the HMAC throws, which makes SecureVerifyAdHead leave
     * the head unsigned.
     */
    private static String computeSignature(JSONObject jsonBodyHead) {
        String sk = loadSk();
        if(TextUtils.isEmpty(sk)){
            return null;
        }
        String sign;
        String transformSign = buildSignPayload(jsonBodyHead);
        sign = null;
        try {
            sign = hmacSign(sk, transformSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    private static String loadAk() {
        return ModuleService.getService(IModuleSceneAdService.class).getAk();
    }

    /**
     * The token comes from one field. When that is empty and another field is present, the second
     * field's value is AES-decrypted. If decryption throws, the still-encrypted value is signed
     * instead. The payload joins fixed separators with a string field, the token and a long field,
     * which is 0 when absent.
     */
    private static String buildSignPayload(JSONObject jsonBodyHead) {
        String token = jsonBodyHead.optString(StringDecoder.decode(""));
        //get token
        if (TextUtils.isEmpty(token) && jsonBodyHead.has(StringDecoder.decode(""))) {
            token = jsonBodyHead.optString(StringDecoder.decode(""));
            try {
                token = AESUtils.decrypt(token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String transformSign = StringDecoder.decode("") + jsonBodyHead.optString(StringDecoder.decode("")) + StringDecoder.decode("") + token +
                StringDecoder.decode("") + jsonBodyHead.optLong(StringDecoder.decode(""));
        return transformSign;
    }

    private static String loadSk() {
        return ModuleService.getService(IModuleSceneAdService.class).getSk();
    }

}
