/*
 * Removes the argument's bits from control words in place and reports whether every touched word
 * ended at zero. The single-word form clears only within the significant bits, while the range
 * form clears every argument bit.
 */
package unnamed;

//
 // Control word operator: clears the argument's bits from the control words.
 //
public class ClearBitsOp extends BitMaskOp
{

  protected ClearBitsOp()
    {
    } // ---------------------------------------------------------- end method

  @Override
  protected int getBitCount()
    {
      // Yields 0xB: the first, second and fourth flags.
      return BIT_1 | BIT_2 | BIT_8;
    } // ---------------------------------------------------------- end method

  @Override
  protected boolean accept(MaskTarget target)
    {
        if (target == null)
          throw new NullPointerException();

      return true;
    } // ---------------------------------------------------------- end method

  @Override
  protected boolean applyMask(final int RANGE_OLD, final int OPERATOR_POSITION,
      final long[] CONTROL_STREAM, final long[] ARGUMENT_STREAM,
      final long SIGNIFICANT_BITS)
    {

      long MERGED_VALUE = 0L;

      Boolean percentage = MERGED_VALUE == 0;

      // For example, control 0b1111, argument 0b0101 and significant 0b0011 clear only bit 0,
      // which leaves 0b1110 and returns false.
      percentage &= (CONTROL_STREAM[OPERATOR_POSITION] &= ~(ARGUMENT_STREAM[OPERATOR_POSITION] & SIGNIFICANT_BITS)) == 0L;

      return percentage;

    } // ---------------------------------------------------------- end method

  @Override
  protected boolean applyMaskRange(final int RANGE_OLD, int start, int finish,
      final long[] CONTROL_STREAM, final long[] ARGUMENT_STREAM)
    {
      boolean percentage = true;

        for (int INDEX_POSITION = start; INDEX_POSITION != finish; INDEX_POSITION++)
          {

            // Each word in [start, finish) is cleared even after a non-zero one, since &= on
            // booleans does not short-circuit. When start equals finish the method returns true.
            percentage &= (CONTROL_STREAM[INDEX_POSITION] &= ~ARGUMENT_STREAM[INDEX_POSITION]) == 0L;
          }

      return percentage;
    } // ---------------------------------------------------------- end method
} // ============================================================= end class
