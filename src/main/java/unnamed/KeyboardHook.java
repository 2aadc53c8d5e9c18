/*
 * Registers, at construction, a space-key dispatcher with the global keyboard focus manager; the
 * dispatcher reads the editor state through this hook.
 */
package unnamed;

import java.awt.KeyboardFocusManager;

public class KeyboardHook 
{
    ScanProjectEditor state = null;

    public KeyboardHook(ScanProjectEditor state) 
    {
        this.state = state;  installHook();
    }

    private void installHook() 
    {
        // A failed registration is only logged.
        try
        {
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .addKeyEventDispatcher( new SpaceKeyDispatcher(this) );
        } 
        catch (Exception e) 
        {  Log.logger.debug(Log.describe(e));  }
    }
}
