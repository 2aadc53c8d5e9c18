package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Bounds;
import geometry.Camera;
import geometry.Dimensions;
import geometry.Matrix42;

import net.miginfocom.swing.MigLayout;

/**
 * ViewTransformFrame is a window with sliders that move the model of a task and its children,
 * plus an optional seek slider when the task has a timeline.
 */
public class ViewTransformFrame extends JFrame {
    /**
     * Panels nest as content, then main, then the action, slider and timeline panels; sliderPanel
     * and timelinePanel must exist before createSlider and buildTimeSlider add rows to them.
     */
    private JPanel contentPanel;
    private JPanel mainPanel;
    private JPanel actionPanel;
    private JPanel sliderPanel;
    private JPanel timelinePanel;
    /**
     * document is the task's model: updateView and the apply button transform it, while
     * applyToChildren walks the task's child items.
     */
    Document4 document = null;
    Workspace workspace = null;
    Item4 task = null;
    /**
     * camera is the translation that updateView maps through the color map; resetSliders puts it
     * back at the origin.
     */
    Camera camera = new Camera();
    /**
     * Each pan, zoom, tilt and spin field starts at zero and is set by createSlider to the
     * midpoint of the slider whose label matches.
     */
    double panX = 0.0;
    double panY = 0.0;
    double panZ = 0.0;
    /**
     * pivot supplies the centre coordinates passed to Environment.buildMatrix together with roll.
     */
    Camera pivot = Geom.defaultPivot();
    double roll = 0.0;
    double zoom = 0.0;
    double tilt = 0.0;
    double spin = 0.0;
    /**
     * A slider stays null when its range is invalid or hidden, which is why resetSliders checks
     * each one.
     */
    private JSlider xSlider;
    private JSlider ySlider;
    private JSlider zSlider;
    private JSlider rollSlider;
    private JSlider tiltSlider;
    private JSlider zoomSlider;
    private JSlider timeSlider;
    /**
     * Filled once in the static block; every label, title and layout constraint below is read from
     * it by index.
     */
    private static final String[] strings;

    static {
        // Both blobs fill one 33-slot table: the first call returns how many entries it wrote, and
        // the second starts writing at that index.
        String[] table = new String[33];
        int count = decodeBlob("\036}*\f<f\t 28\013,/\020'w.E'iF:z<E%`\002+~4\032z<E%`\002+~y\f;/\n'|2\000,/\022!28E<n\025%<y0&c\017 yy\f</\022!24\n>jF'ff\rbs5\f/a\036n`0\002 {\005\036s7E\022\005\003}=\000$\b-w5\th?F~\r-w5\th?F\u007f>>\027'x\016-w5\th>F~>>\027'x\036\004\032{5\021\005\036s7E\021\r-w5\th?F|>>\027'x\r-w5\th?F~>>\027'x\b-w5\th?F~\002\025O\006\025O\0028\023R\007-w5\th?F\005\036s7E\020", '\u001e', 76, table, 0);
        decodeBlob(".O\0004\020R<\037\006\0027\\O:\037\006\035#\023Q7\031R\005(C\0364\b\006!A\037>\013f\005;V\035=\005\006!A\037>\013f\b\031C\001=\\\trJ\007\031C\001=\\\nr\b\031C\001=\\\brJ\006!A\037>\013f\b\031C\001=\\\nrJ\004(I\001=\006VA\037>\013C\0067I\t4\020\001\004 I\002<\f6O\003:\031_r\027I\t4\020\005.O\0004F", '\u0017', 120, table, count);
        strings = table;
    }

    // splits an encoded blob into length-prefixed parts and decodes each part into the table
    private static int decodeBlob(String blob, int firstLength, int key, String[] out, int index) {
        // Parts are length-prefixed: the first length is given, and the char after each part holds
        // the next length. For example, firstLength 3 on a six-char blob whose fourth char is 2
        // yields two entries (chars 0-2 and 4-5) and returns index + 2.
        int length = blob.length();
        int partLength = firstLength;
        // pos starts at -1 because the loop increments before each read, which also steps over
        // each length char after the first part.
        int pos = -1;
        while (true) {
            pos++;
            out[index++] = decode(blob.substring(pos, pos + partLength), key);
            pos += partLength;
            if (pos >= length) {
                return index;
            }
            partLength = blob.charAt(pos);
        }
    }

