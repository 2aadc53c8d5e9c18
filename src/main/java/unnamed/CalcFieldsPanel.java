package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import geometry.Matrix4;
import geometry.Matrix42;

class CalcFieldsPanel extends BookingFrame
{
   final SettingsDialog2 owner;
   
   CalcFieldsPanel(SettingsDialog2 owner, String title, MainFrame7 parent, Item4 context)
   {
      super(title, parent, context);
      this.owner = owner;
   }

   @Override
   protected void buildTable()
   {
   }

   @Override
   protected void buildOptionsRow()
   {
      Matrix42 baseTransform = AppContext4.getInstance().getBaseTransform();
      Project project = App.getCurrent().getProject();
      AtomicInteger row = new AtomicInteger(1);
      Matrix42 transform = null;

      if (baseTransform != null)
      {
         Log.logger.error(STRINGS[10]);
         Matrix4 transform2 = ColorMap.buildTransform(project, true);
         transform = new Matrix42(transform2);
         transform.mul(baseTransform);
      }
            
      SettingsDialog2.getFieldSet(owner).selectedNode = AmountFormat.createField(optionsPanel, STRINGS[2], STRINGS[7], transform, row, true);
      SettingsDialog2.getFieldSet(owner).selectedNode.reset();
      SettingsDialog2.getFieldSet(owner).selectedNode.setVisible(true);
      SettingsDialog2.getFieldSet(owner).selectedNode.setEnabled(true);
      
      if (baseTransform != null)
      {
         Log.logger.error(STRINGS[5]);
         Matrix4 transform2 = ColorMap.buildTransform(project, true);
         transform = new Matrix42(transform2);
         transform.mul(baseTransform);
      }
      
      SettingsDialog2.getFieldSet(owner).pendingNode = AmountFormat.createField(optionsPanel, STRINGS[9], STRINGS[6], transform, row, true);
      SettingsDialog2.getFieldSet(owner).pendingNode.reset();
      SettingsDialog2.getFieldSet(owner).pendingNode.setVisible(true);
      SettingsDialog2.getFieldSet(owner).pendingNode.setEnabled(true);
      
      JLabel labelRowSelect = new JLabel(STRINGS[11]);
      optionsPanel.add(labelRowSelect, STRINGS[12] + row.get() + STRINGS[0]);
         
      SettingsDialog2.getFieldSet(owner).pathField = new JTextField();
      SettingsDialog2.getFieldSet(owner).pathField.setText("");
      optionsPanel.add(SettingsDialog2.getFieldSet(owner).pathField, STRINGS[1] + row.get() + STRINGS[8]);
      SettingsDialog2.getFieldSet(owner).pathField.setColumns(4);
                  
      SettingsDialog2.getFieldSet(owner).enableCheck = new JCheckBox(STRINGS[3]);
      SettingsDialog2.getFieldSet(owner).enableCheck.setSelected(false);
      optionsPanel.add(SettingsDialog2.getFieldSet(owner).enableCheck, STRINGS[4] + (row.get() + 1) + STRINGS[8]);
   }

   private static final String[] STRINGS;

   // decodes the class's string table from two encoded blocks
   static
   {
      String[] strings = new String[13];
      int count = 0;
      String encoded = "\031\027/6y\026\007V\000*=1S \016f\000*4r\026eQE6>x\ft\021t\0256=hBtZE'=}BrZ\0225\007V\000*=1S :a\r#qa\007nQ\f(61\022o\\\0132qx\021 R\f04\u007fBi[E29tBfG\004+41\rf\025\021.41\003cA\f041\017aEK\007E\000(5x\fg\bF\000*4r\026eQ\006\031\0024>f\032";
      int encodedLength = "\031\027/6y\026\007V\000*=1S \016f\000*4r\026eQE6>x\ft\021t\0256=hBtZE'=}BrZ\0225\007V\000*=1S :a\r#qa\007nQ\f(61\022o\\\0132qx\021 R\f04\u007fBi[E29tBfG\004+41\rf\025\021.41\003cA\f041\017aEK\007E\000(5x\fg\bF\000*4r\026eQ\006\031\0024>f\032".length();
      char partLength = '\u0006';
      int key = 24;
      boolean lastBlock = false;
      int position = -1;
      while (true)
      {
         position++;
         char[] chars = encoded.substring(position, position + partLength).toCharArray();
         int index = 0;
         do
         {
            int mask;
            switch (index % 7)
            {
               case 0:
                  mask = 45;
                  break;
               case 1:
                  mask = 125;
                  break;
               case 2:
                  mask = 94;
                  break;
               case 3:
                  mask = 73;
                  break;
               case 4:
                  mask = 9;
                  break;
               case 5:
                  mask = 122;
                  break;
               default:
                  mask = 24;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         }
         while (index < chars.length);
         strings[count++] = new String(chars).intern();
         position += partLength;
         if (position < encodedLength)
         {
            partLength = encoded.charAt(position);
         }
         else if (lastBlock)
         {
            break;
         }
         else
         {
            lastBlock = true;
            encoded = "Z!\037\004\0203N}*\023;@,\002PC&Mq'\023\025TcQ{-\t\004\020*R4#\016\006U-\001}*G\004X&\001r6\006\035UcNrd\023\030Uc@w0\016\006UcLu4I\003F+\020\007w!\013\034\020s\001";
            encodedLength = "Z!\037\004\0203N}*\023;@,\002PC&Mq'\023\025TcQ{-\t\004\020*R4#\016\006U-\001}*G\004X&\001r6\006\035UcNrd\023\030Uc@w0\016\006UcLu4I\003F+\020\007w!\013\034\020s\001".length();
            partLength = '\n';
            key = 57;
            position = -1;
         }
      }
      STRINGS = strings;
   }
}
