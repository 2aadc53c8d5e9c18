/*
 * Records one equipment row in its registry's shared table and hides the row when the same name
 * already appeared under the same code. The first row to use a name stays visible, while later
 * rows keep the earlier line number and are hidden.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

class EquipmentCheckResult implements Finding {
  final EquipmentCheckRegistry parent;
  private CheckKind state = CheckKind.EQUIPMENTCHECK_DUPLICATED;
  private int line;
  private int index = -1;
  Integer originalLine = null;

  public EquipmentCheckResult(EquipmentCheckRegistry result, int line, String kvz, String equipmentName, String equipmentNameTranslated) {
    parent = result;
    this.line = line;

    Map<String, Integer> lookup = parent.lookup.computeIfAbsent(kvz, key -> new HashMap<>());

    // put returns the line last stored for that name, or null; when both names are present the
    // translated name's result overwrites this one. Example: rows 5 and 9 both name X under code
    // A, so row 9 gets 5 and is hidden.
    if (Strings.isNotEmpty(equipmentName)) originalLine = lookup.put(equipmentName, line);
    if (Strings.isNotEmpty(equipmentNameTranslated)) originalLine = lookup.put(equipmentNameTranslated, line);
  }

  @Override
  public CheckKind getCategory() {
    return state;
  }

  @Override
  public boolean isVisible() {
    return originalLine == null;
  }

  @Override
  public Map<String, EventListener> getListeners() {
    return new HashMap<String, EventListener>();
  }

  @Override
  public String getCode() {
    return parent.name;
  }

  @Override
  public int getLine() {
    return line;
  }
}
