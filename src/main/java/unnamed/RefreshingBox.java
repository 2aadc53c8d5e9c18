/*
 * Box whose layout runs through its Canvas owner's state. When a layout is pending, it clears the
 * flag, lays out between beginLayout and endLayout, and updates the owner with the state's target.
 * It then lays out once more and clears the flag again, printing three fixed strings to standard
 * output along the way.
 */
package unnamed;

import javax.swing.Box;

class RefreshingBox extends Box {
	final Canvas owner;
	private static final String[] strings;

	// Decodes the string constants
	static {
		String[] decoded = new String[3];
		int count = 0;
		String data = "skaxcZQH``HiQ\027EaKk\u007fFLU\022\001.kk\u007fFLU.uow\\\\Rzbn\r\001.kk\u007fFLU.cehL";
		int dataLength = "skaxcZQH``HiQ\027EaKk\u007fFLU\022\001.kk\u007fFLU.uow\\\\Rzbn\r\001.kk\u007fFLU.cehL"
				.length();
		char segmentLength = '\u0016';
		int position = -1;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask = switch (index % 7) {
					case 0 -> 30;
					case 1 -> 49;
					case 2 -> 56;
					case 3 -> 53;
					case 4 -> 57;
					case 5 -> 22;
					default -> 6;
				};
				chars[index] = (char) (chars[index] ^ (63 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position >= dataLength) {
				break;
			}
			segmentLength = data.charAt(position);
		}
		strings = decoded;
	}
	
	RefreshingBox(Canvas owner, int axis) {
		super(axis);
		this.owner = owner;
	}

	@Override
	public void doLayout() {
		System.out.println(strings[0]);
		System.out.println(strings[1]); //$NON-NLS-1$
		if (Canvas.getState(owner).layoutPending) {
			// Clearing the flag first means later calls skip this block until something sets
			// layoutPending again.
			Canvas.getState(owner).layoutPending = false;
			Canvas.getState(owner).beginLayout();
			super.doLayout();
			Canvas.getState(owner).endLayout();
			owner.update(Canvas.getState(owner).target);
		}
		// This layout runs whether or not one was pending, so a pending call lays out twice.
		super.doLayout();
		// Leaves layoutPending false after every call, including any value set during
		// owner.update.
		Canvas.getState(owner).layoutPending = false;
		System.out.println(strings[2]); //$NON-NLS-1$
	}
}
