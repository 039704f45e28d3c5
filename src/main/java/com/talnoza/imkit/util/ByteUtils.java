package com.talnoza.imkit.util;

import java.lang.reflect.Array;

public class ByteUtils {
	public final static byte[] EMPTY = new byte[] {};

	/**
	 * 把int值拆分存放到字节数组中
	 * @param value 要拆分存放的int值
	 * @param size 拆分成的字节个数，最多4个。
	 * @return
	 */
	public static byte[] intToBytes(int value, int size) {
		// Little-endian: 0x12345678 with size 2 gives {0x78, 0x56}. Sizes above 4 leave the extra
		// bytes 0, and a negative size throws.
		byte[] b = new byte[size];
		if (size >= 1) {
			b[0] = (byte) ((value >>> 0) & 0xFF);
		}
		if (size >= 2) {
			b[1] = (byte) ((value >>> 8) & 0xFF);
		}
		if (size >= 3) {
			b[2] = (byte) ((value >>> 16) & 0xFF);
		}
		if (size >= 4) {
			b[3] = (byte) ((value >>> 24) & 0xFF);
		}
		return b;
	}
	
	/**
	 * 从字节数组中取int值
	 * @param bytes 字节数组
	 * @return 取出的int值
	 */
	public static int bytesToInt(byte[] bytes) {
		int value = 0;
		// null or empty input yields 0. Bytes beyond the fourth are ignored.
		if(bytes != null){
			int size = bytes.length;
			if (size > 0) {
				// Masking stops sign extension, so {0xFF} reads as 255, not -1;
				// {0x78,0x56,0x34,0x12} reads as 0x12345678.
				value |= (bytes[0] & 0xFF) << 0;
			}
			if (size >= 2) {
				value |= (bytes[1] << 8) & 0xFF00;
			}
			if (size >= 3) {
				value |= (bytes[2] << 16) & 0xFF0000;
			}
			if (size >= 4) {
				value |= (bytes[3] << 24) & 0xFF000000;
			}
		}
		return value;
	}

	/**
	 * Finds the first occurrence of a pattern in a byte array.
	 * 
	 * @param array The array to search.
	 * @param pattern The pattern to look for.
	 * @return The first index of the pattern, or -1 if not found.
	 */
	public static int indexOf(byte[] array, String pattern) {
		// getBytes uses the platform default charset, so non-ASCII patterns depend on it.
		return indexOf(array, pattern.getBytes());
	}

	/**
	 * Finds the first occurrence of a pattern in a byte array.
	 * 
	 * @param array The array to search.
	 * @param pattern The pattern to look for.
	 * @return The first index of the pattern, or -1 if not found.
	 */
	public static int indexOf(byte[] array, byte[] pattern) {
		// An empty pattern matches at 0 in a non-empty array, but an empty array always gives -1.
		for (int i = 0; i < array.length; i++)
			if (matchesAt(array, i, pattern)) return i;
		return -1;
	}

	/**
	 * Finds the last occurrence of a pattern in a byte array.
	 * 
	 * @param array The array to search.
	 * @param pattern The pattern to look for.
	 * @return The last index of the pattern, or -1 if not found.
	 */
	public static int lastIndexOf(byte[] array, String pattern) {
		return lastIndexOf(array, pattern.getBytes());
	}

	/**
	 * Finds the last occurrence of a pattern in a byte array.
	 * 
	 * @param array The array to search.
	 * @param pattern The pattern to look for.
	 * @return The last index of the pattern, or -1 if not found.
	 */
	public static int lastIndexOf(byte[] array, byte[] pattern) {
		// The search starts at the last position where the whole pattern still fits; an empty
		// pattern matches at array.length.
		if (array.length < pattern.length) return -1;
		for (int i = array.length - pattern.length; i >= 0; i--)
			if (matchesAt(array, i, pattern)) return i;
		return -1;
	}

	/**
	 * Tests if a byte array starts with another byte array.
	 * 
	 * @param array The array to test.
	 * @param pattern The expected prefix.
	 * @return True if the array starts with the pattern.
	 */
	public static boolean startsWith(byte[] array, byte[] pattern) {
		return matchesAt(array, 0, pattern);
	}

