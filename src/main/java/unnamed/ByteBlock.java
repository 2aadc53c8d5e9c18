/*
 * Holds a twelve-byte buffer, zero-filled when each instance is created.
 */
package unnamed;

class ByteBlock {

    byte[] bytes = new byte[12];
}
