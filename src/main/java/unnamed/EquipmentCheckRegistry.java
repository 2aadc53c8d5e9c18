/*
 * Keeps a name and a shared table, keyed by code and then by equipment name, in which each result
 * made by createEntry records the last line that used a name.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class EquipmentCheckRegistry {
  String name;
  Map<String, Map<String, Integer>>     lookup;

  public EquipmentCheckRegistry(String name) {
    this.name = name;
    this.lookup = new HashMap<>();
  }

  /**
   * Building the result writes into lookup at once, so entries must be created in the order the
   * lines are read.
   */
  public Finding createEntry(int line, String kvz, String equipmentName, String equipmentNameTranslated) {
    return new EquipmentCheckResult(this, line, kvz, equipmentName, equipmentNameTranslated);
  }

}
