/*
 * Shows a DocumentModel either in a SceneNode panel or, when the model has no content, as an HTML
 * file read into a HyperlinkPane, and view records which of the two was shown last. showSource
 * chooses the model, falling back to the map's format model, and keeps an IMAGE_PATH observer on
 * it. showNodeAt instead posts an ApplyNodeTask to the site. Node-removal page events clear the
 * panel selection and the other page events are ignored. save and restore write and read the
 * model, active flag, mode, zoom, position and navigation as XML elements named from the
 * FRAGMENTS_0 table.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import geometry.Dimensions;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.text.html.HTMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HtmlPageView implements PageListener {

    private boolean active = false;

    @ShapeMarker
    private AppContext3 site;

    /**
     * Model currently shown and observed for IMAGE_PATH; null before the first showSource and
     * after a failed file load.
     */
    @MarkerTag
    private DocumentModel node;

    @ShapeMarker
    private HyperlinkPane htmlPane = null;

    @ShapeMarker
    private SceneNode panel = null;

    /**
     * Set to panel when showSource shows content and to htmlPane as soon as loadPath runs, even if
     * the file then fails to load.
     */
    @MarkerTag
    private JComponent view = null;

    @MarkerTag
    private URL url = null;

    /**
     * Stored once so showSource can pass removeObserver the same object it earlier passed to
     * addObserver.
     */
    private Observer observer = this::onNodeChanged;

    public void setActive(boolean new_value) {
        this.active = new_value;
    }

    public boolean isActive() {
        return this.active;
    }

    @ShapeMarker
    public AppContext3 getSite() {
        return this.site;
    }

    @MarkerTag
    public DocumentModel getNode() { return this.node; }

    /**
     * Runs on IMAGE_PATH changes of the observed node and shows it again in the panel with no
     * position.
     */
    private void onNodeChanged(Observable obs, Object obj) {
        this.panel.showDocument(this.node, null, null);
    }

    @MarkerTag
    public JComponent getView() { return this.view; }

    // returns the url if one is set, or an empty string otherwise
    @ShapeMarker
    public String getUrlText() {
        return (this.url == null) ? "" : this.url.toString();
    }

    protected void setUrl(@MarkerTag URL obj) {
        this.url = obj;
    }

    /**
     * Judged by the component shown last, not by whether the panel is visible.
     */
    public boolean isPanelShown() {
        return this.view instanceof SceneNode;
    }

    public boolean isHtmlPaneShown() {
        return this.view instanceof HyperlinkPane;
    }

    @ShapeMarker
    public SceneNode getPanel() {
        return this.panel;
    }

    @ShapeMarker
    public HyperlinkPane getHtmlPane() {
        return this.htmlPane;
    }

    public void reload() {
        // Passing true makes loadPath re-read a page that is already shown; the success result is
        // dropped.
        this.loadFile(true);
    }

    /**
     * site is required. The panel is created with an empty name and registered with the site both
     * as a listener and as a node, then reset and made visible.
     */
    public HtmlPageView(@MarkerTag URL obj,
                        @ShapeMarker AppContext3 c) {
        this.site = Objects.requireNonNull(c, FRAGMENTS_0[8]);
        int[] _flags = HtmlPageView.getMarks();
        this.url = obj;
        this.htmlPane = new HyperlinkPane(this);
        this.htmlPane.setDoubleBuffered(true);
        // initialize panel
        this.panel = new SceneNode(this.site, Mode2.AUTOMATIC, "");
        this.panel.setCaption(FRAGMENTS_0[14]);
        this.panel.setDescription(FRAGMENTS_0[0]);
        this.site.addListener((NodeListener2)this.panel);
        this.site.addNode(this.panel);
        this.panel.getCanvas().reset();
        this.panel.setVisibleFlag(true);
        this.panel.setMinimumSize(new Dimension(20, 20));
        if (null != _flags) ObservableBase.setFlags(new int[3]);
    }

    /**
     * A null map only logs a warning. If node is already shown, the panel just moves to w when one
     * is given. Otherwise the observer is removed from the old model before this.node changes, so
     * the old model stops notifying this view.
     */
    public void showSource(@MarkerTag ColorMap map, @MarkerTag DocumentModel node,
                           @MarkerTag Dimensions w) {
        int[] _flags = HtmlPageView.getMarks();
        if (map == null) {
            Log.logger.warn(FRAGMENTS_0[27]);
            return;
        }
        if (this.node == node) {
            if (w != null)
                this.getPanel().moveTo(w, (ColorMap) null, -1.0);
            return;
        }
        if (this.node != null) this.node.removeObserver(ObservedProperty.IMAGE_PATH, this.observer);
        // An incompatible node is replaced by the map's format model. A format model with exactly
        // one child is replaced by that child, so a wrapper holding a single form shows the form
        // itself.
        if (AppContext4.isCompatible(map, node)) {
            this.node = node;
            if (null != _flags) this.node = null;
        } else {
            this.node = null;
        }
        if (this.node == null) {
            DocumentModel forms_model = map.getFormat().getModel();
            if (forms_model.getChildren().size() == 1)
                forms_model = (DocumentModel) forms_model.getChildren().get(0);
            this.node = forms_model;
        }
        if ((this.node == null)) {
            Log.logger.error(FRAGMENTS_0[25]);
        }
        if ((this.node != null) || (null != _flags)) {
            // Models with content go to the panel with selection index -1, meaning none. Other
            // models load their HTML file, which can reset node to null on failure; the null check
            // below then skips the observer.
            if (this.node.hasContent()) {
                this.panel.showDocument(this.node, w, null);
                this.view = this.panel;
                getPanel().selectIndex(-1);
                if (null != _flags) this.loadFile(false);
            } else
                this.loadFile(false);
        }
        if (this.node != null)
            this.node.addObserver(ObservedProperty.IMAGE_PATH, this.observer);
    }

    private boolean loadFile(boolean reload)  {
        // Returns false and leaves view unchanged when there is no node or no relative path. The
        // file is the relative path resolved against the model's base directory.
        if (node == null || CollectionUtil.isEmpty(node.getRelativePath())) return false;
        boolean ok = this.loadPath(this.node.getBaseDir().resolve(this.node.getRelativePath()), reload);
        if (!ok) this.node = null;
        return ok;
    }

    private boolean loadPath(Path path, boolean reload) {
        // Switched before the file check, so a missing file or a directory still leaves the HTML
        // pane as view and returns false.
        this.view = getHtmlPane();
        File content = path.toFile();
        if (!content.exists() || content.isDirectory()) return false;
        try {
            URI url = content.toURI();
            // The shown page is compared as a URI; URL.toURI can throw URISyntaxException, which
            // the outer catch turns into false.
            if (reload && getHtmlPane().getPage() != null && url.equals(getHtmlPane().getPage().toURI())) {
            /*
             * Same page as shown: clear this document property
             * so that the pane reads the file again
             */
                ((HTMLDocument) getHtmlPane().getDocument()).putProperty(
                        FRAGMENTS_0[2], null);
            }
            // The charset name comes from the fragment table. An unknown name throws
            // UnsupportedEncodingException, an IOException that this catch handles.
            try (BufferedReader buffer = new BufferedReader(
                    new InputStreamReader(new FileInputStream(content),
                            FRAGMENTS_0[19]))) {
                getHtmlPane().read(buffer, url.toURL());
                getHtmlPane().setFlags(0xFFFFFFFF);
                getHtmlPane().revalidate();
            } catch (IOException ex) {
                Log.logger.error(Log.formatError(ex));
                return false;
            }
            return true;
        } catch (Exception ex) {
            Log.logger.error(Log.formatError(ex));
            return false;
        }
    }

    public boolean loadPathAndReset(Path path) {
        // Clearing node first means a later showSource with any model is not skipped as already
        // shown.
        this.node = null;
        return this.loadPath(path, true);
    }

    /**
     * A null obj falls back to resolveNode. The method returns true as soon as the task is posted,
     * before it runs; the task carries obj's settings, preserve, w and r.
     */
    public boolean showNodeAt(@MarkerTag DocumentModel obj,
                              Dimensions w,
                              ColorMap r,
                              boolean preserve) {
        obj = resolveNode(obj);
        if (obj == null) {
            Log.logger.error(FRAGMENTS_0[6]);
            return false;
        }
        ApplyNodeTask task = new ApplyNodeTask(this, obj, obj.getSettings(),
                preserve, w, r);
        this.getSite().post(Action2.APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL, task);
        return true;
    }

    /**
     * Returns non-null input unchanged. Otherwise it takes the active map's format model, or its
     * touch variant when TOUCH_SCREEN is set, and logs and returns null when there is no active
     * map or no format model.
     */
    public static DocumentModel resolveNode(@MarkerTag DocumentModel obj) {
        if (obj != null) return obj;
        ColorMap map = AppContext4.getInstance().getActiveMap();
        if (map == null) {
            Log.logger.info(FRAGMENTS_0[3]);
            return null;
        }
        CoordinateFormat format = map.getFormat();
        if ((format == null) || (format.getModel() == null)) {
            Log.logger.error(FRAGMENTS_0[17]);
            return null;
        }
        DocumentModel form_model = format.getModel();
        if (CheckStatus.TOUCH_SCREEN.isSet()) {
            return form_model.touchVariant();
        } else
            return form_model;
    }

    public void refreshView() {
        // Nothing to refresh before any component has been shown.
        if (this.getView() == null) return;
        this.getView().revalidate();
        this.getView().repaint();
    }

    private void clearIfSelected(DocumentModel node) {
        if (panel == null) return;
        // Matched by reference; only the panel's selection is cleared, while this.node stays as it
        // is.
        if (this.panel.getCurrent() == node) {
            this.panel.clearSelection();
        }
    }


    @Override
    public void onNodeRemovedA(PageEvent evt) {
        // All five removal callbacks share this handling; a payload that is not a DocumentModel
        // makes the cast throw ClassCastException.
        clearIfSelected((DocumentModel) evt.getPayload());
    }

    @Override
    public void onNodeRemovedB(PageEvent evt) {
        clearIfSelected((DocumentModel) evt.getPayload());
    }

    @Override
    public void onNodeRemovedC(PageEvent evt) {
        clearIfSelected((DocumentModel) evt.getPayload());
    }

    @Override
    public void onNodeRemovedD(PageEvent evt) {
        clearIfSelected((DocumentModel) evt.getPayload());
    }

    @Override
    public void onNodeRemovedE(PageEvent evt) {
        clearIfSelected((DocumentModel) evt.getPayload());
    }

    /**
     * The remaining page events need no handling here.
     */
    @Override
    public void onEventS(PageEvent evt) {
    }

    @Override
    public void onEventI(PageEvent evt) {
    }

    @Override
    public void onEventA(PageEvent evt) {
    }

    @Override
    public void onEventB(PageEvent evt) {
    }

    @Override
    public void onEventC(PageEvent evt) {
    }

    @Override
    public void onEventD(PageEvent evt) {
    }

    @Override
    public void onEventE(PageEvent evt) {
    }

    @Override
    public void onEventF(PageEvent evt) {
    }

    @Override
    public void onEventM(PageEvent evt) {
    }

    @Override
    public void onEventN(PageEvent evt) {
    }

    @Override
    public void onEventT(PageEvent evt) {
    }

    @Override
    public void onEventO(PageEvent evt) {
    }

    @Override
    public void onEventP(PageEvent evt) {
    }

    @Override
    public void onEventQ(PageEvent evt) {
    }

    @Override
    public void onEventR(PageEvent evt) {
    }

    public void restore(Element root) {
        // A null root does nothing. The form is applied through showNodeAt with preserve set,
        // which only posts a task, while zoom and position below are set directly on the panel.
        if (root == null) return;
        String name = XmlUtil.getTagValue(root,
                FRAGMENTS_0[18]);
        String active = XmlUtil.getTagValue(root,
                FRAGMENTS_0[11]);
        Settings s = new Settings();
        s.putValue(FRAGMENTS_0[28], this);
        /*
         * Find and apply form
         */
        DocumentModel form = AppContext4.getInstance().findModel(root);
        if (form != null) {
            showNodeAt(form, null, null, true);
            if (FRAGMENTS_0[4].equals(name) &&
                    (getPanel() instanceof SceneNode)) {
                float zoom = Float.parseFloat(XmlUtil.getTagValue(root,
                        FRAGMENTS_0[7]));
                // Position text holds x, y and angle separated by single spaces: "1.5 2.0 0.25"
                // gives x 1.5, y 2.0 and angle 0.25. Fewer than three parts throw
                // ArrayIndexOutOfBoundsException, and text that is not a number throws
                // NumberFormatException.
                String[] p = XmlUtil.getTagValue(root,
                        FRAGMENTS_0[9]).split(
                        " ");
                double x = Double.parseDouble(p[0].trim());
                double y = Double.parseDouble(p[1].trim());
                double angle = Double.parseDouble(p[2].trim());
                this.getPanel().setViewPointAndZoom(new Dimensions(x, y, angle),
                        null, zoom);
            }
        }
        // Navigation is optional and is applied even when no form was found.
        String navigation = XmlUtil.getTagValue(root, FRAGMENTS_0[12]);
        if (navigation != null)
            site.navigate(navigation, true);
        // Active only when the tag text equals the expected constant; the tag must be present,
        // since equals is called on its value.
        setActive(active.equals(FRAGMENTS_0[23]));
    }

    /**
     * Appends one child element to root. It holds the stored model, the active status and the
     * mode, plus zoom and position when the panel is the view and navigation when a location is
     * set.
     */
    public void save(Document dom, Element root) {
        int[] _flags = HtmlPageView.getMarks();
        Element query = dom.createElement(FRAGMENTS_0[20]);
        root.appendChild(query);

        DocumentModel form = this.node;
        AppContext4.getInstance().storeModel(query, form);
        String status = this.isActive() ? FRAGMENTS_0[13] : FRAGMENTS_0[15];
        Element active = dom.createElement(FRAGMENTS_0[1]);
        active.appendChild(dom.createTextNode(status));
        query.appendChild(active);
        // save mode
        String mode = (this.getView() instanceof SceneNode) ? FRAGMENTS_0[24] : FRAGMENTS_0[10];
        if (null != _flags) mode = FRAGMENTS_0[10];
        Element mode_xml = dom.createElement(FRAGMENTS_0[21]);
        mode_xml.appendChild(dom.createTextNode(mode));
        query.appendChild(mode_xml);
        if (this.getView() instanceof SceneNode) {
            SceneNode node = (SceneNode) this.getView();
            // Rounded to three decimals: a zoom of 1.23456 gives Math.round(1234.56) = 1235, then
            // 1235 / 1000 = 1.235. x, y and angle are rounded the same way.
            float zoom = Math.round(node.getZoom() * 1000.0) / 1000.0F;
            Dimensions p = node.getCanvas().getPosition(null);
            float x = Math.round(p.x * 1000.0) / 1000.0F;
            float y = Math.round(p.y * 1000.0) / 1000.0F;
            float angle = Math.round(p.z * 1000.0) / 1000.0F;
            Element zoom_xml = dom.createElement(FRAGMENTS_0[22]);
            zoom_xml.appendChild(dom.createTextNode(String.valueOf(zoom)));
            query.appendChild(zoom_xml);
            Element position_xml = dom.createElement(FRAGMENTS_0[26]);
            // Joined by single spaces in x, y, angle order, the form restore splits on " ".
            position_xml.appendChild(dom.createTextNode(String.valueOf(x)
                    + " " + String.valueOf(y) + " " + String.valueOf(angle)));
            query.appendChild(position_xml);
        }
        String nav = site.getCurrentLocation();
        // A null or empty location writes no navigation element.
        if ((nav != null) && !nav.equals("")) {
            Element navigation_xml = dom.createElement(FRAGMENTS_0[16]);
            navigation_xml.appendChild(dom.createTextNode(String.valueOf(nav)));
            query.appendChild(navigation_xml);
        }
        if (null != ObservableBase.getFlags()) HtmlPageView.setMarks(new int[2]);
    }

    @ShapeMarker
    public String getTitle()  {
        DocumentModel model = this.getNode();
        if (model != null) {
            String text = model.getTitleText();

            if (AppContext4.isShowingName()) {
                ColorMap map = AppContext4.findMapFor((Object) model);
                return String.format(FRAGMENTS_0[5], map.getName(), text);
            } else
                return text;
        } else
            return "";
    }

    /**
     * Static, so every instance shares it; the static block sets it to null.
     */
    private static int[] marks = null;

    public static void setMarks(int[] marks) {
        HtmlPageView.marks=marks;
    }

    public static int[] getMarks() {
        return HtmlPageView.marks;
    }

    private static final String[] FRAGMENTS_0;

    /**
     * Same in-place scheme as the other file but with its own seven constants: char i is XORed
     * with seed ^ constant[i % 7]. The buffer must be non-empty, because the do-while indexes it
     * first.
     */
    private static String unxor_strings(char[] buffer, int seed) throws RuntimeException {
        int i = 0;
        do {
            char key = (char) seed;
            switch (i % 7) {
                case 0:
                    key ^= 39;
                    break;
                case 1:
                    key ^= 77;
                    break;
                case 2:
                    key ^= 93;
                    break;
                case 3:
                    key ^= 46;
                    break;
                case 4:
                    key ^= 87;
                    break;
                case 5:
                    key ^= 23;
                    break;
                default:
                    key ^= 53;
                    break;
            }
            buffer[i] ^= key;
            ++i;
        } while (buffer.length > i);
        return (new String(buffer)).intern();
    }


    static {
        // Fills 29 slots from two packed strings. The first chunk of each string has a fixed
        // length (20, then the char constant); every later chunk is preceded by one char whose
        // value is that chunk's length. The position++ before each substring skips that length
        // char.
        String[] decoded = new String[29];
        int count = 0;
        String packed = "u&%A<cMMp/Uj~@_p&\\8g\006[34Z<o\006I$2V+g\rt?`R)~AL5`^+z\005I3%]/\006\037#z\023oy\017t?`U%xE\032$/\0239bGM\004@?/^";
        int packedLength = packed.length();
        int chunkLength = 20;
        int position = -1;
        setMarks(null);
        // two packed tables: the first is decoded with seed 29, the second with seed 109
        nextChunk:
        while (true) {
            int seed = 29;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int table = -1;
            while (true) {
                // count is the slot index, so the packed layout must yield exactly 29 chunks, or
                // the array overflows or keeps null slots.
                decoded[count++] = unxor_strings(chunk.toCharArray(), seed);
                position += chunkLength;
                // table is -1 while reading the first string and 0 in the second. Running out of
                // the first string switches to the second; running out of the second publishes
                // decoded as FRAGMENTS_0.
                if (table == 0) {
                    if (position >= packedLength) {
                        FRAGMENTS_0 = decoded;
                        break nextChunk;
                    }
                    chunkLength = packed.charAt(position);
                } else {
                    if (position < packedLength) {
                        chunkLength = packed.charAt(position);
                        continue nextChunk;
                    }
                    packed = "\036HUcr.\025\006\000@\"]\037x<IU4\032\0319$N_7\032\030=jBE*V\016x=ID+U\017,jTX&\032\033(:LY [\0161%N\020 U\024,/XDm\b:OC*N\0237$\004\"T]/\006+CD*L\037\n$AF*]\033,#O^\004>RE&\005\031CU-_\005,A\\0_\n$AF*]\033,#O^ \036HUc[\031,#VUcW\033(jHQ0\032\0247jF_1WZ5%DU/\004'OT&\005\037tvn\002\b\"T]/l\023==\004'OT&\0040O_.\004>RE&\0059CU-_\031\004O\020%U\b5jF_6T\036x,OBcN\022=jMQ3\b:OC*N\0237$\f\004O\020.[\nx-IF&T\004<IU4";
                    packedLength = packed.length();
                    chunkLength = 'C';
                    position = -1;
                }
                seed = 109;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                table = 0;
            }
        }
    }

}
