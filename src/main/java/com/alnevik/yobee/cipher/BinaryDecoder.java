package com.alnevik.yobee.cipher;

import org.apache.commons.codec.DecoderException;

/**
 * Defines common decoding methods for byte array decoders.
 */
public interface BinaryDecoder extends Decoder {

	/**
	 * Decodes a byte array and returns the results as a byte array.
	 * 
	 * @param source
	 *            A byte array which has been encoded with the appropriate
	 *            encoder
	 * @return a byte array that contains decoded content
	 * @throws DecoderException
	 *             A decoder exception can be thrown for any number of reasons.
	 *             Some good candidates are that the parameter passed to this
	 *             method is null, eg when there is no byte[] to decode or the
	 *             byte array is not encoded according to the decoding scheme
	 *             for this decoder
	 */
	byte[] decode(byte[] source) throws DecoderException;
}
