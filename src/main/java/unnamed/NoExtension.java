/*
 * A FileExtension with an empty name and dotted name, so appending adds nothing.
 */
package unnamed;

class NoExtension extends FileExtension {

    NoExtension(String x) {
        super(x);
    }

    @Override
    public String getDottedName() {
        return "";
    }
}
