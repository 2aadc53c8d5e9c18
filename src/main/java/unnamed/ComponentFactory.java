package unnamed;

import java.util.function.BiFunction;

import org.apache.logging.log4j.Logger;

class ComponentFactory {
   private final int id;
   final String label;
   private final BiFunction<ComponentContext, TextStore, Entity2> factory;
   private static final String[] strings;

   ComponentFactory(int id, String label, BiFunction<ComponentContext, TextStore, Entity2> factory) {
      this.id = id;
      this.label = label;
      this.factory = factory;
   }

   /** The panel that edits the object construction defaults. */
   public static javax.swing.JComponent createComponent(Defaults2 defaults) {
      return new SettingsPanel4();
   }

   public Entity2 create(ComponentContext context, TextStore store) {
      try {
         return this.factory.apply(context, store);
      } catch (Exception e) {
         Logger logger = Log.logger;
         String[] strArray = strings;
         logger.warn(strArray[2] + this.id + strArray[1] + this.label + strArray[0]);
         Log.logger.error(Log.stackTrace(e));
         return null;
      }
   }

   // decodes the string table
   static {
      String[] decoded = new String[3];
      int count = 0;
      String data = "7\t\002>\017\033]HY99H\013qS\f6/\r\004jB\f62\005\025qII;)H";
      int dataLength = data.length();
      char chunkLength = '\u0002';
      int index = -1;

      while (true) {
         index++;
         char[] chars = data.substring(index, index + chunkLength).toCharArray();
         int pos = 0;

         do {
            int mask;
            switch (pos % 7) {
               case 0:
                  mask = 3;
                  break;
               case 1:
                  mask = 58;
                  break;
               case 2:
                  mask = 49;
                  break;
               case 3:
                  mask = 72;
                  break;
               case 4:
                  mask = 64;
                  break;
               case 5:
                  mask = 117;
                  break;
               default:
                  mask = 120;
            }

            chars[pos] = (char)(chars[pos] ^ (29 ^ mask));
            pos++;
         } while (pos < chars.length);

         decoded[count++] = new String(chars).intern();
         index += chunkLength;
         if (index < dataLength) {
            chunkLength = data.charAt(index);
            continue;
         }

         break;
      }

      strings = decoded;
   }
}
