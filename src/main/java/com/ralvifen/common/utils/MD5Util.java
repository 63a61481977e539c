package com.ralvifen.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex. */
public class MD5Util {

    /** The MD5 of the text's bytes in charsetName (the platform's charset when null). */
    public static String MD5Encode(String origin, String charsetName) {
        try {
            byte[] bytes = charsetName == null || charsetName.isEmpty() ? origin.getBytes()
                    : origin.getBytes(Charset.forName(charsetName));
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
