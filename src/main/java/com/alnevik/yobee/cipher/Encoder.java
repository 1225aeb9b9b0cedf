package com.alnevik.yobee.cipher;

import org.apache.commons.codec.EncoderException;

/**
 * Handles <code>Object</code> encoding.
 * 
 * @see Decoder
 */
public interface Encoder {

	/**
	 * Encodes an object using the appropriate rules.
	 * 
	 * @param source
	 *            object to encode
	 * @return an object that has been encoded
	 * @throws EncoderException
	 *             thrown if an Encoder has issues encoding
	 */
	Object encode(Object source) throws EncoderException;
}
