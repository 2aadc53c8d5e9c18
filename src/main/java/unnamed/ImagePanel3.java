/*
 * Paints an optional BufferedImage stretched to the panel's current size and logs a fixed string
 * on each repaint. A static state shared by all instances is bumped by setImage while
 * ObservableBase has active flags. Each repaint reads it through stateMarker and sets new active
 * flags on ObservableBase when state is non-zero.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel3 extends JPanel {

  private static final long serialVersionUID = 1L;

  private BufferedImage image = null;

  private static int state;

  // Decoded once when the class is loaded, logged on every repaint.
  private static final String checkValue;

  static {
    // state is still zero when the class loads, so stateMarker returns 74 and setState is skipped.
    if (stateMarker() == 0) {
      setState(66);
    }
    char[] chars = "a\035\025P|MUV\\\bVm\004R\\\035\033[(TZ_\031\020".toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 25;
          break;
        case 1:
          mask = 84;
          break;
        case 2:
          mask = 84;
          break;
        case 3:
          mask = 22;
          break;
        case 4:
          mask = 32;
          break;
        case 5:
          mask = 12;
          break;
        default:
          mask = 19;
          break;
      }
      // Each char is XORed with 40 ^ mask, the mask repeating every seven chars.
      chars[index] = (char) (chars[index] ^ (40 ^ mask));
      index++;
    } while (index < chars.length);
    checkValue = new String(chars).intern();
  }
  
  public void setImage(BufferedImage img) {
    this.image = img;
    int current = getState();

    // state grows by one per call only while ObservableBase has active flags.
    if (ObservableBase.activeFlags() != null) {
      current++;
      setState(current);
    }
  }
  
  @Override
  public void paintComponent(Graphics g) {
    // Read before painting, so a state change during painting affects only the next repaint.
    int marker = stateMarker();

    super.paintComponent(g);

    Log.LOGGER.debug(checkValue);
    
    if (image != null) {
      // Scales to current panel size. Changing panel size will scale (not size)
      // the
      // image accordingly.
      g.drawImage(image, 0, 0, getWidth(), getHeight(), 0, 0, image.getWidth(),
          image.getHeight(), null);
    }
    
    // A marker of zero means state was non-zero when painting began.
    if (marker == 0) {
      ObservableBase.setActiveFlags(new int[4]);
    }
  }

  public static void setState(int value) {
    state = value;
  }

  public static int getState() {
    return state;
  }

  public static int stateMarker() {
    if (getState() == 0) {
      return 74;
    }
    return 0;
  }
  
}
