/*
 * Sets up shared fonts and colors once, when the class is first used. The font names are recovered
 * by the loop below and used for a plain and a bold font at size 12; the two colors come from
 * fixed RGB values.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public class Theme {
    
    public static Font plainFont;
    public static Font boldFont;
    
    public static Color accentColor;
    public static Color backgroundColor;
    
    static {
        // Font names are stored XOR-encoded, each one prefixed by its length; the first length is given separately
        String[] names = new String[2];
        int count = 0;
        String blob = "7LrRC \0067LrRC ";
        int[] mask = {118, 32, 22, 59, 41, 66, 68};
        int length = 6;
        int pos = 0;
        while (true) {
            // Each name is length-prefixed after the first, and the loop stops when pos reaches
            // the end of blob.
            char[] chars = blob.substring(pos, pos + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (5 ^ mask[j % 7]));
            }
            names[count++] = new String(chars).intern();
            pos += length;
            if (pos >= blob.length()) break;
            length = blob.charAt(pos);
            pos++;
        }
        String NAME_FONT_REGULAR = names[0];
        String NAME_FONT_BOLD = names[1];
        
        // Fonts
        plainFont = new Font(NAME_FONT_REGULAR, Font.PLAIN, 12);
        boldFont = new Font(NAME_FONT_BOLD, Font.BOLD, 12);
        
        // new Color(int) reads bits 16 to 23 as red, 8 to 15 as green and 0 to 7 as blue, so this
        // is red 0, green 120, blue 0, and the background below is 150, 200, 150.
        int ACCENT_COLOR = 0x007800;
        int BACKGROUND_COLOR = 0x96C896;
        
        // Colors
        accentColor = new Color(ACCENT_COLOR);
        backgroundColor = new Color(BACKGROUND_COLOR);
    }
}
