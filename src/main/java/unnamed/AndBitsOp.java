/*
 * Narrows control words to the bits that the argument words also hold, in place, and reports
 * whether the result is all zero. The single-word form changes only the significant bits, while
 * the range form masks each word whole.
 */
package unnamed;

//
// Control word operator: keeps only the argument's bits in the control words.
 //
public class AndBitsOp extends BitMaskOp
{

  protected AndBitsOp()
    {
    } // ---------------------------------------------------------- end method

  @Override
  protected int getBitCount()
    {
      // Yields 0x7, the union of the first three flags.
      return BIT_2 | BIT_1 | BIT_4;
    } // ---------------------------------------------------------- end method

  @Override
  protected boolean accept(MaskTarget target)
    {
      // A null target throws; any other target is accepted.
      if (target == null)
        throw new NullPointerException();

      return true;
    } // ---------------------------------------------------------- end method

  @Override
  protected boolean applyMask(final int RANGE_NEW, final int OPERATOR_POSITION,
      final long[] CONTROL_STREAM, final long[] ARGUMENT_STREAM,
      final long SIGNIFICANT_BITS)
    {

      long MERGED_VALUE = 0L;

      boolean percentage = MERGED_VALUE == 0L;
      // Inverting SIGNIFICANT_BITS keeps every bit outside it. For example, control 0b1111,
      // argument 0b0101 and significant 0b0011 leave 0b1101, so the method returns false.
      percentage &= (CONTROL_STREAM[OPERATOR_POSITION] &= (ARGUMENT_STREAM[OPERATOR_POSITION] | ~SIGNIFICANT_BITS)) == 0L;

      return percentage;

    } // ---------------------------------------------------------- end method

  @Override
  protected boolean applyMaskRange(final int RANGE_NEW, int start, int finish,
      final long[] CONTROL_STREAM, final long[] ARGUMENT_STREAM)
    {
      boolean speed = true;

      for (int INDEX_POSITION = start; INDEX_POSITION != finish; INDEX_POSITION++)
        {
          // &= on booleans does not short-circuit, so every word in [start, finish) is masked even
          // after a non-zero one. The result is true only if all of them end at zero, and an empty
          // range returns true.
          speed &= (CONTROL_STREAM[INDEX_POSITION] &= ARGUMENT_STREAM[INDEX_POSITION]) == 0L;
        }

      return speed;
    } // ---------------------------------------------------------- end method
} // ============================================================= end class
