/*
 * Holds integer 2D points for one code and line, and fails when any x or y component equals
 * Integer.MIN_VALUE.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.jogamp.vecmath.Tuple2i;

public class CoordinatesCheck implements Finding {
	private CheckKind kind = CheckKind.LINECHECK_COORDINATES;
	private String code;
	private int line;
	private int index = -1;
	private Tuple2i[] coordinates = new Tuple2i[4];

	public CoordinatesCheck(String code, int line, Tuple2i[] coordinates) {
		this.line = line;
		this.coordinates = coordinates;
		this.code = code;
	}

	@Override
	public CheckKind getCategory() {
		return kind;
	}

	@Override
	public boolean isVisible() {
		// Scans the points in order and stops at the first one with a MIN_VALUE component. It
		// records the flattened position in index as 2i for x and 2i+1 for y, so a missing y on
		// the third point (i=2) gives 5. If both x and y are missing, y's value wins. Every
		// element must be non-null.
		for (int i = 0; i < coordinates.length; i++) {
			if (coordinates[i].x == Integer.MIN_VALUE) {
				index = i*2;
			}
			if (coordinates[i].y == Integer.MIN_VALUE) {
				index = (i*2)+1;
			}
			if (index != -1) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Map<String, EventListener> getListeners() {
		return new HashMap<>();
	}

	@Override
	public int getLine() {
		return line;
	}

	@Override
	public String getCode() {
		return code;
	}
	
}
