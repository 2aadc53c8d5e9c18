/*
 * Renders a tree row as a panel holding a colour swatch, one preview label per configured property
 * and, for task nodes of the current project, an extra badge icon. buildIcons creates the labels
 * hidden, then updateToggle, addBadge and applyIcons fill them from the entity's payload.
 * decorate, reached later through the base class's populate, picks the text's font, colour and
 * progress. Property icons come from per-property Settings converters; for Entity2 payloads they
 * are swapped for a badged variant that is cached back into the same converter. Layout constraints
 * and icon names come from a static string table built once when the class loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Row renderer with a colour swatch, state badged property icons and a highlighted current project.
 */
public class CheckedRowRenderer extends IconTreeCellRenderer {

    /**
     * Icon handed to the swatch label of every row; set once by the constructor.
     */
    ImageIcon statusIcon = null;

    public CheckedRowRenderer(AppContext2 ctx, Settings converter, List<String> propertyNames, String key, ImageIcon icon, int width) {
        super(ctx, converter, propertyNames, key, width);
        statusIcon = icon;
    }
    @Override
    protected JComponent buildIcons(EntityTransferable entity) 
    {
        JComponent panel = new JPanel(new BorderLayout());
        panel.setOpaque(true);

        JPanel inner = new JPanel();
        inner.setOpaque(false);

        // Order matters: index 0 holds the swatch, and index i+1 holds the preview for
        // propertyNames.get(i), which is the offset applyIcons reads.
        List<JLabel> prevs = new ArrayList<>();
        
        SwatchLabel nw = new SwatchLabel (this, statusIcon);
        prevs.add(nw); inner.add( nw );

        // Each property gets a hidden label up front, so its slot exists even when no icon
        // resolves; applyIcon shows it only on success.
        propertyNames.iterator().forEachRemaining(n ->
        {
            JLabel preview = new JLabel(new ImageIcon());
            preview.setVisible(false);
            preview.setBorder(new EmptyBorder(2,0,0,0));
            prevs.add(preview);
            inner.add(preview);
        });

        // labels[0] serves as the BorderLayout constraint for the icon strip inside the outer
        // panel.
        panel.add (inner, labels[0] );
        inner.setBorder (new EmptyBorder(-3,0,0,0));
        this .setBorder (cellBorder);

        // The labels are filled only after the panel tree is built: first the swatch state, then
        // the badge added to the outer panel, then the property icons.
        updateToggle (entity, nw);
        addBadge     (entity, panel);
        applyIcons   (entity, prevs);
        panel.setOpaque(false);
        return panel;
    }
    /**
     * Adds an icon only when the payload is a TaskNode whose observable is a DocumentRoot of the
     * current project; in every other case the panel is left unchanged.
     */
    private void addBadge(EntityTransferable entity, JComponent panel) 
    {
        if (entity != null)
        {
            Buildable buildable = entity.getPayload();
            if (buildable instanceof TaskNode)
            {
                TaskNode node       = (TaskNode)buildable;
                ObservableBase ref  = (ObservableBase)node.getObservable();
                if (ref instanceof DocumentRoot )
                {
                    DocumentRoot dr = (DocumentRoot)ref;
                    Project p       = dr.getProject();
                    Project cur     = App.currentProject();
                    // This is an identity comparison, so a distinct but equal Project instance
                    // gets no badge.
                    if (cur == p)
                    {
                        // The 12-pixel icon is placed at BorderLayout position labels[7], next to
                        // the strip added at labels[0].
                        JLabel loc = new JLabel (IconLoader.loadIcon(labels[1], labels[6], 12));
                        panel.add(loc, labels[7]);
                        loc.setVisible(true);
                        loc.setBorder(new EmptyBorder(0,5,0,5));
                    }
                }
            }
        }
    }
    private void applyIcons(EntityTransferable entity, List<JLabel> prevs)
    {
        boolean ready = AppContext2.isReady();

        // Property x is paired with prevs x+1, skipping the swatch at 0; this needs prevs to hold
        // propertyNames.size()+1 labels, which buildIcons provides.
        for (int x = 0; x < propertyNames.size(); x++)
        {
            String prop     = propertyNames.get(x);
            JLabel preview  = prevs.get(x + 1);
            applyIcon(entity, preview, prop);
        }
    }
    private void updateToggle(EntityTransferable entity, SwatchLabel nw) 
    {
        // Hidden by default, so rows whose payload is not a Context with DocumentInfo show no
        // swatch.
        nw.setVisible (false);
        if (entity != null)
        {
            Buildable j = entity.getPayload();

            if (j instanceof Context) 
            {
                Context el = (Context)j;

                DocumentInfo doc = el.getDocumentInfo();
                if (doc != null) {
                    nw.setFillColor (doc.getColor());
                    DocumentInfo sel = App.selectedDocument ();
                    // The swatch is shadowed only for the document that App reports as selected,
                    // compared by identity.
                    nw.setShadowed  (sel == doc);
                    nw.setBevelled  (doc.needsBevel());
                    nw.setBordered  (true);
                    nw.setVisible   (true);
                }
            }
        }
    }
    /**
     * Behaves like the base applyIcon but keeps the per-property Settings so composeIcon can look
     * up and cache badged variants in it.
     */
    @Override
    protected void applyIcon(EntityTransferable entity, JLabel icon, String filename) 
    {

        Object elm = null;
        boolean has = true;

        Settings set = null;

        ImageIcon ico = null;

        try {
            elm = entity.readProperty(filename);
            set = (Settings)converter.getValue(filename);
            if (set != null ) ico = set.getAs(elm, ImageIcon.class);
        } catch (Exception whoCares) {has = false;}

        // All three must hold: a null property value, a missing converter or any exception while
        // reading or converting hides the label.
        if ( elm != null && has && ico != null )
        {
            ico = this.composeIcon(entity, elm, ico, set);
            

            icon.setIcon(ico);
            icon.setVisible(true);
        } 
        else 
            icon.setVisible (false);
    }

