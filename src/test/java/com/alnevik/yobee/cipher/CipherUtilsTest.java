/*
 * Checks that CipherUtils derives its keys from the signed-in token and round-trips text with
 * them. Every test starts by storing a Base64 token in the shared UserInfo instance and calling
 * reLoad. This also restores the static keys that badTextGivesNullAndBadKeyGivesEmpty overwrites.
 * The two-character head varies the token so a second token yields different keys.
 */
package com.alnevik.yobee.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.alnevik.yobee.bean.UserInfo;

import org.apache.commons.codec.binary.Base64;
import org.junit.Before;
import org.junit.Test;

public class CipherUtilsTest {

	private static String token(String head) {
		return Base64.encodeBase64String((head
				+ "Q7wErTyUi0pAsDfGhJkL9zXcVbNm1qW2eR3tY4uI5oP6aSdFgHjKlZxCvBnM8g").getBytes());
	}

	@Before
	public void signIn() {
		UserInfo.getInstance().setToken(token("3a"));
		CipherUtils.reLoad();
	}

	@Test
	public void keysDerivedFromTokenEncryptAndDecrypt() throws Exception {
		// Derived keys must be 24, 40 and 8 characters long for the DES key, signing key and IV.
		assertEquals(24, CipherUtils.desKey.length());
		assertEquals(40, CipherUtils.sigKey.length());
		assertEquals(8, CipherUtils.iv.length());

		String text = "{\"price\":\"优比车险 1200\"}";
		String secret = CipherUtils.encryption(text);
		assertEquals(text, CipherUtils.deciphering(null, secret));
		assertArrayEquals(text.getBytes("utf-8"),
				CipherUtils.decipheringImage(null, secret.getBytes()));

		// A new token needs reLoad before the keys change; afterwards the old ciphertext must no
		// longer decrypt to the original text.
		UserInfo.getInstance().setToken(token("c7"));
		CipherUtils.reLoad();
		assertNotEquals(text, CipherUtils.deciphering(null, secret));
	}

	@Test
	public void badTextGivesNullAndBadKeyGivesEmpty() {
		// Input that does not decrypt gives null instead of throwing.
		assertNull(CipherUtils.deciphering(null, "bm90IGEgY2lwaGVy"));
		// A key too short for the cipher makes encryption return an empty string.
		CipherUtils.desKey = "short";
		assertEquals("", CipherUtils.encryption("优比车险"));
	}
}