    /**
     * Each char is XORed with key ^ mask, where the mask depends on the position modulo 7; for
     * instance, position 9 (9 % 7 = 2) uses key ^ 21, as position 2 does.
     */
    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 2;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 41;
                    break;
                case 4:
                    mask = 4;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interned, so equal decoded strings share one instance; the label checks in createSlider
        // still compare with equals.
        return new String(chars).intern();
    }

    /**
     * Create the frame.
     */
    public ViewTransformFrame(MainFrame7 mainFrame, Item4 task) {
        // With a null task the constructor returns before any setup, leaving every field at its
        // default and no content pane installed.
        if(task == null) return;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The frame starts at 700x300, while the preferred 700x700 only matters if the frame is
        // later packed.
        setBounds(100, 100, 700, 300);
        setPreferredSize(new Dimension(700, 700));
        contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("",
                strings[21],
                strings[25]));
        setAlwaysOnTop(true);
        workspace = mainFrame.getController();
        this.task = task;
        // Everything below, including updateView, relies on this model.
        document = this.task.getModel();
        if(document == null) return;
        if(this.task == null) return;
        // create layout
        mainPanel = new JPanel();
        mainPanel.setLayout(new MigLayout("",
                strings[19],
                strings[14]));
        contentPanel.add(mainPanel, strings[11]);
        actionPanel = new JPanel();
        actionPanel.setLayout(new MigLayout("",
                strings[19],
                strings[13]));
        actionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[4], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        mainPanel.add(actionPanel, strings[11]);
        // add label
        JLabel entityLabelLabel = new JLabel(strings[29]);
        actionPanel.add(entityLabelLabel, strings[5]);
        JLabel entityLabel = new JLabel(document.getLabel());
        actionPanel.add(entityLabel, strings[26]);
        // add apply button
        JButton button = new JButton(strings[20]);
        // An identity transform applied with the document's own settings commits the current
        // position. An Entity2 is then removed and reconnected to the current selection; the
        // return leaves only this listener, so with nothing selected the element stays removed.
        button.addActionListener(e -> {
            // just accept current position of the model
            Bounds tm = new Bounds();
            tm.setIdentity();
            document.applyTransform(tm,
                    document.getSettings(),
                    true,
                    true,
                    true,
                    true);
            // The two instanceof checks are independent, so a document of both types passes
            // through both branches.
            if(document instanceof Entity2) {
                workspace.getApp().removeElement((Element2) document);
                if(workspace.getApp().getSelected() == null) return;
                workspace.getApp().connect((Entity2) document, workspace.getApp().getSelected(), null);

            }
            if(document instanceof DocumentInfo) {
                if(workspace.getApp().getSelected() == null) return;
                workspace.getApp().connect((DocumentInfo) document, workspace.getApp().getSelected());
            }
        });
        actionPanel.add(button, strings[22]);
        // add reset button
        JButton resetButton = new JButton(strings[18]);
        resetButton.addActionListener(e -> resetSliders());
        actionPanel.add(resetButton, strings[24]);
        // slider panel
        sliderPanel = new JPanel();
        sliderPanel.setLayout(new MigLayout("",
                strings[19],
                strings[13]));
        sliderPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[0], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        mainPanel.add(sliderPanel, strings[6]);
        // add all dimensions (only those that are valid and visible)
        SliderRange xRange = task.getExtraData().xRange;
        SliderRange yRange = task.getExtraData().yRange;
        SliderRange zRange = task.getExtraData().zRange;
        SliderRange rollRange = task.getExtraData().rollRange;
        SliderRange tiltRange = task.getExtraData().tiltRange;
        SliderRange zoomRange = task.getExtraData().zoomRange;
        // row counter for the slider layout
        java.util.concurrent.atomic.AtomicInteger counter = new java.util.concurrent.atomic.AtomicInteger(0);
        // add to the panel those that are active
        xSlider = createSlider(xRange, counter);
        ySlider = createSlider(yRange, counter);
        zSlider = createSlider(zRange, counter);
        rollSlider = createSlider(rollRange, counter);
        tiltSlider = createSlider(tiltRange, counter);
        zoomSlider = createSlider(zoomRange, counter);
        // timeline slider panel
        timelinePanel = new JPanel();
        timelinePanel.setLayout(new MigLayout("",
                strings[19],
                strings[13]));
        timelinePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
                strings[17],
                TitledBorder.CENTER,
                TitledBorder.TOP,
                null,
                null));
        mainPanel.add(timelinePanel, strings[10]);
        // timeline seek slider
        if(task.getTimeline() != null) {
            // keep the current bindings as pending bindings
            PropertyMap dataSettings = task.getBindings();
            task.setPendingBindings(dataSettings);
            timeSlider = buildTimeSlider();
        }
        task.refreshBindings();
        // make segments
        if(task.getTimeline() != null) task.rebuildSegments();
        // this call updates the model and its children
        resetSliders();
    }

    /**
     * Resets camera and roll directly, and the other values only through the sliders. Swing fires
     * change listeners only when setValue actually changes the value, so an already-centred slider
     * triggers nothing.
     */
    private void resetSliders() {
        camera.set(0.0f, 0.0f, 0.0f);
        roll = 0.0;
        // Integer midpoint truncated toward zero: min -5 and max 0 give -5 / 2 = -2.
        if(xSlider != null) xSlider.setValue((xSlider.getMaximum() + xSlider.getMinimum()) / 2);
        if(ySlider != null) ySlider.setValue((ySlider.getMaximum() + ySlider.getMinimum()) / 2);
        if(zSlider != null) zSlider.setValue((zSlider.getMaximum() + zSlider.getMinimum()) / 2);
        if(rollSlider != null) rollSlider.setValue((rollSlider.getMaximum() + rollSlider.getMinimum()) / 2);
        if(tiltSlider != null) tiltSlider.setValue((tiltSlider.getMaximum() + tiltSlider.getMinimum()) / 2);
        if(zoomSlider != null) zoomSlider.setValue((zoomSlider.getMaximum() + zoomSlider.getMinimum()) / 2);
        // Zero is the task's start date, since the seek slider counts seconds from it.
        if(timeSlider != null) timeSlider.setValue(0);
        updateView(true, true);
    }

    /**
     * The slider runs from 0 to the task duration in whole seconds, and its listener gets the
     * start timestamp in milliseconds. For start and end dates 90 minutes apart, the range is
     * 0..5400 with major ticks every 540.
     */
    private JSlider buildTimeSlider() {
        JSlider slider = null;
        // label
        JLabel label = new JLabel(strings[32]);
        timelinePanel.add(label, strings[12]);
        // create the slider
        long timestampMin = task.getStartDate().getTimeInMillis();
        long timestampMax = task.getEndDate().getTimeInMillis();
        // Dividing before the int cast drops the sub-second remainder.
        int durationSeconds = (int) ((timestampMax - timestampMin) / 1000);
        // then the seek slider
        slider = new JSlider(JSlider.HORIZONTAL, 0, durationSeconds, 0);
        slider.addChangeListener(new SeekSliderListener(this, timestampMin));
        slider.setMajorTickSpacing(durationSeconds / 10);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);
        timelinePanel.add(slider, strings[7]);
        return slider;
    }

    private JSlider createSlider(SliderRange sliderRange, java.util.concurrent.atomic.AtomicInteger counter) {
        JSlider slider = null;
        if(sliderRange.valid && sliderRange.visible) {
            // I need the label first
            JLabel label = new JLabel(sliderRange.label);
            // The label and the slider share row counter.get(); the counter advances only after
            // both are added, so each built range takes one row.
            sliderPanel.add(label, strings[15] + counter.get() + strings[2]);
            // start in the middle of the range
            int currentValue = (int) (sliderRange.min + sliderRange.max) / 2;
            // then the slider
            slider = new JSlider(JSlider.HORIZONTAL, (int) sliderRange.min, (int) sliderRange.max, currentValue);
            // store the initial value in the matching field
            if(sliderRange.label.equals(strings[16])) {
                panX = currentValue;
            }
            if(sliderRange.label.equals(strings[9])) {
                panY = currentValue;
            }
            if(sliderRange.label.equals(strings[3])) {
                panZ = currentValue;
            }
            if(sliderRange.label.equals(strings[30])) {
                zoom = currentValue;
            }
            if(sliderRange.label.equals(strings[8])) {
                tilt = currentValue;
            }
            if(sliderRange.label.equals(strings[27])) {
                spin = currentValue;
            }
            // listener that reacts to value changes
            slider.addChangeListener(new SliderValueListener(this, currentValue, sliderRange));
            // ticks
            slider.setMajorTickSpacing((int) sliderRange.tickSpacing);
            slider.setPaintTicks(true);
            slider.setPaintLabels(true);
            sliderPanel.add(slider, strings[23] + counter.get() + strings[28]);
            counter.set(counter.get() + 1);
        }
        return slider;
    }

    /**
     * The translation and a unit scale both pass through the color map. The scale components are
     * then made absolute, so a map that flips an axis negates the position but never produces a
     * negative scale.
     */
    void updateView(boolean shouldModify, boolean updateInput) {
        ColorMap colorMap = App.current().getColorMap();
        Camera position = colorMap.transform(camera, true);
        Camera scale = colorMap.transform(new Camera(1.0, 1.0, 1.0), true);
        scale.x = Math.abs(scale.x);
        scale.y = Math.abs(scale.y);
        scale.z = Math.abs(scale.z);
        // compute matrix for this entity
        Bounds tm = null;
        Matrix42 m = new Matrix42();
        m.setIdentity();
        // The translation entries come from a freshly reset Matrix42 rather than from camera,
        // which only feeds position.
        tm = Environment.buildMatrix(position.x, position.y, position.z, roll, pivot.x, pivot.y, pivot.z, m.m03, m.m13, m.m23, scale.x, scale.y, scale.z);
        // apply to the model
        Settings tp;
        // updateInput chooses the task's bindings over the document's own settings, and the same
        // choice feeds the item transform used for the children.
        if(updateInput) {
            tp = task.getBindings();
        } else {
            tp = document.getSettings();
        }
        document.applyTransform(tm,
                tp,
                true,
                true,
                shouldModify,
                true);
        // apply the recursion operation to all children and ask the user what to do with bindings
        Bounds m2 = new Bounds(AmountFormat.compute(tp, document));
        applyToChildren(task, tm, m2, shouldModify);
    }

    /**
     * Depth-first walk: each child is given the parent transform expressed in item space, its own
     * descendants are handled first, and then the child's model is transformed.
     */
    private void applyToChildren(Item4 context, Bounds transform, Bounds itemTransform, boolean animate) {
        ArrayList<Item4> childrenAlert = context.getChildren();
        if(childrenAlert == null) return;
        if(childrenAlert.size() <= 0) return;
        DataFilter df = context.getModel().getFilter();
        // shared transform, reset for every child
        Bounds context2 = new Bounds();
        for(Item4 c : childrenAlert) {
            // first link of the child
            Record2 taskLink = c.getLinks().get(0);
            boolean link = taskLink.isEnabled();
            // get the model available in this entity
            Document4 clientInfo = c.getModel();
            if(link) {
                Dimensions lm = clientInfo.getFilter().getExtent();
                // the measured distance does not change what follows
                df.measure(lm.x, lm.y, lm.z);
                if(taskLink.isEnabled()) {
                    // disable the link if the user agrees
                    if(JOptionPane.showConfirmDialog(this,
                            strings[1],
                            strings[31],
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        taskLink.setEnabled(false);
                    }
                }
            }
            context2.setIdentity();
            // get current model data
            Settings dataClient = clientInfo.getSettings();
            Bounds itemTransformClient = new Bounds(AmountFormat.compute(dataClient, clientInfo));
            // combine the item transform, the root transform and the inverse item transform
            context2.mul(itemTransform);
            context2.mul(transform);
            Bounds inv = new Bounds(itemTransform);
            inv.invert();
            if(inv != null) {
                context2.mul(inv);
            }
            // recurse before applying the model matrix
            applyToChildren(c, context2, itemTransform, animate);
            // then the child's own model matrix
            context2.mul(itemTransformClient);
            // apply to current entity
            clientInfo.applyTransform(context2, dataClient, false, true, animate, true);
        }
    }
}
