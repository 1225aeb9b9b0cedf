package com.alnevik.yobee.cipher;

import org.apache.commons.codec.DecoderException;

/**
 * Handles <code>Object</code> decoding.
 * 
 * @see Encoder
 */
public interface Decoder {

	/**
	 * Decodes on object using the appropriate rules.
	 * 
	 * @param source
	 *            object to decode
	 * @return an object that has been decoded
	 * @throws DecoderException
	 *             thrown if a Decoder has problems decoding
	 */
	Object decode(Object source) throws DecoderException;
}
