/*
 * A modal Swing dialog for annotating an image with arrows, circles, rectangles and text notes,
 * then writing the composited picture to a JPG or PNG file. The constructors optionally upscale
 * the image and build the whole UI in setImage. Tool buttons call selectTool, which makes the top
 * of the shapes stack the current tool, pushing a new shape first when the top one is finished.
 * Drawing settings live in one static DrawSettings that every instance shares, and the spinners
 * and color pickers write into it. beginTask supplies the output path and a background Future,
 * setProgress drives the progress bar and save button, and save renders the image plus the stacked
 * shapes to disk.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import geometry.Point2;
import net.miginfocom.swing.MigLayout;

/**
 * Also acts as a KeyHandler: keyboard input reaches the dialog through handleKeyEvent rather than
 * through a listener registered in this class.
 */
@SuppressWarnings("MagicConstant")
public class ImageEditDialog extends JDialog implements KeyHandler {

    private static final long serialVersionUID = 1L;
    /**
     * Relative directory built from decoded entry 26; defaultPath resolves it against the
     * workspace folder.
     */
    public static final Path dataDir;
    /**
     * White at half opacity, used as the background of the corner note that beginTask adds.
     */
    private static final Color highlightColor;
    /**
     * Static, so it is shared by all dialogs; several methods read it to choose a branch. The
     * static initializer sets it to a five-element array, and beginTask may replace it with a
     * four-element one.
     */
    private static int[] marker;
    /**
     * The 33 decoded entries from the static initializer, used as labels, layout constraints, an
     * icon resource path, a date pattern and log messages.
     */
    private static final String[] strings;
    /**
     * The shape being drawn or edited, normally the top of shapes after selectTool; null maps to
     * ToolType.NOTHING in getToolType.
     */
    transient Element5 currentTool = null;
    transient ContentPanel canvas;
    private JPanel contentPanel;
    private BufferedImage sourceImage;
    /**
     * Static, so thickness, font size and colors carry over from one dialog to the next.
     */
    private static DrawSettings settings;
    private static Path lastSavePath;
    /**
     * renderImage draws these bottom to top, so later shapes cover earlier ones; an unfinished top
     * element is reused by selectTool instead of being stacked again.
     */
    Stack<Element5> shapes = new Stack<>();
    private JSpinner thicknessSpinner;
    private JSpinner fontSizeSpinner;
    private JLabel thicknessLabel;
    private ColorPickerPanel strokeColorButton;
    private JLabel fillColorLabel;
    private ColorPickerPanel fillColorButton;
    private JLabel fontSizeLabel;
    private JMenuBar menuBar;
    private JPanel toolOptionsPanel;
    private JProgressBar progressBar;
    private DialogHost host;
    private final ButtonGroup toolGroup = new ButtonGroup();
    /**
     * Cleared by selectTool and removeInvalidShapes; Escape reselects the tool only while this is
     * set, and Delete removes the current shape only while it is set.
     */
    boolean pendingTool = false;
    AffineTransform viewTransform;
    /**
     * Set by beginTask; while it is null, save asks the user for a path.
     */
    private Path outputPath;
    /**
     * Fraction from 0 to 1, shown as a percentage by refreshControls.
     */
    private double progress;
    private boolean busy;
    private JButton saveButton;
    /**
     * Cancelled when beginTask replaces it or when the dialog is hidden, but only if it has not
     * finished.
     */
    private Future<?> task;
    /**
     * Kept false while the file chooser is open, so handleKeyEvent ignores key presses during that
     * time.
     */
    private boolean interactive = true;
    /**
     * Set only by the AudioDevice constructor; createTitle checks whether it is a SceneNode.
     */
    private AudioDevice source;

