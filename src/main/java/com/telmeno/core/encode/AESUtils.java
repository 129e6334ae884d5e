/*
 * Symmetric text encryption. encrypt turns UTF-8 text into Base64 ciphertext and decrypt reverses
 * it, both through a fresh Cipher built from a secret. The one-argument forms use the class's own
 * secret; the package-private forms let EncodeUtils supply another.
 */
package com.telmeno.core.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.StringDecoder;

/**
 * AES-128/CBC/PKCS5 with Base64 text. The key and IV are the MD5 digests of the hidden secret and of the key.
 */
public class AESUtils {

    private static final String SECRET = StringDecoder.decode("");

    public static String encrypt(String data) throws Exception {
        return encrypt(data, SECRET);
    }

    public static String decrypt(String data) throws Exception {
        return decrypt(data, SECRET);
    }

    static String encrypt(String data, String secret) throws Exception {
        // Example: 5 bytes of text pad to one 16-byte block, which Base64 writes as 24 characters.
        byte[] out = cipher(Cipher.ENCRYPT_MODE, secret).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    static String decrypt(String data, String secret) throws Exception {
        // A wrong secret or altered input usually fails on padding and throws to the caller.
        byte[] out = cipher(Cipher.DECRYPT_MODE, secret).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String secret) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // MD5 yields 16 bytes, which fixes the key at AES-128. The IV is the MD5 of those key
        // bytes, so one secret always gives the same key and IV.
        byte[] key = md5.digest(secret.getBytes(StandardCharsets.UTF_8));
        byte[] iv = md5.digest(key);
        // A new Cipher per call means no Cipher instance is shared between threads.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
