/*
 * Encrypts strings with DES and encodes them as uppercase hex, and decrypts that hex back into
 * strings. The two default methods call encrypt or decrypt with a fixed key and turn any exception
 * into an empty result. Both directions turn the key and the text into bytes with the platform
 * default charset, so a round trip needs the same charset on both sides.
 */
package com.talnoza.imkit.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Des加解密
 */
public class DesUtils {

    //获取默认加密后的数据
    public static String encryptDefault(String content) {
        // If encrypt throws, the empty initial value is returned.
        String result = "";
        try {
            result = encrypt(content, "YOUR_DES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //得到默认解密后的数据
    public static String decryptDefault(String content) {
        String result = "";
        try {
            result = decrypt(content, "YOUR_DES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * des加密
     *
     * @param input 要加密的字符串
     * @param key   秘钥
     * @return 加密结果的大写16进制字符串
     */
    public static String encrypt(String input, String key) throws InvalidKeySpecException, InvalidKeyException,
            NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = null;
        StringBuffer strBuf = new StringBuffer();
        // DESKeySpec takes the first 8 bytes of the key; a key shorter than 8 bytes makes it throw
        // InvalidKeyException.
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(dks));
        byte[] bytes = cipher.doFinal(input.getBytes());
        // Each byte is masked to 0–255 and written as two hex digits: byte -3 gives 253, which
        // becomes "fd", and byte 7 becomes "07".
        for (int i = 0; i < bytes.length; i++) {
            String strHex = Integer.toHexString(bytes[i] & 0xFF);
            if (strHex.length() == 1) {
                strBuf.append("0" + strHex);
            } else {
                strBuf.append(strHex);
            }
        }
        // The earlier example becomes "FD07"; the output is always twice the ciphertext length.
        return strBuf.toString().toUpperCase();
    }

    /**
     * des解密
     *
     * @param input 要解密的16进制字符串
     * @param key   秘钥
     * @return 解密后的字符串
     */
    public static String decrypt(String input, String key) throws InvalidKeyException,
            InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = null;
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(dks));
        // Two hex characters make one byte, so "FD07" gives two bytes; with an odd length the last
        // substring runs past the end and throws.
        byte[] inputBytes = new byte[input.length() / 2];
        int len = input.length();
        for (int i = 0; i < len; i += 2) {
            // The cast narrows 253 back to -3, undoing the mask in encrypt.
            inputBytes[i / 2] = (byte) Integer.parseInt(input.substring(i, i + 2), 16);
        }
        // The plaintext bytes are read back with the same default charset that encrypt used.
        String str = new String(cipher.doFinal(inputBytes));
        return str;
    }

}