    static {
        // Decodes two literals into 33 strings. Each segment is followed by one character whose
        // code gives the length of the next segment, and the first segment's length is 28. Every
        // character is XORed with key and with a mask that cycles through seven fixed values by
        // position.
        final String[] data = new String[33];
        int index = 0;
        String encrypted = "j.Il=BT9gBrr\001\f%*Iiz\030\r)(@ni\023\006\006R,Woj+\bj.Il=GT9\016j.Il=FT9gBrr\001\f\006@&DgxV\t]#Lcv\030\021z8\nO\"Il=\025\033e$W\030Z*Se=\002\034lk@dt\002\021mkLm|\021\021)*V\021&\"Fos\005[l3Uoo\002Zy%B\004].]t\023p2\\y0;9$/A U>Yd&\bsn\006Z.Ie~\002\bZ*Se=\002\033)\bj.Il=ET9\020R\026~]F+/T\020Brr\001)R\026\tZ*Sis\021Z'e\017L/Lt=\037\031h,@:=\rDt\rj.Il=FT8gBrr\001\016\\%Ao=\004\021x>@si\023\020\tO$Kt=\005\035s.\t[.Ft|\030\023e.\bj.Il=DT9\bj.Il=CT9\nR\026~go\031\003T\020x\005`&Dgx\016j.Il=FT;gBrr\001\f";
        int length = encrypted.length();
        int[] masks = new int[5];
        char seed = 28;
        // masks serves only as this initial marker value, set before any method can read marker.
        setMarker(masks);
        int position = -1;
        int key = 74;
        boolean secondPart = false;
        // ++position moves from -1 to 0 before the end index is computed, so this covers indices 0
        // to 27.
        String part = encrypted.substring(++position, position + seed);
        while (true) {
            char[] chars = part.toCharArray();
            int size = 0;
            do {
                int mask = switch (size % 7) {
                    case 0 -> 67;
                    case 1 -> 1;
                    case 2 -> 111;
                    case 3 -> 74;
                    case 4 -> 87;
                    case 5 -> 60;
                    default -> 62;
                };
                chars[size] ^= key ^ mask;
                size++;
            } while (size < chars.length);
            // Interning lets later comparisons against equal literals share one instance.
            data[index++] = new String(chars).intern();
            // After this step, position points at the length character that precedes the next
            // segment.
            position += seed;
            // On reaching the end of the first literal, decoding switches once to the second (key
            // 21, first length 7); the end of the second literal stops the loop.
            if (position < length) {
                seed = encrypted.charAt(position);
            } else if (!secondPart) {
                encrypted = ";u\b47YX\002\rI\004\005u\f:\b5q\0263b\031\013f\004\005u\f:\006\025}\b<.L\031\002|\037-'\tB%4\0240b@F7s\037\u007f6F\0133p\023+";
                length = encrypted.length();
                seed = 7;
                position = -1;
                key = 21;
                secondPart = true;
            } else {
                break;
            }
            // ++position skips the length character just read.
            part = encrypted.substring(++position, position + seed);
        }
        strings = data;
        dataDir = Paths.get(strings[26]);
        highlightColor = new Color(1f, 1f, 1f, 0.5f);
        // Created once per class load and shared by all dialogs.
        settings = new DrawSettings();
    }

    /**
     * Returns the possibly upscaled source image without the shapes; renderImage produces the
     * composite.
     */
    public BufferedImage getImage() {
        return sourceImage;
    }

    /**
     * Create the dialog.
     */
    public ImageEditDialog(Window parent, AudioDevice source, DialogHost host) {
        // A scale of 1 leaves the image at its size, because only values above 1 resize it.
        this(parent, source, host, 1);
    }

    public ImageEditDialog(Window parent, AudioDevice source, DialogHost host, int scale) {
        // The delegated constructor builds the UI from the snapshot image before source is
        // assigned, so only later calls such as createTitle can see the device.
        this(parent, source.getSnapshot().getImage(), host, scale);
        this.source = source;
    }

