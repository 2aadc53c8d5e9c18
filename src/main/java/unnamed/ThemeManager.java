/*
 * Switches the Swing look and feel among several JTattoo themes and Nimbus, and keeps track of
 * which one is current. A theme name or class name goes into logThemeSelection, which finds its
 * position and passes it through applyThemeByIndex to applyTheme. applyTheme configures and
 * installs the matching look and feel, saves the choice, records currentThemeName, refreshes
 * initialized windows and adjusts shared UI defaults. The static block must build the strings
 * table first, because applyTheme, logThemeSelection and fallbackName all read entries from it by
 * fixed position. getThemeName reports an explicit selection if one is set, and otherwise the
 * current name.
 */
package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class ThemeManager {
    /**
     * Set from entry 3 of the table in the static block.
     */
    private static final String fallbackName;

    /**
     * Display names in the fixed order AERO, FAST, MCWIN, ALUMINIUM, GRAPHITE, HIFI, NOIRE,
     * TEXTURE, NIMBUS; a position here is the index handed to LookAndFeelType.fromIndex.
     */
    public static final String[] themeNames;

    /**
     * Class names in the same order as themeNames, so one position names the same type in both
     * arrays.
     */
    public static final String[] lafClassNames;

    /**
     * Starts as the ALUMINIUM display name and is replaced by each applyTheme call that gets past
     * the switch without throwing.
     */
    public static String currentThemeName;
    /**
     * An empty value means no explicit selection, which makes getThemeName fall back to
     * currentThemeName.
     */
    private static String selectedName;

    private static Properties newProperties() {
        return new Properties();
    }

    public static String getThemeName() {
        // A null selectedName fails this test and is returned as null.
        if ("".equals(selectedName)) {
            return getCurrentThemeName();
        } else {
            return selectedName;
        }
    }

    private static String getCurrentThemeName() {
        return currentThemeName;
    }

    public static void logThemeSelection(String theme) {
        // Outside normal mode, a successful apply is followed by an error entry as well as the
        // info entry.
        boolean normalMode = PreferencesDialog2.isNormalMode();
        int index;
        int i;
        index = 0;
        String[] names = themeNames;
        int nameCount = names.length;

        // Display names are searched first, and class names only if none matches; the first match
        // in either array ends the method.
        for (i = 0; i < nameCount; ++i) {
            String themeName = names[i];
            if (themeName.equals(theme)) {
                // With a logger, a success writes the info entry and then, outside normal mode,
                // drops to the error entry; a failed apply writes only the error entry.
                if (applyThemeByIndex(index)) {
                    if (Log.logger == null)
                        return;
                    Log.logger.info(Messages.get(strings[6]) + theme);
                    if (normalMode)
                        return;
                }
                if (Log.logger != null)
                    Log.logger.error(Messages.get(strings[5]) + theme);
                return;
            }

            ++index;
        }

        // The index restarts at 0, so a class name maps to the same position as its display name.
        index = 0;
        String[] classNames = lafClassNames;
        int classNameCount = classNames.length;

        for (i = 0; i < classNameCount; ++i) {
            String lafName = classNames[i];
            if (lafName.equals(theme)) {
                // Unlike the first pass, a failed apply returns without logging, and the error
                // entry is written only after a success outside normal mode.
                if (applyThemeByIndex(index)) {
                    if (Log.logger != null) {
                        Log.logger.info(Messages.get(strings[25]) + theme);
                        if (normalMode)
                            return;
                    }
                    if (Log.logger != null)
                        Log.logger.error(Messages.get(strings[31]) + theme);
                }
                return;
            }

            ++index;
        }
    }

    /**
     * Turns a position in themeNames or lafClassNames into its LookAndFeelType and returns
     * whatever applyTheme reports.
     */
    public static boolean applyThemeByIndex(int index) {
        return applyTheme(LookAndFeelType.fromIndex(index));
    }

    /**
     * Returns false when the type matches no case, when the fall-through reaches default, or when
     * installing throws.
     */
    public static boolean applyTheme(LookAndFeelType lookAndFeel) {
        boolean success = true;
        boolean normalMode = PreferencesDialog2.isNormalMode();

        try {
            // A fresh property set is built on each call and handed to whichever JTattoo theme
            // class the switch picks; the NIMBUS case does not use it.
            Properties properties = newProperties();
            properties.put(strings[11], strings[22]);
            properties.put(strings[18], "");
            properties.put(strings[4], strings[29]);
            properties.put(strings[32], strings[16]);
            properties.put(strings[14], strings[16]);
            properties.put(strings[0], strings[19]);
            properties.put(strings[21], strings[1]);
            properties.put(strings[12], strings[16]);
            properties.put(strings[23], strings[2]);
            properties.put(strings[15], strings[10]);
            properties.put(strings[30], strings[2]);
            // outside normal mode every case falls through into the next one
            switch (lookAndFeel) {
                case AERO:
                    AeroLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[9]);
                    if (normalMode) break;
                case ALUMINIUM:
                    AluminiumLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[27]);
                    if (normalMode) break;
                case FAST:
                    FastLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[34]);
                    if (normalMode) break;
                case GRAPHITE:
                    GraphiteLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[35]);
                    if (normalMode) break;
                case HIFI:
                    HiFiLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[28]);
                    if (normalMode) break;
                case MCWIN:
                    McWinLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[24]);
                    if (normalMode) break;
                case NOIRE:
                    NoireLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[13]);
                    if (normalMode) break;
                case TEXTURE:
                    TextureLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[7]);
                    if (normalMode) break;
                // NIMBUS installs only a class name, with no JTattoo theme properties.
                case NIMBUS:
                    UIManager.setLookAndFeel(strings[8]);
                    if (normalMode) break;
                // Reached by a type with no case of its own, and outside normal mode by every
                // case. For example, AERO then installs all nine in turn, leaves the NIMBUS class
                // installed last and ends with success false.
                default:
                    success = false;
            }

            // The save and the name update run whether or not success is still true, but an
            // exception in the switch skips them.
            ThemeSettings.save(lookAndFeel.toString());
            // Reads themeNames at the type's own index, which relies on that array's order
            // matching LookAndFeelType indices.
            currentThemeName = themeNames[lookAndFeel.getIndex()];
            // Only windows whose lifecycle state is INITIALIZED have their component trees
            // re-rendered under the new look and feel.
            WindowController.forEach((Consumer<WindowController>) (controller) -> {
                if (controller.getState().is(Lifecycle.INITIALIZED)) {
                    if (controller instanceof WindowController) {
                        WindowController pluginListFrame = (WindowController) controller;
                        SwingUtilities.updateComponentTreeUI(pluginListFrame.getView().getComponent());
                    }
                }
            });
            UIDefaults defs = UIManager.getDefaults();
            defs.put(strings[26], strings[33]);
            UIManager.put(strings[20], new ColorUIResource(255, 247, 200));
            Border border = BorderFactory.createLineBorder(new Color(76, 79, 83));
            UIManager.put(strings[17], border);
            // Tooltips stay visible for 15000 ms (15 seconds) before the shared manager hides
            // them.
            ToolTipManager.sharedInstance().setDismissDelay(15000);
        } catch (Exception | LinkageError ex) {
            // a look and feel that needs a screen fails to load on a machine without one
            Log.logger.error(ex.getMessage());
            Log.logger.debug(Log.getStackTrace(ex));
            success = false;
        }

        return success;
    }

    /**
     * Filled once by the static block and read by fixed positions elsewhere in the class, so every
     * position used must lie within its 36 entries.
     */
    private static final String[] strings;

    // decodes the string table, then sets up the theme fields
    static {
        // The two strings must yield exactly 36 chunks: more would overflow this array and fewer
        // would leave null entries.
        String[] vals = new String[36];
        int valIndex = 0;
        String str = "8o{\033\f48%Ko\006,)%\"mN\000)?\016\bcb\003\"=l.eo\013mk~\t\bcb\003\"=l}8\t\rfv\002$4%9g\0208o{\033\f48%Ko\006,)%\"m\032\017ev\003)z\"#~#\016=* 5*w\007(z8$on\nm\017\030bf\002(z-<zo\006(>vl+/enA'.-8~l\000c* -l-\033(\"89xfA\031?48\u007fq\n\0015#'Km\013\013?) )&ku\0165t?;cm\bc* -l-\001$7.9y-!$7.9yO\000\"1\r\"nE\n(6%/enA'.-8~l\000c* -l-\016((#bKf\035\"\026##aB\001)\034))f\t\bcb\003\"=l}8\n c`\n#))\007oz\030!k`<9# )]j\001)5;\bo`\000?;8%em'/enA'.-8~l\000c* -l-\001\"3>)$M\000$()\000el\004\f4(\nof\003\023 cm\0325\t85ff<.(# fA\016?\f!om\032\031?48Ll\0019\003#le\016\030el\003\0313<bhl\035)?>\n ed\000\036.>%dd\007(oe\016868\022\030el\003\0313<bhb\f&=>#\u007fm\013\017;cm\013\"-\030%~o\n\0135\"8\034\005DP*\037\016l\025EV=m\026\005\017OM<\bz\007\tS#'\b\b\t\016?sp\033(7\030)rw)\"48'/enA'.-8~l\000c* -l-\002.-%\"$N\f\0323\"\000el\004\f4(\nof\003!\030bf\002(z-<zo\006(>l.s#\0069)l/fb\034>z\"-gfUm\027\003zw\006\"4\034-dfA\"1\0169~w\000#\016)4~//enA'.-8~l\000c* -l-\016!/!%dj\032 t\r \u007fn\006#39!Fl\000&\033\"(Lf\n!";
        int len = "8o{\033\f48%Ko\006,)%\"mN\000)?\016\bcb\003\"=l.eo\013mk~\t\bcb\003\"=l}8\t\rfv\002$4%9g\0208o{\033\f48%Ko\006,)%\"m\032\017ev\003)z\"#~#\016=* 5*w\007(z8$on\nm\017\030bf\002(z-<zo\006(>vl+/enA'.-8~l\000c* -l-\033(\"89xfA\031?48\u007fq\n\0015#'Km\013\013?) )&ku\0165t?;cm\bc* -l-\001$7.9y-!$7.9yO\000\"1\r\"nE\n(6%/enA'.-8~l\000c* -l-\016((#bKf\035\"\026##aB\001)\034))f\t\bcb\003\"=l}8\n c`\n#))\007oz\030!k`<9# )]j\001)5;\bo`\000?;8%em'/enA'.-8~l\000c* -l-\001\"3>)$M\000$()\000el\004\f4(\nof\003\023 cm\0325\t85ff<.(# fA\016?\f!om\032\031?48Ll\0019\003#le\016\030el\003\0313<bhl\035)?>\n ed\000\036.>%dd\007(oe\016868\022\030el\003\0313<bhb\f&=>#\u007fm\013\017;cm\013\"-\030%~o\n\0135\"8\034\005DP*\037\016l\025EV=m\026\005\017OM<\bz\007\tS#'\b\b\t\016?sp\033(7\030)rw)\"48'/enA'.-8~l\000c* -l-\002.-%\"$N\f\0323\"\000el\004\f4(\nof\003!\030bf\002(z-<zo\006(>l.s#\0069)l/fb\034>z\"-gfUm\027\003zw\006\"4\034-dfA\"1\0169~w\000#\016)4~//enA'.-8~l\000c* -l-\016!/!%dj\032 t\r \u007fn\006#39!Fl\000&\033\"(Lf\n!".length();
        // Each chunk's length comes from the character just before it, except the first chunk of
        // each string, whose length is preset in c. Because i starts at -1, the first increment
        // lands on position 0.
        int i = -1;
        char c = '\u0014';
        int key = 92;
        boolean secondPart = false;
        int[] masks = {16, 86, 95, 51, 17, 6, 16};
        while (true) {
            i++;
            String tmp = str.substring(i, i + c);
            char[] chars = tmp.toCharArray();
            int pos = 0;
            do {
                // Each character is XORed with the key combined with a mask picked by its position
                // modulo 7, so the mask cycle restarts with every chunk.
                chars[pos] ^= (char) (key ^ masks[pos % 7]);
                pos++;
            } while (pos < chars.length);

            // Results are interned, so equal decoded strings share one instance.
            vals[valIndex++] = new String(chars).intern();
            i += c;
            // A length character is read only while i is still inside the current string; the
            // first time it runs off the end, decoding switches to the second string, and the
            // second time the loop ends.
            if (i < len) {
                c = str.charAt(i);
            } else if (!secondPart) {
                str = "T\036\025:\\UVC\005\027{\030Q[V\027V|_G^\0319\021R_mXX\0329zRgRR\035\002X\037\017T\036\026`DN[c\024\000`pNYC t\036\rxR\001YX\005XuFQ[NQ\f|S\001C_\024\025q\026B[V\002\0134\021Z\020\033GBX[R\"\033fYM[u\020\n\002x:%T\036\025:\\UVC\005\027{\030Q[V\027VrWRC\0317\031gBmXX\0329zRgRR\035-T\036\025:\\UVC\005\027{\030Q[V\027VsD@G_\030\fq\030fEV\001\020}BD{X\036\023UXEqR\024\024";
                len = "T\036\025:\\UVC\005\027{\030Q[V\027V|_G^\0319\021R_mXX\0329zRgRR\035\002X\037\017T\036\026`DN[c\024\000`pNYC t\036\rxR\001YX\005XuFQ[NQ\f|S\001C_\024\025q\026B[V\002\0134\021Z\020\033GBX[R\"\033fYM[u\020\n\002x:%T\036\025:\\UVC\005\027{\030Q[V\027VrWRC\0317\031gBmXX\0329zRgRR\035-T\036\025:\\UVC\005\027{\030Q[V\027VsD@G_\030\fq\030fEV\001\020}BD{X\036\023UXEqR\024\024".length();
                // The second string restarts at position 0 with a first chunk length of 37 and a
                // different key.
                c = '%';
                i = -1;
                key = 39;
                secondPart = true;
            } else {
                break;
            }
        }
        // fallbackName reads the table, so this assignment must come first.
        strings = vals;
        fallbackName = strings[3];
        themeNames = new String[]{LookAndFeelType.AERO.getDisplayName(), LookAndFeelType.FAST.getDisplayName(),
                LookAndFeelType.MCWIN.getDisplayName(), LookAndFeelType.ALUMINIUM.getDisplayName(),
                LookAndFeelType.GRAPHITE.getDisplayName(), LookAndFeelType.HIFI.getDisplayName(),
                LookAndFeelType.NOIRE.getDisplayName(), LookAndFeelType.TEXTURE.getDisplayName(),
                LookAndFeelType.NIMBUS.getDisplayName()};
        lafClassNames = new String[]{LookAndFeelType.AERO.getLafClassName(), LookAndFeelType.FAST.getLafClassName(),
                LookAndFeelType.MCWIN.getLafClassName(), LookAndFeelType.ALUMINIUM.getLafClassName(),
                LookAndFeelType.GRAPHITE.getLafClassName(), LookAndFeelType.HIFI.getLafClassName(),
                LookAndFeelType.NOIRE.getLafClassName(), LookAndFeelType.TEXTURE.getLafClassName(),
                LookAndFeelType.NIMBUS.getLafClassName()};
        currentThemeName = LookAndFeelType.ALUMINIUM.getDisplayName();
        // selectedName starts empty, so getThemeName reports currentThemeName until a selection is
        // stored.
        selectedName = "";
    }
}
