/*
 * Decides per FilterCandidate through accepts; onStart is an optional no-op hook.
 */
package unnamed;

public interface EventFilter {
	
	default void onStart(Filter2 data) {
	}

	boolean accepts(FilterCandidate data);

}
