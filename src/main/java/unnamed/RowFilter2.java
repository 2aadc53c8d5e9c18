/*
 * Single-method test that says whether a given ImageFormat2 value is accepted; having one abstract
 * method lets a lambda implement it.
 */
package unnamed;

public interface RowFilter2 {
	boolean accepts(ImageFormat2 channel);
}
