/*
 * Supplies a fixed document name, built once in the static initializer and returned unchanged by
 * every getName call.
 */
package unnamed;

import annotations2.MethodTag;

class NameProvider extends DocumentInfo {
	private static final String name;

	// Decodes the packed name
	static {
		char[] chars = "Fg\026i*<!w".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 62;
				break;
			case 1:
				mask = 36;
				break;
			case 2:
				mask = 79;
				break;
			case 3:
				mask = 45;
				break;
			case 4:
				mask = 115;
				break;
			case 5:
				mask = 125;
				break;
			default:
				mask = 105;
				break;
			}
			// The mask depends on index % 7, so positions 0 and 7 share a mask; each char is XORed
			// with 45 ^ mask.
			chars[index] = (char) (chars[index] ^ (45 ^ mask));
			index++;
		} while (index < chars.length);
		name = new String(chars).intern();
	}

	@Override
	@MethodTag
	public String getName() {
		return NameProvider.name;
	}
}
