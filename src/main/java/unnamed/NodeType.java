package unnamed;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The tags of the tag/length/value records of record files, with the coding of their sizes and values. */
public enum NodeType {
	UNDEFINED,
	IGNORE,
	DEFAULT_TAG,
	ROOT,
	TOC,
	LOCATOR,
	CHECKSUM_BEGIN,
	CHECKSUM_END,
	NUM_POINTS_GLOBAL,
	NUM_NODES_GLOBAL,
	FILE_IND_COUNT,
	NAME,
	DATE_CREATED,
	ELAPSED_CREATED,
	DATE_SURVEY,
	TRANSFORMATION,
	ALLNODE_HEAVY_DATA,
	SMALLNODE_DATA,
	ALLNODE_INDEX,
	SMALLNODE_INDEX,
	ALLNODE_INDEX_CHECKSUM;

	/** The code written to the stream for this tag. */
	public short getCode() {
		return (short) ordinal();
	}

	/** The tag of the given code; unknown codes give {@link #UNDEFINED}. */
	public static NodeType fromCode(short code) {
		NodeType[] all = values();
		return code >= 0 && code < all.length ? all[code] : UNDEFINED;
	}

	/** Reads the 4-byte content size of a record. */
	public static int readSize(DataInput in) throws IOException {
		return in.readInt();
	}

	public static void writeSize(DataOutputStream out, long size) throws IOException {
		out.writeInt((int) size);
	}

	/** Reads a big-endian unsigned integer value of the given number of bytes. */
	public static long readValue(DataInput in, int size) throws IOException {
		long value = 0;
		for (int i = 0; i < size; i++)
			value = (value << 8) | in.readUnsignedByte();
		return value;
	}

	/** Writes the low maxBytes bytes of the value, big-endian; returns the number of bytes written. */
	public static int writeLong(DataOutputStream out, long value, int maxBytes) throws IOException {
		for (int i = maxBytes - 1; i >= 0; i--)
			out.writeByte((int) (value >>> (8 * i)));
		return maxBytes;
	}

	/** Writes the double's bits in maxBytes bytes (8 for full precision, 4 as a float). */
	public static int writeDouble(DataOutputStream out, double value, int maxBytes) throws IOException {
		if (maxBytes >= 8)
			return writeLong(out, Double.doubleToLongBits(value), maxBytes);
		return writeLong(out, Float.floatToIntBits((float) value), maxBytes);
	}

	/** Writes at most 255 characters: a length byte and two bytes a character; returns the bytes written. */
	public static int writeShortString(DataOutputStream out, String value) throws IOException {
		int len = Math.min(255, value.length());
		out.writeByte(len);
		out.writeChars(value.substring(0, len));
		return 2 * len + 1;
	}

	/** Writes a UTF-8 string with its 2-byte length, preceded by the record size if asked; returns the bytes of the record's content. */
	public static int writeString(DataOutputStream out, String value, boolean withSize) throws IOException {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		if (withSize)
			writeSize(out, bytes.length + 2L);
		out.writeShort(bytes.length);
		out.write(bytes);
		return bytes.length + 2;
	}

	/** Reads a string written by {@link #writeString}. */
	public static String readString(DataInput in) throws IOException {
		byte[] bytes = new byte[in.readUnsignedShort()];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
