package app.intercom.sdk.core.token;

import java.security.MessageDigest;

/**
 * The login password the intercom server expects: the MD5 hex of the text.
 */
public class EncryptUtil {

    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
