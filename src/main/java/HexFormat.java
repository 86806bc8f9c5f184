/**
 * Static helpers that format numbers as the views and the disassembler show them: upper case hex,
 * zero-padded to a fixed width.
 */
public final class HexFormat {

	/**
	 * Zero-padded upper case hex of the given width; a wider value keeps all its digits.
	 */
	public static final String formatHex(int value, int digits) {
		String text = Integer.toHexString(value).toUpperCase();
		while (text.length() < digits)
			text = "0" + text;
		return text;
	}

	/** Four hex digits, for addresses and 16-bit registers. */
	public static final String word(int value) {
		return formatHex(value & 0xffff, 4);
	}

	/** Two hex digits, for bytes. */
	public static final String byteHex(int value) {
		return formatHex(value & 0xff, 2);
	}

	public static final String formatWord(int value) {
		return word(value);
	}

	/**
	 * Two hex digits, or "??" for a location that peek could not read.
	 */
	public static final String formatByte(Integer value) {
		if (value == null)
			return "??";
		return byteHex(value.intValue());
	}

	/** Hex with no padding, as typed into the input fields. */
	public static final String toHex(int value) {
		return Integer.toHexString(value).toUpperCase();
	}

	/** Sign-extends an 8-bit value: 0xFE gives -2. */
	public static final int signExtend(int value) {
		return (byte) value;
	}
}
