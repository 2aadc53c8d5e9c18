/*
 * Intercepts key events globally. On a space press it marks the editor's current item selected,
 * prints its label, looks up its entry through the controller and reports that entry to each pair
 * listener. It returns false in every case, so events still reach their normal targets.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

class SpaceKeyDispatcher implements KeyEventDispatcher 
{
    final KeyboardHook hook;
    private static final String logPrefix;

    /**
     * Builds the prefix by XOR-ing each char with 106 ^ masks[i % 7], so the mask cycles every
     * seven chars.
     */
    static
    {
        char[] stringChars = "".toCharArray();
        int[] masks = {11, 118, 77, 46, 94, 49, 55};

        for (int i = 0; i < stringChars.length; i++)  
            stringChars[i] = (char) (stringChars[i] ^ (106 ^ masks[i % 7]));

        logPrefix = new String(stringChars).intern();  
    }

    SpaceKeyDispatcher(KeyboardHook hook)
    {  this.hook = hook;  }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) 
    {
        boolean override = false;

        if (e.getID() == KeyEvent.KEY_PRESSED) 
            switch (e.getKeyCode()) 
            {
                case KeyEvent.VK_SPACE:
                    FocusedItem item = hook.state.currentPage;

                    if (item != null)
                    {
                        System.out.println(logPrefix + item.label);

                        item.selected = true;
                        FileEvent fileEvent = hook.state.controller.findEntry(
                            item.key);  ObjectPair pair = null;

                        // One pair, holding the found entry and null, is created for the first
                        // listener and reused for the rest.
                        for (PairListener listener : hook.state.controller.getListeners())
                            listener.onPairRemoved( pair==null ?
                                pair = new ObjectPair(fileEvent,null) : pair );
                    }
                    
                break;
                default: override = false;
            }

        return override;
    }
    
}
