/*
 * ItemPanel subtype that only redeclares logMessage, with its text parameter marked @MarkerTag.
 */
package unnamed;

import annotations2.MarkerTag;

public interface MessageSink extends ItemPanel {

	@Override
	public void logMessage(@MarkerTag String text);
}
