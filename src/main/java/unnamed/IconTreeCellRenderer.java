/*
 * Base Swing tree cell renderer. Each row's MutableTreeTableNode supplies an EntityTransferable,
 * and buildIcons turns it into a component. populate then reads the key property into a CellValue,
 * lets decorate adjust it, and has layoutValue append a progress bar and/or text label to that
 * component. Subclasses replace buildIcons, applyIcon and decorate. Font, colours, folder icons
 * and a text table are fixed in a static initializer from a fresh JLabel and UIManager.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * Tree cell renderer showing a row of property icons followed by the key value.
 */
public class IconTreeCellRenderer extends DefaultTreeCellRenderer
{
    /**
     * These are sampled from a plain JLabel when the class loads, so they follow the look and feel
     * active at that moment.
     */
    static final Font labelFont;
    static final Color labelBackground;
    static final Color labelForeground;
    
    private final static Icon  closedIcon, openIcon;
    
                       /**
                        * Maps each property name to a Settings that converts that property's
                        * values to ImageIcon.
                        */
                       Settings converter;
                       List<String> propertyNames;
                       /**
                        * Name of the property whose value becomes the row's text.
                        */
                       String key;
                       int width;

    /**
     * The negative top inset pulls content up by one pixel.
     */
    protected          Border  cellBorder   = BorderFactory.createEmptyBorder(-1, 0, 0, 0);
    protected          Border  panelBorder  = BorderFactory.createEmptyBorder(-1, 0, 0, 0);

    AppContext2 context;

    public IconTreeCellRenderer(AppContext2 ctx, Settings converter, List<String> propertyNames, String key, int width ) 
    {
        this.converter     = converter;
        this.propertyNames = propertyNames;
        this.key           = key;
        this.width         = width;
        this.context       = ctx;
        setOpenIcon(openIcon);
        setClosedIcon(closedIcon);
    }
    /**
     * Reads each property, converts it first through converter.getAs(prop, Settings.class) and
     * then to ImageIcon, and adds the icon to a horizontal Box. Any exception skips that property.
     * A 5-pixel strut is added before every icon at x > 0, even when earlier icons were skipped.
     * The key text follows as a fixed-width label.
     */
    protected JComponent buildIcons(EntityTransferable entity) {

        boolean ready = AppContext2.isReady();

        Box box = Box.createHorizontalBox();
        box.setOpaque(false);
        // when ready, the first property is handled before the size is checked
        for (int x = 0; (ready && x == 0) || x < this.propertyNames.size(); x++)
        {
            String prop  = this.propertyNames.get(x);

            try
            {
                Object elm = entity.readProperty(prop);

                if (elm != null )
                {
                    ImageIcon icon = this.converter.getAs(prop, Settings.class )
                                                   .getAs(elm, ImageIcon.class );

                    if (icon != null) 
                    {
                        JLabel container = new JLabel(icon);
                        if (x > 0) { box.add(Box.createHorizontalStrut(5));}
                        box.add (container);
                    }
                }
            } 
            catch (Exception whooCares)
            {
                // properties without a usable icon are skipped
            }
        }

        int h = this.getHeight();
        // The renderer has height 0 before it is laid out, so 25 pixels is used then.
        if (h == 0) h = 25;

        try
        {
            Object item = entity.readProperty (key);
            if (item != null) {
                JLabel label = new JLabel(item.toString());
                label.setPreferredSize(new Dimension (this.width, h));
                if (box.getComponentCount() > 0) box.add(Box.createHorizontalStrut(5));
                box.add(label);
            }
        } catch (Exception whooCares) 
        {
            // The log message is built from texts[2] with the key and the entity's class name.
            String msg = MessageFormat.format(texts[2], key, entity.getClass().getName());
            Log.logger.error(msg);
        }
        return box;
    }
    /**
     * The returned component is a panel built fresh on every call, not the renderer itself. value
     * must be a MutableTreeTableNode whose user object is an EntityTransferable, or the casts
     * throw ClassCastException.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
    {
        super.getTreeCellRendererComponent(tree, value, leaf, expanded, leaf, row, hasFocus);

        MutableTreeTableNode node = (MutableTreeTableNode)value;
        EntityTransferable entity = (EntityTransferable)node.getUserObject();

        JComponent component = this.buildIcons  (entity);
        updateComponent ( entity, component );

        return component;
    }

    private void updateComponent(EntityTransferable entity, JComponent component) 
    {
        this.populate( entity, component );
    }

    /**
     * The label is kept in place and only its icon and visibility change, so callers can index
     * labels by property position.
     */
    protected void applyIcon(EntityTransferable entity, JLabel icon, String filename) 
    {

        Object elm = null;
        boolean has = true;

        ImageIcon ico = null;

        try {
            elm = entity.readProperty(filename);
            Settings set = (Settings)converter.getValue(filename);
            if (set != null ) ico = set.getAs(elm, ImageIcon.class);
        } catch (Exception whoCares) {has = false;}

        if ( elm != null && has && ico != null )
        {
            icon.setIcon(ico);
            icon.setVisible(true);
        }
        else 
            icon.setVisible (false);
    }

