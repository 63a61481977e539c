/*
 * Signs a string with HMAC-SHA1, keyed by InitData.Secret read at each call, and returns the
 * 20-byte result as 40 lower-case hex characters.
 */
package com.mx01.control.util;

import com.mx01.control.app.InitData;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名：以应用的Secret为密钥做HmacSHA1，结果为小写十六进制
 */
public class SHAHelper {
    public static String hmacSHA1(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(InitData.Secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] bytes = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes positive, so a byte of -1 prints as "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
