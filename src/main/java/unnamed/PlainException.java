/*
 * Runtime exception created with neither a message nor a cause.
 */
package unnamed;

@SuppressWarnings({"serial"})
public class PlainException  extends RuntimeException {

	public PlainException( ) {
	}
}
