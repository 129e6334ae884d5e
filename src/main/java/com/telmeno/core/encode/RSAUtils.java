/*
 * Decrypts RSA ciphertext with a private key. Both the key and the input arrive as Base64. The
 * input is cut into key-sized blocks, each block is decrypted on its own, and the joined plain
 * bytes are read as UTF-8.
 */
package com.telmeno.core.encode;

import android.util.Base64;

import com.telmeno.core.base.utils.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1 with a Base64 PKCS#8 private key; the input is Base64 text, decrypted block by block.
 */
public class RSAUtils {

    public static String decryptByPrivate(String input, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] data = Base64.decode(input, Base64.DEFAULT);
            // The block size in bytes is the modulus length rounded up: a 2048-bit key gives 256,
            // so 512 input bytes make two blocks.
            int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += block) {
                // doFinal resets the cipher, which lets the same instance decrypt the next block.
                out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, a bad key or a bad block all end here and give null.
            LogUtils.loge(null, e);
            return null;
        }
    }
}
