/*
 * Runtime exception carrying a message, with a class-wide int array that is set to four zeroed
 * slots when the class loads.
 */
package unnamed;

@SuppressWarnings({"serial"})
public class BufferException  extends RuntimeException {

	public BufferException( String message ) {

		super( message);
	}


	static {
		if( getBuffer() == null) {
			setBuffer(new int[4]);
		}
	}
	public static void setBuffer( int[] buffer) {
		BufferException.buffer = buffer;
	}

	public static int[] getBuffer() {
		return buffer;
	}

	static private int[] buffer;
}
