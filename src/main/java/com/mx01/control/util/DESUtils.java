/*
 * Makes one-off 8-character keys and encrypts a string with such a key, returning the ciphertext
 * as single-line Base64 text.
 */
package com.mx01.control.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * tcp命令内容的DES加密（DES/CBC/PKCS5Padding，key兼作向量，结果Base64）
 */
public class DESUtils {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * 8位随机字符，用作一次加密的key
     */
    public static String getDefault8Keys() {
        // Each character is one of 62 ASCII letters and digits, so the key is exactly 8 UTF-8
        // bytes, which is the length the DES key and the 8-byte IV need.
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String encryptDES(String content, String key) throws Exception {
        // The key must give at least 8 UTF-8 bytes, because shorter keys make the key spec or the
        // IV constructor throw. Only the first 8 bytes are used.
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes, 0, 8));
        // PKCS5 padding rounds up to the next multiple of 8 bytes and always adds at least one
        // byte: 13 bytes become 16, and 16 bytes become 24.
        byte[] result = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }
}