	/**
	 * Tests if this byte sub-array equals another byte array.
	 * 
	 * @param array The array to test.
	 * @param pos The offset in the array to compare from.
	 * @param pattern The bytes to compare with.
	 * @return True if the content are the same.
	 */
	public static boolean matchesAt(byte[] array, int pos, byte[] pattern) {
		// The length check runs first, so the loop never reads past the end of array.
		if (pattern.length > array.length - pos) return false;
		for (int i = 0; i < pattern.length; i++) {
			if (array[pos + i] != pattern[i]) return false;
		}
		return true;
	}

	/**
	 * Copies into a new array
	 * 
	 * @param original The source list.
	 * @param from The first offset.
	 * @param to The last offset + 1.
	 * @return The new array.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] copyOfRange(T[] original, int from, int to) {
		if (original == null) return null;
		// Out-of-range bounds are clamped: length 5 with from -2 and to 10 copies all 5 elements.
		if (from < 0) from = 0;
		if (to > original.length) to = original.length;
		int size = to - from;
		Class<?> clazz = original.getClass().getComponentType();
		// An empty range still returns an array of the source component type, so a String[] stays
		// a String[].
		if (size <= 0) return (T[]) Array.newInstance(clazz, 0);
		T[] newarray = (T[]) Array.newInstance(clazz, size);
		System.arraycopy(original, from, newarray, 0, size);
		return newarray;
	}

	/**
	 * Copies into a new array
	 * 
	 * @param original The source list.
	 * @param from The first offset.
	 * @param to The last offset + 1.
	 * @return The new array.
	 */
	public static byte[] copyOfRange(byte[] original, int from, int to) {
		if (original == null) return null;
		if (from < 0) from = 0;
		if (to > original.length) to = original.length;
		int size = to - from;
		// An empty range returns the shared EMPTY instance instead of a new array.
		if (size <= 0) return EMPTY;
		byte[] newarray = new byte[size];
		System.arraycopy(original, from, newarray, 0, size);
		return newarray;
	}

	/**
	 * 合并两个数组
	 * 
	 * @param original The first array.
	 * @param append The second array
	 * @return The new array.
	 */
	public static byte[] append(byte[] original, byte[] append) {
		// When original is null or empty, append itself is returned, not a copy, so the caller
		// shares that array.
		if (original == null || original.length == 0) return append;
		byte[] newarray = new byte[original.length + append.length];
		System.arraycopy(original, 0, newarray, 0, original.length);
		System.arraycopy(append, 0, newarray, original.length,
				append.length);
		return newarray;
	}

	/**
	 * Concatenates two sections of bytes.
	 * 
	 * @param b1 The first array.
	 * @param b2 The secound array.
	 * @param lengthb2 The number of bytes to take from the secound array.
	 * @return The new array.
	 */
	public static byte[] concatPrefix(byte[] b1, byte[] b2, int lengthb2) {
		// lengthb2 must not exceed b2.length or arraycopy throws; 3 bytes plus lengthb2 2 gives 5
		// bytes.
		byte[] b = new byte[b1.length + lengthb2];
		System.arraycopy(b1, 0, b, 0, b1.length);
		System.arraycopy(b2, 0, b, b1.length, lengthb2);
		return b;
	}

	/**
	 * Concatenates two sections of bytes.
	 * 
	 * @param b1 The first array.
	 * @param lengthb1 The number of bytes to take from the first array.
	 * @param b2 The secound array.
	 * @param lengthb2 The number of bytes to take from the secound array.
	 * @return The new array.
	 */
	public static byte[] concatPrefixes(byte[] b1, int lengthb1, byte[] b2, int lengthb2) {
		// Both lengths must fit their arrays; only the leading bytes of each are taken.
		byte[] b = new byte[lengthb1 + lengthb2];
		System.arraycopy(b1, 0, b, 0, lengthb1);
		System.arraycopy(b2, 0, b, lengthb1, lengthb2);
		return b;
	}
}