    /**
     * For Entity2 payloads, builds a cache key from the value plus one suffix per active state, in
     * the fixed order starred, locked, hidden, pinned, excluded. For example, a starred and pinned
     * entry with value v gives the key v+labels[3]+labels[8]. Payloads of other types return the
     * icon unchanged.
     */
    private ImageIcon composeIcon(EntityTransferable entity, Object elm, ImageIcon ico, Settings set)
    {
        ImageIcon rico = ico;
       if (entity.getPayload() instanceof Entity2) 
        {
            Entity2 entry = (Entity2)entity.getPayload();
            boolean starred = entry.isStarred();
            boolean locked  = entry.isLocked ();
            boolean hidden  = entry.isHidden ();
            boolean pinned  = entry.isPinned ();
            // Excluded is read from the owner, not the entry, so getOwner() must return non-null
            // for every Entity2.
            boolean excluded = entry.getOwner().isExcluded();

            // the original value stays the key unless a state suffix is appended
            Object name = elm;
            if (starred)  name = name + labels[3];
            if (locked)   name = name + labels[2];
            if (hidden)   name = name + labels[4];
            if (pinned)   name = name + labels[8];
            if (excluded) name = name + labels[5];

            rico = set.getAs(name, ImageIcon.class);
            // On a cache miss the base icon is badged with the key text and stored under that key,
            // then read back, so later rows with the same state reuse it.
            if (rico == null)
            {
                ico = IconLoader.addBadge (ico, name + "");
                set.putValue(name, ico);
                rico = set.getAs(name, ImageIcon.class);
            }
        }
        return rico;
    }
    /**
     * Order matters: the bold font from applyState is set first, and the 15-point bold font for a
     * current-project task node then overrides it.
     */
    @Override
    protected void decorate(CellValue value, EntityTransferable entity) 
    {
        if (entity == null ) return;
        Buildable el = entity.getPayload();
        // Starting result handed to applyState; it stays false unless the entry is marked or its
        // document is incomplete.
        boolean m = false;
        Project curProj = App.currentProject();
        if (applyState (el, value, m, curProj))
            value.font = labelFont.deriveFont(Font.BOLD);
        if (el instanceof TaskNode)
        {
            TaskNode node       = (TaskNode)el;
            ObservableBase ref  = (ObservableBase)node.getObservable();
            if (ref instanceof DocumentRoot )
            {
                DocumentRoot dr = (DocumentRoot)ref;
                Project p       = dr.getProject();
                
                if (curProj == p)
                {
                    value.font = labelFont.deriveFont(Font.BOLD, 15F);
                }
            }
        }
    }

    /**
     * Only Context payloads change the cell: active entries become bold and coloured, and document
     * progress is copied. The return value is true when the entry is marked or its document is
     * incomplete. Any other payload returns b and leaves the cell alone.
     */
    private boolean applyState(Buildable buildable, CellValue cell, boolean b, Project cur) 
    {
        boolean ready = AppContext2.isReady();
        boolean ret = b;
        if (buildable instanceof Context) 
        {
            Context entry = (Context)buildable;

            if (entry.isActive()) 
            {
                cell.font = labelFont.deriveFont(Font.BOLD);

                if (entry.getProject() == cur) 
                {
                    cell.foreground = Color.RED;
                    if (!ready) return ret;
                }
                cell.foreground = Color.ORANGE;
                if (!ready) return ret;
            }
            if (entry.isMarked()) ret = true;

            if (entry.getDocumentInfo() != null && !entry.getDocumentInfo().isComplete()) ret = true;

            // The progress bar is requested only while the document is incomplete; layoutValue
            // draws it from these two fields.
            if (entry.getDocumentInfo() != null)
            {
                cell.progress     = entry.getDocumentInfo().getProgress();
                cell.showProgress = !entry.getDocumentInfo().isComplete();
            }
        }
        return ret;
    }

    /**
     * Decodes a block of obfuscated texts; every part after the first is prefixed by its length.
     */
    private static int decodeParts(String packed, int firstLength, int key, String[] target, int index)
    {
        // The first part spans firstLength chars, and each later part is preceded by one char
        // whose code is its length. With firstLength 4, chars 0 to 3 form the first part and char
        // 4 holds the next length. The return value is the next free index, so a second call can
        // append to the same array.
        int partLength = firstLength;
        int pos = 0;
        while (true)
        {
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int p = 0;
            // The do-while needs every part to hold at least one char. The mask position p
            // restarts at 0 for each part.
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
     * The mask repeats every seven positions and is combined with the caller's key, so the same
     * char decodes differently at different positions.
     */
    private static int textMask(int position)
    {
        switch (position % 7)
        {
            case 0:  return 3;
            case 1:  return 57;
            case 2:  return 88;
            case 3:  return 11;
            case 4:  return 89;
            case 5:  return 30;
            default: return 38;
        }
    }

    /**
     * Filled by two decodeParts calls: the count returned by the first is the start index for the
     * second.
     */
    private static final String[] labels;
    static {
        final String[] s = new String[9];
        int count = decodeParts("%-Z\016\005\033+F\024[\007-$F\031C\n3\b-;]\033Z\0352\026\007- @\036L\n9\t--Q\031D\0323\027,\007\021=[\bM\001#", 4, 113, s, 0);
        decodeParts("A_,x\007[N6b0|E", 4, 7, s, count);
        labels = s;
    }
}
