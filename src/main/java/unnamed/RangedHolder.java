/*
 * ItemHolder whose range filter is built from the constructor's enabled flag and bounds.
 */
package unnamed;

public class RangedHolder extends ItemHolder {

    public RangedHolder(boolean enabled, double lower, double upper) {
        range = new RangeFilter(enabled, lower, upper);
    }

    public RangeFilter range;
}
