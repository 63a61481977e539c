/*
 * Both methods run one whole-buffer AES pass with PKCS5 padding in ECB mode, building a new Cipher
 * on each call, and turn any exception into a logged error and a null result, so callers must
 * check for null.
 */
package com.telvozo.core.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding with a raw key. */
public class AesCoder {

    /**
     * The key must be 16, 24 or 32 bytes or init throws and null comes back; output is padded to
     * the next multiple of 16, so 20 bytes give 32 and 16 bytes also give 32.
     */
    public static byte[] encrypt(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtils.e("AesCoder", "encrypt: " + e);
            return null;
        }
    }

    /**
     * A wrong key or data whose length or padding does not fit makes doFinal throw, which also
     * ends in null.
     */
    public static byte[] decrypt(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtils.e("AesCoder", "decrypt: " + e);
            return null;
        }
    }
}
