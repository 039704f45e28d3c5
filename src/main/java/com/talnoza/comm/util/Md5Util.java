/*
 * Computes MD5 digests as 32-character lowercase hex strings for strings, byte arrays, PNG-encoded
 * bitmaps and files. It also uses the file digest to delete files whose base name does not match
 * their content.
 */
package com.talnoza.comm.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * 对字符串md5加密
	 */
	public static String md5(String str) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("md5");
			md.reset();
			// getBytes uses the platform default charset, so non-ASCII input hashes differently
			// when that charset differs.
			digest = md.digest(str.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("没有md5这个算法！");
		}
		// 如果想生成数字字母组成的串，必须加上16这个参数，否则只能生成数字
		String md5Str = new BigInteger(1, digest).toString(16);
		int len = md5Str.length();
		// BigInteger会把0省略掉。需补全长度为32位
		for (int i = 0; i < 32 - len; i++) {
			md5Str = "0" + md5Str;
		}
		return md5Str;
	}
	
	/**
	 * 对二进制进行md5加密
	 */
	public static String md5Bytes(byte [] data){
		StringBuilder result = new StringBuilder("");
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("md5");
			digest.update(data, 0, data.length);
			byte [] dig = digest.digest(); 
			for (int i = 0; i < dig.length; i++) {
				// Masking with 0xFF turns the signed byte into 0..255, and single digits are
				// padded so each byte gives exactly two characters.
				String digi = Integer.toHexString(dig[i] & 0xFF);
				if(digi.length() == 1){
					digi = "0"+digi;
				}
				result.append(digi);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result.toString();
	}
	
	/**
	 * 对Bitmap内容进行md5加密
	 */
	public static String md5Bitmap(Bitmap bitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The hash covers the PNG encoding, not the raw pixel buffer.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return md5Bytes(baos.toByteArray());
	}

	public static String md5File(File file) {
		return md5FilePath(file.getPath());
	}

	public static String md5FilePath(String path) {
		StringBuilder result = new StringBuilder("");
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("md5");
			FileInputStream input = new FileInputStream(path);
			byte[] buff = new byte[2048];
			int len;
			len = input.read(buff);
			while (len != -1) {
				digest.update(buff, 0, len);
				len = input.read(buff);
			}
			input.close();
			byte[] dig = digest.digest();
			for (int i = 0; i < dig.length; i++) {
				String digi = Integer.toHexString(dig[i] & 0xFF);

				if(digi.length() == 1){
					digi = "0"+digi;
				}

				result.append(digi);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Errors are only printed, so any failure returns an empty string.
		return result.toString();
	}

	/**
	 * 文件名（不含扩展名）与文件内容的md5不一致时删除该文件
	 */
	public static boolean deleteIfNameMismatch(File file) {
		String md5 = md5File(file);

		String fileName = file.getName();
		// Only the last extension is removed, so "a.b.c" is compared as "a.b"; names with
		// uppercase hex never match.
		if (fileName.contains(".") && fileName.lastIndexOf(".") != -1) {
			fileName = fileName.substring(0, fileName.lastIndexOf("."));
		}

		if (fileName.equals(md5)) {
			return true;
		} else {
			// The file is deleted on any mismatch, including when hashing failed.
			file.delete();
			return false;
		}
	}

	/**
	 * 拼接三个字符串后进行MD5
	 */
	public static String md5Concat(String string,String confChnTag,String confUiType){
		StringBuffer sb=new StringBuffer();
		sb.append(string).append(confChnTag).append(confUiType);
		return Md5Util.md5(sb.toString());
	}
}
