/*
 * Derives a Triple-DES key, a signature key and an IV from a Base64 token, and encrypts or
 * decrypts with DESede/CBC/PKCS5Padding, with ciphertext carried as Base64. createKey splits the
 * 64-character decoded token into a 24-character DES key and a 40-character signature key and
 * rewrites every character. getIv then takes 8 characters from those two keys. Encryption returns
 * an empty string on any failure, and the three decrypt methods return null.
 */
package com.alnevik.yobee.cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Base64;

public class GenerateSecretKey {

	/**
	 * 
	 * @param str
	 *            要加密的原文
	 * @param skey
	 *            加密用的密钥
	 * @param siv
	 *            加密用的向量
	 * @return 加密处理完成后的密文，出错时为空串
	 */
	public static String encodeBySecretKey(String str, String skey, String siv) {

		String dealtPassword = "";
		try {
			// DESedeKeySpec reads the first 24 bytes of the key and throws if there are fewer;
			// that exception is caught below, so the caller gets "".
			DESedeKeySpec dks = new DESedeKeySpec(skey.getBytes());
			SecretKeyFactory kf = SecretKeyFactory.getInstance("DESede");
			Key key = kf.generateSecret(dks);

			// DESede uses 8-byte blocks, so the IV bytes must number exactly 8; getIv always
			// builds 8 characters.
			IvParameterSpec ips = new IvParameterSpec(siv.getBytes());
			// 新建密码对象，其中的DESede/CBC/PKCS5Padding是加密方式、加密过程中的填充方式等的描述
			Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, key, ips);
			// Plaintext is encoded as UTF-8 here, while byCBCDecrypt turns the decrypted bytes
			// back into text with the platform default charset.
			byte[] encryptData = c.doFinal(str.getBytes("utf-8"));
			dealtPassword = Base64.encodeBase64String(encryptData);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dealtPassword;
	}

	/**
	 * DES算法，解密
	 * 
	 * @param secretContent
	 *            已加密内容(Base64加密)
	 * 
	 * @return String 解密后内容
	 */
	public static String byCBCDecrypt(String secretContent, String skey,
			String siv) {
		try {
			byte[] data = Base64.decodeBase64(secretContent);// 此处先用Base64解密，然后再用DES解密
			return new String(decrypt(skey, siv, data));
		} catch (Exception e) {
			System.err.println("DES算法，解密出错。");
			e.printStackTrace();
			// Any failure, such as wrong key or IV bytes giving a padding error, ends in null.
			return null;
		}
	}

