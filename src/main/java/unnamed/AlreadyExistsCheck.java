/*
 * Records a finding for one code and line that fails when the given value already occurs among the
 * document's elements. The scan runs once in the constructor, so later changes to the document do
 * not affect isVisible.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

public class AlreadyExistsCheck implements Finding {

	private CheckKind kind = CheckKind.RF_ALREADY_EXISTS_IN_DE;
	private String code;
	private int line;
	private int index = -1;
	private String detail ="";
	private boolean duplicateFound;

	public AlreadyExistsCheck(String code, int line, String name, String value, DocumentInfo info) {
		this.code = code;
		this.line = line;
		// A one-element array lets the lambda set a flag, because captured locals must be
		// effectively final; once the flag is set, the remaining elements are skipped.
		boolean present[] = new boolean[1];
		info.forEachElement((element) -> {
			if (present[0]) {
				return;
			}
			if(element.getValue().equals(value)) {
				present[0] = true;
			}
		});
		duplicateFound = present[0];
	}

	@Override
	public CheckKind getCategory() {
		return kind;
	}

	@Override
	public boolean isVisible() {
		return !duplicateFound;
	}

	@Override
	public Map<String, EventListener> getListeners() {
		return new HashMap<>();
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public int getLine() {
		return line;
	}
	
}
