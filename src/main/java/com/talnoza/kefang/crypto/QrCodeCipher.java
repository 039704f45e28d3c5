/*
 * Turns encrypted QR payload bytes back into plain bytes with a fixed key. Base64 decoding before
 * the call and reading the type character after it are left to callers.
 */
package com.talnoza.kefang.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 用户/群二维码内容的解密. 服务器生成的二维码内容为 Base64(DES(id + 类型字符)),
 * 类型字符 '1' 为用户, '2' 为群; DES 与 imkit 的 DesUtils 相同(默认密钥, ECB, PKCS5 填充).
 */
public class QrCodeCipher {
    private static final String KEY = "YOUR_DES_KEY";

    public static byte[] decrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES");
        // A new Cipher is built on every call. DESKeySpec takes the first 8 key bytes and throws
        // InvalidKeyException if there are fewer; bad padding also surfaces as a
        // GeneralSecurityException.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes())));
        return cipher.doFinal(data);
    }
}