    /**
     * Draws the progress bar when requested, then the text label. The progress is cast to int for
     * the 0 to 100 bar, and the bar also paints value.text. The text label uses the renderer width
     * and a preferred height of 0.
     */
    protected void layoutValue(CellValue value, JComponent parent)
    {
        boolean ready = AppContext2.isReady();

        if( value.showProgress )
        {
            JProgressBar bar = new JProgressBar(0, 100 );
            bar.setValue((int) value.progress);
            bar.setString(value.text);
            bar.setStringPainted(true);
            bar.setForeground(Color.GREEN);

            parent.add(bar,texts[3]);
            // When the context is not ready, a row with progress gets only the bar and no text
            // label.
            if (!ready) return;
        }

        JLabel label = new JLabel(" ");
        label.setPreferredSize(new Dimension(this.width, 0));
        label.setBorder(this.cellBorder );
        label.setFont(       value.font       );
        label.setBackground (labelBackground );
        label.setForeground (value.foreground);
        label.setText(value.text);
        parent.add( label, texts[1] );
    }
    
    /**
     * Any exception while reading the key or decorating is logged, and layoutValue still runs with
     * whatever value holds by then.
     */
    private void populate(EntityTransferable entity,JComponent component)
    {
        CellValue value = new CellValue();
    
        try
        {
            // On touch screens, DocumentModel payloads get the larger font size from
            // DisplayMetrics.
            if( CheckStatus.TOUCH_SCREEN.isSet() )
            {
                if( entity.getPayload() instanceof DocumentModel)
                {
                    value.font = value.font.deriveFont(DisplayMetrics.touchFontSize);
                }
            }

            Object elm = entity != null ? entity.readProperty(key) : null;

            if( elm != null )
            {
                value.text = elm.toString();
            }

            this.decorate(value, entity);

        } 
        catch (Exception whoCares)
        {
            Log.logger.error(whoCares);
        }
       this.layoutValue(value, component);
    }

    /**
     * No-op by default; subclasses set font, colour and progress on value here.
     */
    protected void decorate(CellValue value, EntityTransferable entity)
    {
        // hook for subclasses
    }

    /**
     * Decodes a block of obfuscated texts; every part after the first is prefixed by its length.
     */
    private static int decodeParts(String packed, int firstLength, int key, String[] target, int index)
    {
        // Splits packed into parts: the first is firstLength chars, and each later one is preceded
        // by a char holding its length. Each char is XORed with key ^ textMask(p). The return
        // value is the next free index in target.
        int partLength = firstLength;
        int pos = 0;
        while (true)
        {
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int p = 0;
            do
            {
                chars[p] ^= key ^ textMask(p);
                p++;
            }
            while (p < chars.length);
            target[index++] = new String(chars).intern();
            pos += partLength;
            if (pos >= packed.length()) return index;
            partLength = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * Seven-position repeating mask used only by this class's decoder.
     */
    private static int textMask(int position)
    {
        switch (position % 7)
        {
            case 0:  return 44;
            case 1:  return 47;
            case 2:  return 20;
            case 3:  return 28;
            case 4:  return 119;
            case 5:  return 31;
            default: return 3;
        }
    }

    /**
     * Five entries filled by two decodeParts calls; the second starts at the count returned by the
     * first.
     */
    private static final String[] texts;
    static {
        final String[] text = new String[5];
        int count = decodeParts("vZde(kp_@mrEkp]VNo\007gzBzko\005", 26, 28, text, 0);
        decodeParts("\0358\b\032`\037#\035<\b\000j\031Q,8\007\n%\031\031;}\026\034j\035\024,)\037N~]\f~2\000N~\\\f\005\0202\024\032m\r\n/\003\013+\002\001;3/\rj\003", 6, 114, text, count);
        texts = text;
        
        labelFont=new JLabel(" ").getFont();
        labelBackground=new JLabel(" ").getBackground();
        labelForeground=new JLabel(" ").getForeground();
        
        // Both folder icons are read from UIManager under keys from the table, and the constructor
        // installs them on every instance.
        closedIcon = (Icon)UIManager.get(texts[0]);
        openIcon = (Icon)UIManager.get(texts[4]);
    }
}
