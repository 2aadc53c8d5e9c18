package unnamed;

import annotations2.MarkerTag;

public class PerfTimer {
   protected long startMillis = System.currentTimeMillis();
   private static int mode;
   private static final String[] strings;

   public long lap(@MarkerTag String label) {
      return this.lapIfOver(label, 0L);
   }

   public long lapIfOver(@MarkerTag String label, long threshold) {
      long now = System.currentTimeMillis();
      long elapsed = now - this.startMillis;
      if (elapsed >= threshold) {
         this.report(elapsed, label);
      }

      return now;
   }

   public long elapsed() {
      return System.currentTimeMillis() - this.startMillis;
   }

   public long restart(@MarkerTag String label) {
      return this.restartIfOver(label, 0L);
   }

   public long restartIfOver(@MarkerTag String label, long threshold) {
      this.startMillis = this.lapIfOver(label, threshold);
      return this.startMillis;
   }

   protected void report(long duration, @MarkerTag String label) {
      if (label == null) {
         label = strings[0];
      }

      Log.LOGGER.warn(label + strings[1] + Log.formatDuration(duration));
   }

   public static void setMode(int mode) {
      PerfTimer.mode = mode;
   }

   public static int getMode() {
      return mode;
   }

   public static int getModeCode() {
      return getMode() == 0 ? 91 : 0;
   }

   static {
      // decodes a masked blob of length-prefixed parts into the string table
      String[] decoded = new String[2];
      int count = 0;
      String blob = "\027&:O>d|b)7Z:nv\006b<;A8!";
      int blobLength = "\027&:O>d|b)7Z:nv\006b<;A8!".length();
      setMode(2);
      char partLength = '\u000e';
      int pos = -1;

      while(true) {
         pos++;
         char[] chars = blob.substring(pos, pos + partLength).toCharArray();
         int index = 0;

         do {
            int key;
            switch(index % 7) {
            case 0:
               key = 116;
               break;
            case 1:
               key = 126;
               break;
            case 2:
               key = 98;
               break;
            case 3:
               key = 24;
               break;
            case 4:
               key = 101;
               break;
            case 5:
               key = 55;
               break;
            default:
               key = 46;
            }

            chars[index] = (char)(chars[index] ^ (54 ^ key));
            index++;
         } while(index < chars.length);

         decoded[count++] = new String(chars).intern();
         if ((pos += partLength) < blobLength) {
            partLength = blob.charAt(pos);
            continue;
         }

         break;
      }

      strings = decoded;
   }
}
