/*
 * Checks a deleted line against its equipment fields: the finding fails only when equipment equals
 * a fixed marker string and a detail or a note is also present. The constructor turns null or
 * empty inputs into "", so isVisible can call equals without null checks. The marker is built once
 * in the static initializer.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class DeleteWithEquipmentCheck implements Finding {

	private CheckKind kind = CheckKind.LINECHECK_STATE_DELETE_WITH_EQUIPMENT;
	private String code;
	private int line;
	private int position = -1;
	private String equipment;
	private String equipmentDetail;
	private String equipmentNote;
	private static final String equipmentMarker;

	public DeleteWithEquipmentCheck(String code, int line,  String equipment, String equipmentDetail, String equipmentNote) {
		this.code = code;
		this.line = line;
		this.equipment = "";
		this.equipmentDetail = "";
		this.equipmentNote = "";
		if (Strings.isNotEmpty(equipment)) {
			this.equipment = equipment;
		}
		if (Strings.isNotEmpty(equipmentDetail)) {
			this.equipmentDetail = equipmentDetail;
		}
		if (Strings.isNotEmpty(equipmentNote)) {
			this.equipmentNote = equipmentNote;
		}
	}

	@Override
	public CheckKind getCategory() {
		return kind;
	}

	@Override
	public boolean isVisible() {
		boolean hasItems = false;
		// Only the marker value can make hasItems true; any other equipment passes, however its
		// detail and note are filled.
		if (equipment.equals(equipmentMarker)) {
			hasItems = Strings.isNotEmpty(equipmentDetail) || Strings.isNotEmpty(equipmentNote);
		}
		// Example: equipment equal to the marker, detail "" and note "x" gives hasItems true and
		// the check fails; with both detail and note empty, it passes.
		if(!Strings.isEmpty(equipment) && hasItems) {
			return false;
		}
		return true;
	}

	@Override
	public Map<String, EventListener> getListeners() {
		return new HashMap<>();
	}

	@Override
	public String getCode() {
		return this.code;
	}

	@Override
	public int getLine() {
		return line;
	}
	
	// decodes the equipment value compared against
	static {
		// XORs each character with 106 XORed with one of seven keys picked by position modulo 7.
		// The result is interned so that one shared instance is used.
		char c[] = "QLsOu\002".toCharArray(); //$NON-NLS-1$
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 67;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 107;
					break;
				case 5:
					mask = 13;
					break;
				default:
					mask = 118;
					break;
			}
			c[i] ^= 106 ^ mask;
			i++;
		} while (i < c.length);
		equipmentMarker = new String(c).intern();
	}

}
