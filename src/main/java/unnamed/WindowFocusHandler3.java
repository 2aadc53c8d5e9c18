/*
 * Keeps the owner's windowFocused flag in step with the window's focus, setting it true on gaining
 * focus and false on losing it.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler3 implements WindowFocusListener
{
    final MainWindow3 owner;
    
    WindowFocusHandler3(final MainWindow3 owner) {
        super();
        this.owner = owner;
    }
    
    public void windowGainedFocus(final WindowEvent windowEvent) {
        this.owner.windowFocused = true;
    }
    
    public void windowLostFocus(final WindowEvent windowEvent) {
        this.owner.windowFocused = false;
    }
}
