package app.game;

/**
 * Results: 0 means complete and valid, -1 means invalid, and any other value packs the bytes of a
 * sequence cut off at the end of the input.
 */
final class Utf8 {

	public static boolean isValid(byte[] bytes) {
		return isValid(bytes, 0, bytes.length);
	}

	public static boolean isValid(byte[] bytes, int index, int length) {
		return validate(bytes, index, length) == 0;
	}

	// Continues validation with the state returned for the previous chunk.
	public static int continueValidation(int state, byte[] bytes, int index, int limit) {

		if (state != 0) {

			// Check partial sequences carried over from chunk.
			if (index >= limit) {
				return state;
			}
			// The low byte of the state is always the lead byte. byte2 is stored inverted, so zero
			// means it was not carried. A chunk ending in E2 82 leaves 0x7DE2, which gives byte1
			// 0xE2 and byte2 0x82.
			byte byte1 = (byte) state;
			if (byte1 < (byte) 0xE0) {
				// Two-byte sequence.

				// If the first byte is 0xC0 or 0xC1, the two bytes encode a code point of 0x7F or
				// less, which is disallowed.
				if (byte1 < (byte) 0xC2 || bytes[index++] > (byte) 0xBF) {
					return -1;
				}
			} else if (byte1 < (byte) 0xF0) {
				// Three-byte sequence.

				byte byte2 = (byte) ~(state >> 8);
				if (byte2 == 0) {
					byte2 = bytes[index++];
					if (index >= limit) {
						return checkIncompleteTwo(byte1, byte2);
					}
				}
				if (byte2 > (byte) 0xBF
				// If the first byte is 0xE0 or 0xED, the three bytes encode either a code point of
				// 0x7FF or less, or a code point in the surrogate range, both of which are disallowed.
						|| (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0) || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
						|| bytes[index++] > (byte) 0xBF) {
					return -1;
				}
			} else {
				// Four-byte sequence.

				byte byte2 = (byte) ~(state >> 8);
				byte byte3 = 0;
				if (byte2 == 0) {
					byte2 = bytes[index++];
					if (index >= limit) {
						return checkIncompleteTwo(byte1, byte2);
					}
				} else {
					// byte3 sits uninverted in bits 16-23, which are zero when only two bytes were
					// carried.
					byte3 = (byte) (state >> 16);
				}
				if (byte3 == 0) {
					byte3 = bytes[index++];
					if (index >= limit) {
						return checkIncompleteThree(byte1, byte2, byte3);
					}
				}
				if (byte2 > (byte) 0xBF
				// Rejects first bytes above 0xF4 and code points below 0x10000 or above 0x10FFFF.
						|| ((byte1 << 28) + (byte2 + 0x70)) >> 30 != 0 || byte3 > (byte) 0xBF || bytes[index++] > (byte) 0xBF) {
					return -1;
				}
			}
		}

		return validate(bytes, index, limit);
	}

	/**
	 * The third argument is an exclusive end index, not a count. Java bytes are signed, so every
	 * non-negative byte is ASCII.
	 */
	public static int validate(byte[] bytes, int index, int length) {
		// Skip leading ASCII bytes.
		int offset = index;
		for (; offset < length && bytes[offset] >= 0; offset++) {}
		if (offset >= length) {
			return 0;
		} else
			return validateBytes(bytes, offset, length);
	}

	private static int validateBytes(byte[] bytes, int index, int length) {

		for (int i = index; i < length;) {

			byte byte1 = bytes[i++];
			if (byte1 >= 0) {
				// One byte, byte1 >= 0
				continue;
			} else if (byte1 < (byte) 0xE0) {
				// Two bytes
				if (i >= length) {
					// A lone lead byte at the end becomes the state; the 0xC0/0xC1 check runs when
					// the next chunk arrives.
					return byte1;
				}

				// Continuation bytes 0x80-0xBF are -128 to -65 as signed bytes, so "> (byte) 0xBF"
				// also rejects ASCII where a continuation byte is required.
				if (byte1 < (byte) 0xC2 || bytes[i++] > (byte) 0xBF) {
					return -1;
				}
			} else if (byte1 < (byte) 0xF0) {
				// Three bytes
				if (i >= length - 1) {
					// Fewer than two continuation bytes remain.
					return validateTail(bytes, i, length);
				}

				byte byte2 = bytes[i++];
				if (byte2 > (byte) 0xBF
				// byte1 == 0xE0 && byte2 < 0xA0 is an overlong encoding
						|| (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
						// byte1 == 0xED && byte2 >= 0xA0 is for surrogate codepoint
						|| (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0) || bytes[i++] > (byte) 0xBF) {
					return -1;
				}
			} else {
				// Four bytes
				if (i >= length - 2) {
					// Fewer than three continuation bytes remain.
					return validateTail(bytes, i, length);
				}
				// Shift test examples: F0 90 sums to 0 and passes, F0 8F gives -1, F4 90 gives 1
				// after the shift, and both of those are rejected.
				byte byte2 = bytes[i++];
				// byte1 > 0xF4 not a valid codepoint
				if (byte2 > (byte) 0xBF
				// byte1 == 0xF0 && byte2 < 0x90, not encoded with 4 bytes
						|| ((byte1 << 28) + (byte2 + 0x70)) >> 30 != 0 || bytes[i++] > (byte) 0xBF
						|| bytes[i++] > (byte) 0xBF) {
					return -1;
				}
			}
		}
		return 0;
	}

	private static int checkIncompleteOne(int byte1) {
		return byte1 > (byte) 0xF4 ? -1 : byte1;
	}

	private static int checkIncompleteTwo(int byte1, int byte2) {
		return byte1 <= (byte) 0xF4 && byte2 <= (byte) 0xBF ? (byte2 << 8) ^ byte1 : -1;
	}

	private static int checkIncompleteThree(int byte1, int byte2, int byte3) {
		return byte1 <= (byte) 0xF4 && byte2 <= (byte) 0xBF && byte3 <= (byte) 0xBF
				? (byte3 << 16) ^ (byte2 << 8) ^ byte1 : -1;
	}

	/** Helper method called from single-shot validator when we enter near the end of the byte array. */
	private static int validateTail(byte[] bytes, int contBytesOffet, int length) {

		byte byte1 = bytes[contBytesOffet - 1];
		switch (length - contBytesOffet) {
		case 0:
			return checkIncompleteOne(byte1);
		case 1:
			return checkIncompleteTwo(byte1, bytes[contBytesOffet]);
		case 2:
			return checkIncompleteThree(byte1, bytes[contBytesOffet], bytes[contBytesOffet + 1]);
		default:
			throw new AssertionError();
		}
	}
}