    /** A dialog for the picture of the view, opened from a dockable of the application context. */
    public ImageEditDialog(Window parent, AudioDevice source, AppContext5 context) {
        this(parent, source, new DialogHost("", true, "", parent));
    }

    /** A dialog for the image hosted by the main window. */
    public ImageEditDialog(Window parent, BufferedImage source, MainWindow window, int scale) {
        this(parent, source, new DialogHost("", true, "", window.get()), scale);
    }

    public ImageEditDialog(Window parent, BufferedImage source, DialogHost host, int scale) {
        // APPLICATION_MODAL blocks input to the application's other windows while the dialog is
        // shown.
        super(parent, ModalityType.APPLICATION_MODAL);
        this.host = host;
        if (scale > 1) {
            // The factor multiplies both sides; for example, a 400×300 image with scale 2 becomes
            // 800×600.
            source = ImageUtil.scale(source, source.getWidth() * scale, source.getHeight() * scale, 4);
        }
        setImage(source);
    }

    private void setImage(BufferedImage sourceImg) {
        this.sourceImage = sourceImg;
        // With a null image the error is logged and no component is created; refreshControls then
        // returns early because progressBar stays null.
        if (sourceImage == null) {
            Log.logger.error(strings[32]);
            return;
        }

        // Closing the window calls setVisible(false), so the override below still notifies the
        // host and cancels the task.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        canvas = new EditorCanvas(this, sourceImage, strings[24], "");
        contentPanel = new JPanel();
        contentPanel.setBorder(null);
        canvas.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("", strings[1], strings[23]));

        JPanel panel = new JPanel();
        panel.setBorder(new LineBorder(Color.GRAY));
        contentPanel.add(panel, strings[3]);
        panel.setLayout(new MigLayout("", strings[14], strings[27]));

        // The four tool buttons share toolGroup, so at most one is selected at a time.
        ToolButton selectRadio = new ToolButton(strings[11], this, toolGroup, ToolType.ARROWS);
        toolGroup.add(selectRadio);
        panel.add(selectRadio, strings[29]);

        ToolButton rectButton = new ToolButton(strings[20], this, toolGroup, ToolType.RECTANGLES);
        toolGroup.add(rectButton);
        panel.add(rectButton, strings[2]);

        ToolButton circleButton = new ToolButton(strings[31], this, toolGroup, ToolType.CIRCLES);
        toolGroup.add(circleButton);
        panel.add(circleButton, strings[21]);

        ToolButton textButton = new ToolButton(strings[9], this, toolGroup, ToolType.TEXTS);
        toolGroup.add(textButton);
        panel.add(textButton, strings[13]);

