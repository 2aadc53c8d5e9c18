/*
 * Renders a tree row as a panel with one preview label per configured property, each filled by the
 * inherited applyIcon. decorate only adds progress for task nodes, so font and colour keep the
 * CellValue defaults. The BorderLayout constraint for the strip is decoded once in a static
 * initializer with this class's own mask.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IconRowRenderer extends IconTreeCellRenderer {

    public IconRowRenderer(AppContext2 ctx, Settings converter, List<String> propertyNames, String key, int width) {
        super(ctx, converter, propertyNames, key, width);
    }
    @Override
    protected JComponent buildIcons(EntityTransferable entity) 
    {

        boolean ready = AppContext2.isReady();

        JComponent panel = new JPanel(new BorderLayout());
        panel.setOpaque(true);

        JPanel inner = new JPanel();
        inner.setOpaque(false);

        // The list index of each label equals the index of its property, which the second loop
        // relies on through prevs.get(x).
        List<JLabel> prevs = new ArrayList<>();
        Iterator<String> names = propertyNames.iterator();
        // when ready, one label is created before the iterator is checked
        for (boolean first = ready; first || names.hasNext(); first = false)
        {
            names.next();
            JLabel preview = new JLabel(new ImageIcon());
            preview.setVisible(false);
            prevs.add(preview);
            inner.add(preview);
        }

        // panelConstraint places the icon strip within the outer BorderLayout panel.
        panel.add(inner,panelConstraint);
        inner.setBorder(this.panelBorder);

        this.setBorder(this.cellBorder);

        // when ready, the first property is handled before the size is checked
        for (int x = 0; (ready && x == 0) || x < propertyNames.size(); x++)
        {
            JLabel preview  = prevs.get(x);
            String prop     = propertyNames.get(x);
            // applyIcon toggles visibility only, so each label keeps its slot whether or not an
            // icon resolves.
            applyIcon(entity, preview, prop);
        }

        panel.setOpaque(false);
        return panel;
    }
    /**
     * Progress is set only for a TaskNode whose task reference is a TaskRef with non-null
     * DocumentInfo; the bar is shown while that document is incomplete.
     */
    @Override
    protected void decorate(CellValue value, EntityTransferable entity) {
        if (entity == null ) return;

        Buildable el = entity.getPayload();

        if (el instanceof TaskNode tn && tn.getTaskRef() instanceof TaskRef ref) 
        {
            DocumentInfo doc = ref != null ? ref.getDocumentInfo() : null;
            if (doc != null) {
                value.progress = doc.getProgress ();
                value.showProgress = !doc.isComplete();
            }
        }
    }

    /**
     * This mask differs from the other renderers' masks, so the constraint string decodes only
     * with this class's table.
     */
    private static int textMask(int position)
    {
        switch (position % 7)
        {
            case 0:  return 58;
            case 1:  return 81;
            case 2:  return 16;
            case 3:  return 78;
            case 4:  return 115;
            case 5:  return 7;
            default: return 99;
        }
    }

    private static final String panelConstraint;

    static {
        // Same per-char scheme as decodeParts, applied to a single part: each char is XORed with
        // 74 ^ textMask(p).
        char[] chars = "'~)p".toCharArray();
        int p = 0;
        do
        {
            chars[p] ^= 74 ^ textMask(p);
            p++;
        }
        while (p < chars.length);
        panelConstraint = new String(chars).intern();
    }
}
