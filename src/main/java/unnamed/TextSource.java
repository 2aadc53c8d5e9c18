/*
 * Contract for anything that supplies its text on demand.
 */
package unnamed;

public interface TextSource {

    String getText();
}
