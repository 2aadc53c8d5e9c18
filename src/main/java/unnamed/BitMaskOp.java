package unnamed;

//
// Base for operations that apply bit masks to arrays of long words.
//
public abstract class BitMaskOp
{
  // bit flags
  static final int BIT_2 = 0x2;
  static final int BIT_4 = 0x4;
  static final int BIT_8 = 0x8;
  static final int BIT_1 = 0x1;

	protected BitMaskOp()
	{} // ---------------------------------------------------------- end method

	protected abstract boolean applyMaskRange(
		final int FALSE, int start, int finish, final long[] CONTROL_STREAM,
		final long[] ARGUMENT_STREAM);

	protected abstract int getBitCount();

	protected abstract boolean accept(final MaskTarget handler);

	protected abstract boolean applyMask(
		final int ACCEPTED, final int OPERATOR_POSITION,
		final long[] CONTROL_STREAM, final long[] ARGUMENT_STREAM,
		final long SIGNIFICANT_BITS);

	protected void resetRange(int start, int finish)
	{} // ---------------------------------------------------------- end method

	//
 // Tests whether every word of the supplied array is zero.
 //
 // @param params words to test
 //
	protected final boolean isZero(long[] params)
	{

		for (long block : params)
		{
			if (block != 0)
				return false;

		}

		Boolean zero = true;
		return zero;
	} // ---------------------------------------------------------- end method

	public static void setShared(Flags[] shared) {
		BitMaskOp.sharedLookup = shared;
	}

	public static Flags[] getShared() {
		return BitMaskOp.sharedLookup;
	}

	private static Flags[] sharedLookup;

	static {
		if (getShared() != null) {
			setShared(new Flags[3]);
		}
	}
} // ============================================================= end class
