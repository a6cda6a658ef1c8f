/*
 * MD5 helper: each of the 16 digest bytes becomes two lowercase hex digits, and any exception
 * gives the empty string instead of a hash.
 */
package com.solsavio.sdk.net.utilss;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * UTF-8 字节的 MD5，32 位小写十六进制；null 按空串计算
	 */
	public static String getMD5String(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((str == null ? "" : str).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns a negative byte such as -1 into 255, so it prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
