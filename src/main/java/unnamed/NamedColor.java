/*
 * Immutable pair of a name and an AWT Color, with named accessors for each part.
 */
package unnamed;

import java.awt.Color;

import javafx.util.Pair;

public class NamedColor extends Pair<String,Color> {
	public NamedColor(String n, Color c) {
	    super(n, c);
	}

	public String getName() {
	    return getKey();
	}
	public Color getColor() {
	    return getValue();
	}
}
