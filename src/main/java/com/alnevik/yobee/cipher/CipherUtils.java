package com.alnevik.yobee.cipher;

import android.content.SharedPreferences;

import com.alnevik.yobee.bean.UserInfo;

public class CipherUtils {

	static {
		CipherUtils.reLoad();
	}

	public static String sigKey;
	public static String desKey;
	public static String iv;

	/**
	 * 重新加载 sigKey desKey iv
	 */
	public static void reLoad() {
		UserInfo userInfo = UserInfo.getInstance();
		String token = userInfo.getToken();
		String[] tmpKeys = GenerateSecretKey.createKey(token);
		CipherUtils.sigKey = tmpKeys[1];
		CipherUtils.desKey = tmpKeys[0];
		CipherUtils.iv = GenerateSecretKey.getIv(sigKey, desKey);
	}

	/**
	 * 译码
	 * 
	 * @param msp
	 *            未使用
	 * @param responseString
	 *            密文
	 * @return 解密后内容
	 */
	public static String deciphering(final SharedPreferences msp,
			final String responseString) {
		return GenerateSecretKey.byCBCDecrypt(responseString.trim(), desKey,
				iv);

	}

	/**
	 * 图片译码
	 * 
	 * @param msp
	 *            未使用
	 * @param responseBytes
	 *            密文字节
	 * @return 解密后字节
	 */
	public static byte[] decipheringImage(final SharedPreferences msp,
			final byte[] responseBytes) {
		return GenerateSecretKey.byCBCDecryptBytes(responseBytes, desKey,
				iv);

	}

	/**
	 * 加密
	 * 
	 * @param content
	 *            原文
	 * @return 密文
	 */
	public static String encryption(String content) {
		return GenerateSecretKey.encodeBySecretKey(content.trim(), desKey, iv);
	}
}
