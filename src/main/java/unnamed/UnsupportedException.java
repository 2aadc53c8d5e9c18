/*
 * UnsupportedOperationException subtype that can be raised with or without a message.
 */
package unnamed;

@SuppressWarnings({"serial"})
public class UnsupportedException  extends UnsupportedOperationException {

	public UnsupportedException( ) {
	}
	public UnsupportedException( String message ) {

		super( message);
	}

}
