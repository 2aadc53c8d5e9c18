package unnamed;

/** A message shown as it is written, without translation. */
public class Message extends Messages {

	public Message(String text) {
		super(null, text);
	}
}
