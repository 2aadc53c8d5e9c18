/*
 * Reports a line check in the done-without-equipment category, carrying a code and the front and
 * side equipment texts. Visibility is worked out on each call from these stored values and a
 * constant built when the class loads. The finding is hidden only when the code is non-empty,
 * equals that constant and both texts are empty.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class LineCheckDoneNoEquipment implements Finding {
  private CheckKind state = CheckKind.LINECHECK_STATE_DONE_WITHOUT_EQUIPMENT;

  private String name;
  private int number;
  private int index = -1;

  /**
   * The "" defaults keep equals and isEmpty in isVisible free of null, and the constructor
   * replaces them only with non-empty input.
   */
  private String kvvCode = "";
  private String equipmentFrontText = "";
  private String equipmentSideText = "";

  private static final String REFERENCE_CODE;

  static {
    // XOR-decoded when the class is loaded
    final int[] keys = {28, 60, 83, 50, 26, 40, 52};
    char[] chars = "!\nd\016".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ (89 ^ keys[i % 7]));
    }
    REFERENCE_CODE = new String(chars).intern();
  }

  public LineCheckDoneNoEquipment(String name, int number, String kvvCode, String equipmentFrontText, String equipmentSideText) {
    this.name = name;
    this.number = number;
    if (Strings.isNotEmpty(kvvCode)) this.kvvCode = kvvCode;
    if (Strings.isNotEmpty(equipmentFrontText)) this.equipmentFrontText = equipmentFrontText;
    if (Strings.isNotEmpty(equipmentSideText)) this.equipmentSideText = equipmentSideText;
  }

  @Override
  public CheckKind getCategory() {
    return state;
  }

  @Override

  public boolean isVisible() {

    // found needs both a matching code and two empty texts; a match with any text present leaves
    // it false.
    boolean found = kvvCode.equals(REFERENCE_CODE)
        ? Strings.isEmpty(equipmentFrontText) && Strings.isEmpty(equipmentSideText)
        : false;

    boolean visible = false;

    // An empty code is always visible; otherwise the result is the negation of found. Example: a
    // matching code with front text "A" gives found false and so visible true.
    if (!Strings.isEmpty(kvvCode)) {
      if (found == false) {
        visible = true;
      }
    }
    else {
      visible = true;
    }

    return visible;
  }

  @Override
  public Map<String, EventListener> getListeners() {
    return new HashMap<String, EventListener>();
  }

  @Override
  public String getCode() {
    return name;
  }

  @Override
  public int getLine() {
    return number;
  }
}