        saveButton = new JButton(strings[30]);
        saveButton.setIcon(new ImageIcon(ImageEditDialog.class.getResource(strings[8])));
        // The boolean from save is ignored; a cancelled prompt simply leaves the dialog open.
        saveButton.addActionListener(e -> save());
        toolOptionsPanel = new JPanel();
        toolOptionsPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
        panel.add(toolOptionsPanel, strings[0]);
        toolOptionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        thicknessSpinner = new JSpinner();
        // The range end is exclusive, so the thickness list is 1 to 60. SpinnerListModel.setValue
        // throws IllegalArgumentException if the stored thickness is outside that list.
        SpinnerListModel thicknessModel = new SpinnerListModel(IntStream.range(1, 61).boxed().collect(Collectors.toList()));
        thicknessSpinner.setModel(thicknessModel);
        thicknessSpinner.setValue(settings.thickness);
        // Non-focusable spinners leave keyboard focus where it is, so the arrow keys and typed
        // text still reach the dialog's key handling.
        thicknessSpinner.setFocusable(false);
        toolOptionsPanel.add(thicknessSpinner);
        // Writes each change back to the shared settings, so the next shape and the next dialog
        // use it.
        thicknessSpinner.addChangeListener(e -> settings.thickness = (Integer) thicknessModel.getValue());
        fontSizeSpinner = new JSpinner();
        // Font sizes run from 8 to 79; the stored size must be one of them.
        SpinnerListModel fontSizeModel = new SpinnerListModel(IntStream.range(8, 80).boxed().collect(Collectors.toList()));
        fontSizeSpinner.setModel(fontSizeModel);
        fontSizeSpinner.setValue(settings.fontSize);
        fontSizeSpinner.setFocusable(false);
        toolOptionsPanel.add(fontSizeSpinner);
        fontSizeSpinner.addChangeListener(e -> settings.fontSize = (Integer) fontSizeModel.getValue());
        thicknessLabel = new JLabel(strings[5]);
        toolOptionsPanel.add(thicknessLabel);
        strokeColorButton = new ColorPickerPanel();
        toolOptionsPanel.add(strokeColorButton);
        strokeColorButton.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        strokeColorButton.setAwtColor(settings.strokeColor);
        // The color pickers push each choice into the shared settings in the same way.
        strokeColorButton.addActionListener(a -> settings.strokeColor = strokeColorButton.getAwtColor());
        fillColorLabel = new JLabel(strings[6]);
        toolOptionsPanel.add(fillColorLabel);
        fillColorButton = new ColorPickerPanel();
        toolOptionsPanel.add(fillColorButton);
        fillColorButton.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        fillColorButton.setAwtColor(settings.fillColor);
        fillColorButton.addActionListener(a -> settings.fillColor = fillColorButton.getAwtColor());
        fontSizeLabel = new JLabel(strings[19]);
        toolOptionsPanel.add(fontSizeLabel);
        menuBar = new JMenuBar();
        toolOptionsPanel.add(menuBar);
        panel.add(saveButton, strings[22]);
        contentPanel.add(canvas, strings[17]);

