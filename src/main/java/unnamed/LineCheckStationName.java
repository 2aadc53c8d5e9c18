/*
 * Reports a station-name line check for one named line and number, and shows it only when its code
 * holds non-whitespace text.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class LineCheckStationName implements Finding {
  private CheckKind state = CheckKind.LINECHECK_STATION_NAME;

  private String name;
  private int number;
  private int index = -1;

  private String kvvCode = "";

  public LineCheckStationName(String name, int number, String kvvCode) {
    this.name = name;
    this.number = number;
    if (Strings.isNotEmpty(kvvCode)) this.kvvCode = kvvCode;
  }

  @Override
  public CheckKind getCategory() {
    return state;
  }

  @Override
  public boolean isVisible() {
    // isNotBlank also rejects whitespace, so a code of two spaces is stored by the constructor yet
    // keeps the finding hidden; null input leaves the empty default, which is hidden too.
    return Strings.isNotBlank(kvvCode);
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
