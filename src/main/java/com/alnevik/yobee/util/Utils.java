/*
 * Supplies the device id, a seconds timestamp and an HMAC-SHA1 hex signature, which callers
 * combine into signed request parameters.
 */
package com.alnevik.yobee.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;

public class Utils {

	/**
	 * 手机的 imei 串号
	 */
	public static String getPhoneIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// On a device this needs the phone-state permission.
		return tm.getDeviceId();
	}

	/**
	 * 时间戳（秒）
	 */
	public static String getTimeStamp() {
		// Whole seconds as a decimal string, e.g. 12345678 ms gives "12345".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 签名：以 key 对 content 做 HMAC-SHA1，小写十六进制
	 */
	public static String cipherHicarSignature(String key, String content) {
		// Uses the UTF-8 bytes of key and content and gives 40 lowercase hex characters.
		return new HmacUtils(HmacAlgorithms.HMAC_SHA_1, key).hmacHex(content);
	}
}
