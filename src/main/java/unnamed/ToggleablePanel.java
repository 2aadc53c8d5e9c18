package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

class ToggleablePanel extends JPanel
{
   final FieldSet owner;

   ToggleablePanel(FieldSet owner)
   {
      super();
      this.owner = owner;
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      boolean initialized = BookingFrame.isInitialized();
      super.setEnabled(enabled);
      Component[] components = getComponents();
      int index = 0;
      // with the flag set, the first component is handled before the bounds check
      if (initialized)
         components[index++].setEnabled(enabled);
      for (; index < components.length; index++)
         components[index].setEnabled(enabled);
   }
}
