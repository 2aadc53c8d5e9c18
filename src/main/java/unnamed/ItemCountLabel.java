package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class ItemCountLabel extends JLabel {
    private static final long serialVersionUID = 1L;
    private String prefix = "";
    private static final String[] lookupStrings;

    public ItemCountLabel(String prefix) {
        super(prefix);

        this.prefix = prefix;
        setHorizontalAlignment(JLabel.LEFT);
        setFont(new Font(lookupStrings[4], Font.PLAIN, 10));
        setBorder(new LineBorder(Color.LIGHT_GRAY));
        Border border = getBorder();
        EmptyBorder margin = new EmptyBorder(0, 5, 0, 5);
        setBorder(new CompoundBorder(border, margin));
        setOpaque(true);

        setVisible(true);
    }

    public void setCount(int count) {
        setText(prefix + lookupStrings[7] + count);
    }

    public void setLabelWithCount(String name, int count) {
        prefix = name;
        setText(prefix + lookupStrings[7] + count);
    }

    public void setLabelWithText(String name, String message) {
        prefix = name;
        setText(prefix + lookupStrings[3] + message);
    }

    public void updateTooltip(List<Element4> refs) {
        boolean isMenuFlag = ComponentUtil.isMenuMode();
        String tooltip = lookupStrings[1] + prefix + lookupStrings[8];
        Iterator<Element4> iterator = refs.iterator();
        boolean checkNext = !isMenuFlag;
        while (true) {
            if (checkNext && !iterator.hasNext())
                break;
            checkNext = true;
            Element4 ref = iterator.next();
            if (ref.getDisplayName() == null) {
                tooltip += ref.getName() + lookupStrings[2];
                if (!isMenuFlag)
                    continue;
            }
            tooltip += ref.getDisplayName() + lookupStrings[2];
        }
        setToolTipText(tooltip + lookupStrings[5]);

        new CopyMenu(this, lookupStrings[6], "", true);
    }

    public void applyState(Boolean isSelected, Boolean isSearchable, List<Element4> refs) {
        boolean isMenuFlag = ComponentUtil.isMenuMode();
        style: {
            if (isSelected == null) {
                setBackground(Color.BLACK);
                setFont(new Font(lookupStrings[0], Font.PLAIN, 10));
                if (!isMenuFlag)
                    break style;
            }
            if (isSelected) {
                setBackground(Theme.backgroundColor);
                setFont(new Font(lookupStrings[4], Font.BOLD, 11));
                if (!isMenuFlag)
                    break style;
            }
            setBackground(Color.RED);
            setForeground(Color.YELLOW);
            setFont(new Font(lookupStrings[4], Font.BOLD, 11));
        }
        setToolTipText(null);

        if (isSearchable && refs != null && !refs.isEmpty())
            updateTooltip(refs);
    }

    static {
        String[] strings = new String[9];
        int index = 0;
        String encoded = "w\004(hr\006\t\017\005=iq_;QS\004\017\017;:\002\tM\006w\004(hr\006\007\017B!pp\r9\004p\0029}";
        int encodedLength = "w\004(hr\006\t\017\005=iq_;QS\004\017\017;:\002\tM\006w\004(hr\006\007\017B!pp\r9\004p\0029}".length();
        char chunkLength = '\u0006';
        int offset = -1;
        int key = 46;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // Each character is XORed with the key and a mask that repeats every seven positions
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 67;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 51;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 41;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            strings[index++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (secondPart)
                break;
            encoded = "\002F\b\004I 1*\b~\006";
            encodedLength = "\002F\b\004I 1*\b~\006".length();
            chunkLength = '\u0002';
            offset = -1;
            key = 37;
            secondPart = true;
        }
        lookupStrings = strings;
    }
}
