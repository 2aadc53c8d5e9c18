/*
 * Reports a locator check that looks up its code once, during construction, through LookupHelper
 * with the given coordinate format. It is visible exactly when that lookup returned an element.
 * Only whether an element was found is kept, not the element itself.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class LocatorCheckNotFound implements Finding {
  private CheckKind state = CheckKind.LOCATORCHECK_NOT_FOUND;

  private String name;
  private int number;
  private int index = -1;

  private String kvvCode = "";

  private boolean found;

  private boolean enabled = true;


  /**
   * Delegates to the four-argument constructor first, so the lookup has already run when enabled
   * is set.
   */
  public LocatorCheckNotFound(String name, int number, String kvvCode, CoordinateFormat format, boolean enabled) {
    this(name, number, kvvCode, format);
    this.enabled = enabled;
  }

  public LocatorCheckNotFound(String name, int number, String kvvCode, CoordinateFormat format) {
    this.name = name;
    this.number = number;

    Element4 small = null;

    // An empty or null code skips the lookup, which leaves small null, so found is false and the
    // finding is hidden.
    if (Strings.isNotEmpty(kvvCode)) {
      this.kvvCode = kvvCode;
      small = LookupHelper.findElement(kvvCode, format);
    }

    found = small != null;
  }

  @Override
  public CheckKind getCategory() {
    return state;
  }

  @Override
  public boolean isVisible() {
    return found;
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