        setBounds(100, 100, 1073, 767);
        progressBar = new JProgressBar(0, 100);
        contentPanel.add(progressBar, strings[25]);
        // currentTool is still null here, so this sets the visibility for ToolType.NOTHING.
        refreshControls();
    }

    /**
     * Uses outputPath if set and prompts otherwise; returns false only when no path is obtained.
     * It creates the parent directories and picks the format from the chosen file.
     */
    private boolean save() {
        Path path = outputPath;
        if (path == null) {
            path = promptForPath();
        }
        if (path == null) {
            return false;
        }
        Lookup.createDirectories(path.getParent());
        ImageUtil.write(renderImage(), path, ImageFormat.of(path.toFile()));
        return true;
    }

    /**
     * Returns the chosen JPG or PNG path, or null when the chooser fails; the exception is logged.
     * interactive stays false while the chooser is open.
     */
    private Path promptForPath() {
        Path path;
        try {
            Path defaultPath = defaultPath();
            String title = createTitle();
            String message = Messages.get(strings[7]);
            interactive = false;
            path = ExtendedFileChooser.choose(message, defaultPath, title, this, 0,
                    Arrays.asList(ImageFormat.JPG.filter(), ImageFormat.PNG.filter()), true);
        } catch (Exception x) {
            Log.logger.error(Log.describe(x));
            path = null;
        }
        // Outside the try, so key handling resumes even after a failure.
        interactive = true;
        return path;
    }

    /**
     * Renders shape list on top of intermediate image.
     */
    private BufferedImage renderImage() {
        int[] marker = getMarker();
        // The copy has the source's size and type, so shape coordinates map one to one onto image
        // pixels.
        BufferedImage output = new BufferedImage(sourceImage.getWidth(), sourceImage.getHeight(), sourceImage.getType());
        Graphics g = output.createGraphics();
        g.drawImage(sourceImage, 0, 0, null);
        // An identity transform draws the shapes in image coordinates, not in the canvas view's
        // coordinates.
        AffineTransform transform = new AffineTransform();
        Iterator<Element5> iterator = shapes.iterator();
        // With a non-null marker this is an ordinary hasNext loop over the stack from bottom to
        // top.
        boolean skipCheck = marker == null;
        while (skipCheck || iterator.hasNext()) {
            iterator.next().draw(g, transform, false);
            skipCheck = false;
        }
        g.dispose();
        return output;
    }

    /**
     * Workspace folder for the current color map plus dataDir; any exception is logged and
     * Lookup.baseDir is returned instead.
     */
    protected Path defaultPath() {
        Path path;
        try {
            ColorMap map =  AppContext4.get().getColorMap();
            path = host.getWorkspace().getFolders().getDirectory(map).resolve(dataDir);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
            path = Lookup.baseDir;
        }
        return path;
    }

    /**
     * Prefix is entry 4, or the parent node's name plus a space when the source is a SceneNode; on
     * an exception the default prefix stays. DateFormatter's output for pattern entry 10 is
     * appended.
     */
    private String createTitle() {
        String prefix = strings[4];
        if (source instanceof SceneNode) {
            try {
                ColorMap map = AppContext4.get().getColorMap();
                map.ensureLoaded();
                SceneNode node = (SceneNode) source;
                prefix = new StringBuilder(String.valueOf(node.getParentNode().getName())).append(" ").toString();
            } catch (Exception e) {
                Log.logger.error(Log.describe(e));
            }
        }
        return prefix + DateFormatter.format(strings[10]);
    }

    /**
     * @param busy   whether a task is running
     * @param preGen progress from 0 to 1
     */
    public void setProgress(boolean busy, double preGen) {
        // For example, preGen 0.42 shows 42 on the bar; the bar is visible only while busy is
        // true.
        this.busy = busy;
        this.progress = preGen;
        refreshControls();
    }

    public Path getLastSavePath() {
        return lastSavePath;
    }

    public void setLastSavePath(Path path) {
        lastSavePath = path;
    }

    /**
     * Sets the window title and output path, pins a text note 100 wide at (5,5), selects the
     * circle tool, and interrupts a still-running previous task before storing the new one.
     */
    public void beginTask(String title, Path path, Future<?> task) {
        setTitle(Checks.format(strings[16], title));
        outputPath = path;

        // write corner note
        int x = 5;
        int y = 5;
        TextTool note = new TextTool(this);
        note.setContent(title, new Point2D.Double(x, y), Color.BLACK, highlightColor);
        note.setWidth(100);
        // The note is pushed before selectTool, so whether a new CircleTool is stacked on top
        // depends on note.isFinished().
        shapes.push(note);

        selectTool(ToolType.CIRCLES);
        refreshControls();
        if (this.task != null) {
            if (!this.task.isDone()) {
                // cancel(true) interrupts the thread running the old task.
                this.task.cancel(true);
            }
        }
        this.task = task;
        if (ObservableBase.getFlags() != null) {
            setMarker(new int[4]);
        }
    }

    /**
     * added is true when the stack is empty or its top shape is finished; otherwise the unfinished
     * top is reused. While marker is non-null, every case ends at a break, so exactly one type is
     * handled, and NOTHING leaves currentTool as it was.
     */
    public Element5 selectTool(ToolType type) {
        int[] marker = getMarker();
        boolean added = shapes.isEmpty() || shapes.peek().isFinished();
        switch (type) {
            case NOTHING:
                if (marker != null) {
                    break;
                }
            case ARROWS:
                if (added) {
                    shapes.push(new ArrowTool(this));
                }
                currentTool = (ArrowTool) shapes.peek();
                if (marker != null) {
                    break;
                }
            case CIRCLES:
                if (added) {
                    shapes.push(new CircleTool(this));
                }
                currentTool = (CircleTool) shapes.peek();
                if (marker != null) {
                    break;
                }
            case RECTANGLES:
                if (added) {
                    shapes.push(new RectangleTool(this));
                }
                currentTool = (RectangleTool) shapes.peek();
                if (marker != null) {
                    break;
                }
            case TEXTS:
                if (added) {
                    shapes.push(new TextTool(this));
                }
                currentTool = (TextTool) shapes.peek();
                break;
            default:
                break;
        }
        // Any pending state ends once a tool has been chosen.
        pendingTool = false;

        refreshControls();
        int cursorType = 0; // default cursor
        if (currentTool != null) {
            cursorType = currentTool.getCursorType();
        }
        setCursor(new Cursor(cursorType));
        return currentTool;
    }

    /**
     * Drops every unfinished shape through the iterator, then clears currentTool and pendingTool.
     * On an empty stack nothing is reset.
     */
    public void removeInvalidShapes() {
        int[] marker = getMarker();
        if (!shapes.isEmpty()) {
            Iterator<Element5> iter = shapes.iterator();
            boolean skipCheck = marker == null;
            while (skipCheck || iter.hasNext()) {
                Element5 shape = iter.next();
                if (!shape.isFinished()) {
                    iter.remove();
                }
                skipCheck = false;
            }
            revalidate();
            repaint();
            pendingTool = false;
            currentTool = null;
            refreshControls();
        }
    }

    /**
     * Only the host call is guarded; setVisible itself calls host.dialogShown and
     * host.dialogHidden as well.
     */
    public void hideDialog() {
        setVisible(false);
        if (host != null) {
            host.dialogHidden(this);
        }
    }

    /**
     * Shows the option controls that the current tool type supports and updates the save button
     * and progress bar. It returns early when the UI was never built.
     */
    void refreshControls() {
        int[] marker = getMarker();
        if (progressBar == null) return;

        ToolType toolType = getToolType();

        thicknessSpinner.setVisible(toolType.hasThickness());
        fontSizeSpinner.setVisible(toolType.hasFontSize());
        thicknessLabel.setVisible(toolType.hasThickness() || toolType.hasFontSize());
        strokeColorButton.setVisible(toolType.hasStrokeColor());
        fillColorLabel.setVisible(toolType.hasStrokeColor());
        fillColorButton.setVisible(toolType.hasFillColor());
        fontSizeLabel.setVisible(toolType.hasFillColor());
        menuBar.setVisible(toolType.hasMenu());

        if (outputPath != null) {
            // For example, with busy set and progress 0.03 the button shows the waiting text and
            // is disabled; at 0.05 it is enabled and shows entry 12 plus the file name.
            boolean waiting = busy && progress < 0.05;
            if (waiting) {
                saveButton.setText(strings[15]);
                saveButton.setEnabled(false);
            }
            if (!waiting || marker == null) {
                saveButton.setText(new StringBuilder(strings[12]).append(outputPath.getFileName()).toString());
                saveButton.setEnabled(true);
                if (marker == null) {
                    saveButton.setText(strings[28]);
                }
            }
        } else {
            // Without an output path only the text changes; the enabled state stays as it was.
            saveButton.setText(strings[28]);
        }

        toolOptionsPanel.revalidate();
        toolOptionsPanel.repaint();

        progressBar.setVisible(busy);
        // The cast truncates, so a progress of 0.999 shows 99.
        progressBar.setValue((int) (100 * progress));

        canvas.repaint();
    }

    public static Point2 toPoint(Point2D p) {
        return new Point2(p.getX(), p.getY());
    }

    /**
     * Each setter updates the widget and the shared settings; the spinner's own listener then
     * writes the same value again.
     */
    public void setStrokeColor(Color color) {
        strokeColorButton.setAwtColor(color);
        settings.strokeColor = color;
    }

    public Color getStrokeColor() {
        return settings.strokeColor;
    }

    public void setFillColor(Color color) {
        fillColorButton.setAwtColor(color);
        settings.fillColor = color;
    }

    public Color getFillColor() {
        return settings.fillColor;
    }

    /**
     * The value must lie in 1 to 60, because the spinner's list model rejects anything else.
     */
    public void setThickness(int thickness) {
        thicknessSpinner.setValue(thickness);
        settings.thickness = thickness;
    }

    public int getThickness() {
        return settings.thickness;
    }

    public void setFontSize(int size) {
        fontSizeSpinner.setValue(size);
        settings.fontSize = size;
    }

    public int getFontSize() {
        return settings.fontSize;
    }

    /**
     * Reads the spinner directly rather than the settings; after the change listener has run, the
     * two agree.
     */
    public int readFontSize() {
        return (Integer) fontSizeSpinner.getValue();
    }

    /**
     * Starts with consumed = isActive(), so while the dialog is active every key is consumed,
     * handled or not. Only KEY_PRESSED events are processed, and only while interactive; a
     * TextTool gets the key first, and its result replaces consumed.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent e) {
        var marker = getMarker();
        boolean consumed = isActive();
        if (e.getID() == KeyEvent.KEY_PRESSED && interactive) {
            if (currentTool instanceof TextTool) {
                consumed = ((TextTool) currentTool).handleKey(e);
            }
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                if (currentTool == null) {
                    toolGroup.clearSelection();
                }
                if (currentTool != null || marker == null) {
                    // The tool type is captured before removeInvalidShapes nulls currentTool. That
                    // call also clears pendingTool whenever the stack was non-empty, so
                    // reselection happens only when the stack was empty.
                    ToolType cur = currentTool.getToolType();
                    removeInvalidShapes();
                    if (pendingTool) {
                        selectTool(cur);
                    }
                }
                refreshControls();
                consumed = true;
            }
            // Ctrl+Z is only logged and consumed; no shape is removed.
            if (e.getKeyCode() == KeyEvent.VK_Z && e.isControlDown()) {
                Log.logger.debug(strings[18]);
                consumed = true;
            }
            if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                // Removes the current shape from the stack but leaves currentTool pointing at it.
                if (currentTool != null && pendingTool) {
                    removeShape(currentTool);
                }
                consumed = true;
            }
            revalidate();
            repaint();
        }
        if (consumed) {
            e.consume();
        }
        return consumed;
    }

    /**
     * Returns a rectangle whose corner is 10 pixels up and left of the mouse and whose sides are
     * 10; for example, a mouse at (50,50) gives (40,40,10,10). Returns null when the mouse is not
     * over the canvas.
     */
    public Rectangle2D getCursorBounds() {
        float delta = 20f;
        float width = delta;
        float height = delta;

        Point2D pos = canvas.getMousePosition();
        if (pos != null) {
            return new Rectangle2D.Double(pos.getX() - width / 2, pos.getY() - height / 2,
                    width / 2, height / 2);
        }
        return null;
    }

    void removeShape(Element5 shape) {
        // Stack.remove removes the first element equal to shape, and does nothing if there is
        // none.
        shapes.remove(shape);
    }

    /**
     * Showing notifies the host and, with a non-null marker, returns at once. Hiding notifies the
     * host and interrupts an unfinished task before the window is hidden.
     */
    @Override
    public void setVisible(boolean visible) {
        int[] marker = getMarker();
        if (visible) {
            host.dialogShown(this);
            if (marker != null) {
                super.setVisible(visible);
                return;
            }
        }
        host.dialogHidden(this);
        if (task != null) {
            if (!task.isDone()) {
                task.cancel(true);
            }
        }
        super.setVisible(visible);

    }

    /**
     * No current tool reads as ToolType.NOTHING, which refreshControls uses to hide the option
     * controls.
     */
    public ToolType getToolType() {
        if (currentTool == null) {
            return ToolType.NOTHING;
        }
        return currentTool.getToolType();
    }

    public static void setMarker(int[] value) {
        marker = value;
    }

    /**
     * Returns the same static array as getMarker.
     */
    public static int[] flowState() {
        return marker;
    }

    public static int[] getMarker() {
        return marker;
    }
}