	/**
	 * DES算法，解密,返回字节数组
	 * 
	 * @param secretContent
	 *            已加密内容(Base64加密)
	 * 
	 * @return byte[] 解密后内容
	 */
	public static byte[] byCBCDecryptBytes(String secretContent, String skey,
			String siv) {
		try {
			byte[] data = Base64.decodeBase64(secretContent);// 此处先用Base64解密，然后再用DES解密
			return decrypt(skey, siv, data);
		} catch (Exception e) {
			System.err.println("DES算法，解密出错。");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * DES算法，解密,返回字节数组
	 * 
	 * @param secretContent
	 *            已加密内容(Base64加密)
	 * 
	 * @return byte[] 解密后内容
	 */
	public static byte[] byCBCDecryptBytes(byte[] secretContent, String skey,
			String siv) {
		try {
			// This overload takes the Base64 text as raw bytes, not the ciphertext itself.
			byte[] data = Base64.decodeBase64(secretContent);// 此处先用Base64解密，然后再用DES解密
			return decrypt(skey, siv, data);
		} catch (Exception e) {
			System.err.println("DES算法，解密出错。");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * DES解密
	 */
	private static byte[] decrypt(String skey, String siv, byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {

		// A fresh key and Cipher are built on every call, so nothing is cached between calls.
		DESedeKeySpec dks = new DESedeKeySpec(skey.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");

		Key secretKey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

		IvParameterSpec param = new IvParameterSpec(siv.getBytes());
		// 用密钥初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, secretKey, param);

		return cipher.doFinal(data);
	}

	public static String[] createKey(String mtoken) {

		// The decoded token needs at least 64 characters, and its first two must be hex digits.
		// Otherwise the exception propagates to the caller, because nothing here catches it.
		String token = new String(Base64.decodeBase64(mtoken));

		// 取出其中两个关键数据
		int first = Integer.parseInt("" + token.charAt(0), 16);
		int second = Integer.parseInt("" + token.charAt(1), 16);

		// 计算des_key 的起始位置
		int start = (first * second) % 40; // 注意取值必须小于40

		// 取出 des_key 和 sig_key
		String des_key = "";
		String sig_key = "";
		// start = first*second % 40 falls in 0..39, so the 24-character DES window always ends by
		// index 63. For 'a' and '7', 10*7 = 70 % 40 = 30, so des_key is characters 30..53 and
		// sig_key is 0..29 plus 54..63, 40 characters in all.
		for (int i = 0; i <= 63; i++) {
			if (i >= start && i < start + 24) {
				des_key += token.charAt(i);
			} else {
				sig_key += token.charAt(i);
			}
		}

		// 复杂化处理
		char[] des_map = des_key.toCharArray();
		// convert reads neighbours from the unmodified key string, so characters already rewritten
		// do not affect later ones.
		for (int i = 0; i < des_map.length; i++) {
			des_map[i] = convert(des_key, i, des_map[i]);
		}
		char[] sig_map = sig_key.toCharArray();
		for (int i = 0; i < sig_map.length; i++) {
			sig_map[i] = convert(sig_key, i, sig_map[i]);
		}
		des_key = new String(des_map);
		sig_key = new String(sig_map);
		String[] strs = { des_key, sig_key };
		return strs;
	}

	private static char convert(String key, int i, char current) {

		int length = key.length();
		long next;
		// The last character takes the first character as its neighbour.
		if (i + 1 != length) { // 若不是最后一个
			next = key.charAt(i + 1); // 后续字符
		} else { // 若是最后一个
			next = key.charAt(0);
		}
		// The shift falls in 0..29, and a 16-bit char shifted that far still fits in a long. For
		// 'A' (65) followed by 'B' (66), 4290 % 30 = 0, so p = 65 % 127 = 65 and 'A' stays 'A'.
		long shift = (next * current) % 30;
		long p = ((long) current << shift) % 127;
		// After % 127, p is 0..126; adding 32 to anything below 32 keeps each result in the
		// printable range 32..126.
		if (p < 32) {
			p = p + 32;
		}

		return (char) p;
	}

	public static String getIv(String sig_key, String des_key) {

		// 首先从前向后取 iv ： start： sig_key.charAt(0) % 32 ; len : sig_key.charAt(1) % 8;
		int s_start = sig_key.charAt(0) % 32; // 起始
		// s_start is 0..31 and s_len is 0..7, so the slice ends by index 38 of the 40-character
		// sig_key.
		int s_len = sig_key.charAt(1) % 8; // 长度
		String iv = "";
		// 从sig_key中获取IV的前半部分
		for (int i = s_start; i < s_len + s_start; i++) {
			iv += sig_key.charAt(i);
		}
		// 后半部分
		int last_len = 8 - s_len;
		// 后半部分起始位置的计算 des_key.charAt(0) % (24-last_len) // （取值范围 0 to (24-last_len)）
		int d_start = des_key.charAt(0) % (des_key.length() - last_len);
		// last_len = 8 - s_len, and d_start = des_key.charAt(0) % (24 - last_len), so the slice
		// stays inside the 24 characters. For sig chars 70 and 75: s_start 6, s_len 3, last_len 5.
		// Then a des first char of 50 gives d_start 50 % 19 = 12, so the IV is sig[6..8] followed
		// by des[12..16].
		for (int i = d_start; i < d_start + last_len; i++) {
			iv += des_key.charAt(i);
		}
		return iv;
	}
}
