/*
 * Encrypts a short string with an RSA public key held as Base64 X.509 text. It returns single-line
 * Base64, or an empty string when anything fails. getInstance creates one shared instance on first
 * use and hands it out after that.
 */
package com.mx01.control.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用中控服务器的RSA公钥（X509，Base64）加密tcp命令的DES key，结果Base64
 */
public class RSAPKCS8X509Utils {
    /**
     * 中控服务器的公钥。此处是为本构建生成的一对密钥的公钥（私钥在服务器替身里），接真实中控时换成它的公钥
     */
    public static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3DqoLwDYf0X6nLBerZWsViFLOrVsffWFGbW1B7cZOx6Hl+5LKdu1lUGR/36zTBUvSu/ocrhIWRwA3WDVJZYxQlMha/Kas2dEkpmt/KqSnzijI0IwGq29PUn5M+PPemYO27ahsG5nmFqhnzXsHGbf9GY8HZ+jLhJCq0JCwftHohwIDAQAB";

    private static RSAPKCS8X509Utils mInstance;

    public static synchronized RSAPKCS8X509Utils getInstance() {
        if (mInstance == null) {
            mInstance = new RSAPKCS8X509Utils();
        }
        return mInstance;
    }

    /**
     * The key is parsed again on each call, so a new value assigned to the public PUBLIC_KEY field
     * applies from the next call. With PKCS1 padding, the input must be at least 11 bytes shorter
     * than the key's modulus.
     */
    public String encryptWithBase64(String content) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("rsa encrypt fail: " + e);
            return "";
        }
    }
}
