/*
 * A tool that fits a sphere to picked points and adds it to the active document. With the static
 * selectionMode off, the inputs are handles, and compute turns each handle position into a
 * Sample2. With selectionMode on, collectSelection gathers entries into a list that exists only
 * between activate and deactivate. computeRoute prepares a Picker on the data, takes the centre
 * and radius, checks the radius against Defaults2.maxRadius and converts the centre to
 * project-local coordinates. When optimize is set, it fits again on the entries in a shell around
 * the first sphere and keeps whichever sphere's intersection costs less. Every failure path
 * reports failure, hides progress and returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import javax.swing.JToolBar;

import geometry.Dimensions;

/**
 * Tool for selecting input points. The type of tool changes with selectionMode. If selectionMode is on the inputs are collected as entries.
 */
public class SelectionTool extends BaseTool {
    
    /** True when selection is enabled. Default FALSE. */
    static boolean selectionMode = false;
    
    /** collected records during selection */
    List<Entry> collected;
    
    /** Overlay shown while the tool is active. */
    private GeometryOverlay worker;
    
    /** If true the fitted sphere is optimized. */
    private boolean optimize = true;
    
    /**
     * Holds 28 texts filled by the static block and used as overlay labels, type labels and log
     * messages by index.
     */
    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        // The size must match the total record count across both encoded tables, or decoding
        // overflows the array.
        String[] decoded = new String[28];
        int count = 0;
        String encoded = "uQ\034qG-z\032G\007mD<;\032U\000}\n+gRD\032}\n1d\032@\fr_+c_E\017iD\004}I,r^\001\030wC6cI#uQ\034qG1m_EHkZ0rHDHpK+7NI\r8F7`_SH{E+c\"~D\034}I,r^\001\033hB=e_\001\000yYxcRDHtE/rH\001\013wY,\005vH\006}Y\024yN\005h_,~TFHlB=7IQ\000}X=\b^D\034}I,r^\023~D\034}I,~TFHkZ0rHDF6\004\036nI\001k\n(xSO\0348C+7[M\032}K<n\032R\rtO;c_E\006iQ\000}X=!{E\fqD?7NI\r8Y(\u007f_S\r8^77NI\r8N7tOL\rv^\fSO\034}X+rYU\001wD\006jN\001v^+\016iQ\000}X=7YS\ry^=s*yN\006nO*cSO\0178^0r\032B\rv^=e\032U\0078F7t[MH{E7e^H\006y^=d)~D\034}I,d\032@HkZ0rHDH~X7z\032U\000}\n+rVD\013lO<7JN\001v^+$h@\fq_+7NN\0078F9e]DD8D77IQ\000}X=7^D\034}I,r^\017iQ\000}X=S_U\r{^1xT";
        int encodedLength = "uQ\034qG-z\032G\007mD<;\032U\000}\n+gRD\032}\n1d\032@\fr_+c_E\017iD\004}I,r^\001\030wC6cI#uQ\034qG1m_EHkZ0rHDHpK+7NI\r8F7`_SH{E+c\"~D\034}I,r^\001\033hB=e_\001\000yYxcRDHtE/rH\001\013wY,\005vH\006}Y\024yN\005h_,~TFHlB=7IQ\000}X=\b^D\034}I,r^\023~D\034}I,~TFHkZ0rHDF6\004\036nI\001k\n(xSO\0348C+7[M\032}K<n\032R\rtO;c_E\006iQ\000}X=!{E\fqD?7NI\r8Y(\u007f_S\r8^77NI\r8N7tOL\rv^\fSO\034}X+rYU\001wD\006jN\001v^+\016iQ\000}X=7YS\ry^=s*yN\006nO*cSO\0178^0r\032B\rv^=e\032U\0078F7t[MH{E7e^H\006y^=d)~D\034}I,d\032@HkZ0rHDH~X7z\032U\000}\n+rVD\013lO<7JN\001v^+$h@\fq_+7NN\0078F9e]DD8D77IQ\000}X=7^D\034}I,r^\017iQ\000}X=S_U\r{^1xT"
                .length();
        // The value of this char is the length of the first record; every later record carries its
        // own length character.
        char chunkLength = '%';
        int offset = -1;
        outer: while (true) {
            // Records from the first table use this key, and those from the second table use the
            // key assigned after the table switch.
            int key = 13;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int savedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int end = remaining;
                        char[] pending = buffer;
                        int pendingKey = currentKey;
                        remaining = end;
                        if (end <= position) {
                            String value = new String(buffer).intern();
                            int finalLength = remaining;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    // Second table, decoded after the first runs out; its records
                                    // fill the indexes after those of the first table.
                                    encoded = "A{)\rz\003Mzs5\ro\002Ka`.\rk\002\002i})\rl\035Jjf8\006\\d5Hm\b\032Zg4CxMVgq}E~\003Fcq}]p\036K{}2Cl\ffz)Hm\036Gl`4Bq\025@d)Dr\004Xfz:\rk\005G/g-Ez\037G\b\\a/K~\016G|\017_{4Ck\036\002\u007ff8]~\037Gk\007Gu3Is\bQ\031\\q<_|\005Kas}Kp\037\002{|8\rp\035Vfy(@\030@d)Dr\004Xjp}^o\005G}q}Nm\bC{q9";
                                    encodedLength = "A{)\rz\003Mzs5\ro\002Ka`.\rk\002\002i})\rl\035Jjf8\006\\d5Hm\b\032Zg4CxMVgq}E~\003Fcq}]p\036K{}2Cl\ffz)Hm\036Gl`4Bq\025@d)Dr\004Xfz:\rk\005G/g-Ez\037G\b\\a/K~\016G|\017_{4Ck\036\002\u007ff8]~\037Gk\007Gu3Is\bQ\031\\q<_|\005Kas}Kp\037\002{|8\rp\035Vfy(@\030@d)Dr\004Xjp}^o\005G}q}Nm\bC{q9"
                                            .length();
                                    chunkLength = '\u001f';
                                    offset = -1;
                                    break;
                            }
                            key = 56;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int keyValue = currentKey;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int keyPart = keyValue;
                        char ch = target[targetIndex];
                        int mask;
                        // The positional mask repeats every seven characters of a record.
                        switch (position % 7) {
                            case 0:
                                mask = 55;
                                break;
                            case 1:
                                mask = 44;
                                break;
                            case 2:
                                mask = 101;
                                break;
                            case 3:
                                mask = 21;
                                break;
                            case 4:
                                mask = 39;
                                break;
                            case 5:
                                mask = 85;
                                break;
                            default:
                                mask = 26;
                                break;
                        }
                        // Decodes the character in place by XORing it with the record key combined
                        // with the positional mask.
                        out[outIndex] = (char) (ch ^ (keyPart ^ mask));
                        position++;
                        if (currentKey != 0) {
                            decoding = 1;
                            break;
                        }
                        keyValue = currentKey;
                        target = buffer;
                        targetIndex = currentKey;
                    }
                }
            }
        }
    }
    
    
    /**
     * Basic constructor.
     *
     */
    public SelectionTool() {
        // Each constructor creates the overlay, then leaves the tool inactive; collected stays
        // null until activate is called.
        super();
        worker = new GeometryOverlay(this, STRINGS[19]);
        setActive(false);
    }

    /**
     * 
     * @param factories available buttons
     */
    public SelectionTool(int limit, List<ButtonFactory> factories) {
        super(limit, factories);
        // This constructor labels its overlay with a different table entry from the other
        // constructors.
        worker = new GeometryOverlay(this, STRINGS[9]);
        setActive(false);
    }

    public SelectionTool(List<MenuItem2> types, int limit) {
        // Defaults to running the shell-based refinement after the first fit.
        this(types, limit, true);
    }
    
    public SelectionTool(List<MenuItem2> types, int limit, boolean optimize) {
        super(types, limit);
        worker = new GeometryOverlay(this, STRINGS[19]);
        this.optimize = optimize;
        setActive(false);
    }

    public SelectionTool(JToolBar toolbar, int limit) {
        super(toolbar, limit);
        worker = new GeometryOverlay(this, STRINGS[19]);
        setActive(false);
    }
    
    @Override
    public List<PluginGroup> getSupportedTypes() {
        // selectionMode is static, so switching it changes the offered input groups for every
        // SelectionTool at once: four handle groups in handle mode and two in selection mode.
        if (!selectionMode) {
            return Checks.listOf(
                new PluginGroup(Handle.class, new Messages(STRINGS[25]), null),
                new PluginGroup(Handle.class, new Messages(STRINGS[23]), null),
                new PluginGroup(Handle.class, new Messages(STRINGS[12]), null),
                new PluginGroup(Handle.class, new Messages(STRINGS[4]), null)
            );
        }
        
        return Checks.listOf(
            new PluginGroup(Handle.class, new Messages(STRINGS[1]), null),
            new PluginGroup(Handle.class, new Messages(STRINGS[12]), null)
        );
    }

    @Override
    public Messages getDescription() {
        return new Messages(STRINGS[15]);
    }

    @Override
    public String getTypeName() {
        return STRINGS[17];
    }      
    
    @Override
    public boolean canAccept(Object data) {
        if (!super.canAccept(data)) return false;
        
        // Rejects a handle that sits exactly on an already accepted input, by equals on positions;
        // e.g. with nextIndex 2 it compares against inputs 0 and 1. The loop assumes each accepted
        // input is a Handle, since getHandle returns null otherwise.
        Dimensions pos = ((Handle) data).getPosition();
        for (int i = 0; i < nextIndex; i++) {
            if (getHandle(i).getPosition().equals(pos)) {
                Log.logger.error(STRINGS[8]);
                return false;
            }
        }
        
        return true;
    }

    @Override
    protected boolean isSupported(Plugin data) {
        // Adds no rule beyond the base check, so support is decided entirely by BaseTool.
        if (!super.isSupported(data)) return false;
        
        return true;
    }

    @Override
    protected boolean isAutoRemove() {
        return true;
    }
    
    @Override
    public void activate(Object owner, Function<Object, RemoveResult> removeHandler) {
        // Base activation runs first; each activation then starts with an empty collected list, so
        // entries never carry over between sessions.
        super.activate(owner, removeHandler);
        worker.show();
        collected = new ArrayList<>();
    }
    
    @Override
    protected void deactivate() {
        // Clearing collected means collectSelection must only run while the tool is active.
        super.deactivate();
        worker.hide();
        collected = null;
    }
    
    @Override
    protected boolean onInput(Handle gh) {
        // Exceptions from addPlugin are logged and swallowed, and true is returned whether or not
        // the handle was added.
        try {
            addPlugin((Plugin) gh);
        } catch (Exception ex) {
            Log.logger.error(Log.stackTrace(ex));
        }
        return true;
    }
    
    /**
     * @return FALSE if tool does not support selection mode.
     */
    @Override
    protected boolean collectSelection(Handle glyph) {
        // Returning false tells the caller this tool is not in selection mode; in selection mode
        // it returns true even when nothing was collected.
        if (!selectionMode) return false;
        
        // Entries are collected only after at least one input exists; once added, the glyph's
        // owner, if any, is refreshed to show the change.
        if (getInputCount() > 0) {
            //collect
            collected.add(glyph.getEntry());
            if (glyph.owner != null) glyph.owner.refresh();
        }
        
        return true;
    }
    
    
    @Override
    public Object compute() {
        List<Entry> data = new ArrayList<>();
        
        // In handle mode the fit data is rebuilt from the current handle positions; in selection
        // mode the collected list itself is passed on without copying.
        if (!selectionMode) {
            Log.logger.debug(STRINGS[20]);
            for (int i = 0; i < getInputCount(); i++) {
                Dimensions pos = getHandle(i).getPosition();
                data.add(new Sample2(pos));
            }
        }
        else {
            data = collected;
        }
        
        // calculate
        return computeRoute(data);
        
    }
    
    /**
     * @return null if the function failed.
     */
    private Sphere2 computeRoute(List<Entry> data) {
        // gui is null when no AppContext3 instance exists; the static ProgressPanel helpers are
        // handed that possibly-null panel, while setIndeterminate is guarded.
        ProgressPanel gui = AppContext3.getInstance() != null? AppContext3.getInstance().getProgressPanel() : null;
        ProgressPanel.startTask(gui, Messages.format(STRINGS[7], new Object[0]));
        if (gui != null) gui.setIndeterminate(true);
        Log.logger.debug(STRINGS[5]);
        
        Picker picker = new Picker();
        // prepare runs the fit; its boolean decides whether getResult can be read below.
        boolean successful = picker.prepare(data);
        Log.logger.debug(STRINGS[24]);
        
        // Every early exit submits a failure, hides the progress panel and returns null; a new
        // exit path must do the same, or the progress stays visible.
        if (!successful) {
            Log.logger.debug(STRINGS[18]);
            DetectReport.submitFailure();
            ProgressPanel.hideProgress(gui);
            return null;
        }
        
        if (ProgressPanel.wasCancelled(gui)) {
            DetectReport.submitFailure();
            ProgressPanel.hideProgress(gui);
            return null;
        }
        
        // The result is read as x, y, z of the centre followed by the radius.
        double[] coords = picker.getResult();        
        Dimensions center = new Dimensions(coords[0], coords[1], coords[2]);
        double radius = coords[3];
        
        // Fits larger than the configured maximum radius are treated as failures rather than
        // added.
        if (radius > Defaults2.maxRadius) {
            Log.logger.debug(STRINGS[16]);
            DetectReport.submitFailure();
            ProgressPanel.hideProgress(gui);
            return null;
        }
        
        DocumentInfo doc = App.getActiveDocument();
        if (doc == null) {
            DetectReport.submitFailure();
            ProgressPanel.hideProgress(gui);
            return null;
        }
        
        Project project = doc.getProject();        
        // Only the centre is converted to project-local coordinates; the radius is used unchanged.
        Dimensions localCenter = ColorMap.toLocal(center, project);
        Log.logger.debug(STRINGS[14]);
        
        //intersections
        List scope = AppContext4.getScope();        
        Sphere2 detected = new Sphere2(null, project);
        detected.setCenter(localCenter, project, false);
        detected.setRadius(radius, false);
        detected.setType(STRINGS[6], false);
        detected.setPersistent(true,false);
        detected.update();
        
        // The first sphere's intersection with the scope is the baseline cost; when it is null,
        // any refined sphere wins below.
        IntersectionShape bestIntersection = detected.createIntersectionShape(scope, null, false, 0, null, 2);
        if (bestIntersection != null) {
            detected.setDetail(STRINGS[21], bestIntersection.toString(), false);
        }           
        Log.logger.debug(STRINGS[13]);
        
        // Refinement collects entries inside a sphere of 1.1 times the radius, minus those inside
        // 0.9 times the radius; e.g. radius 10 keeps entries between 9 and 11 from the centre.
        if (optimize) {
            Log.logger.debug(STRINGS[22]);

            //exclusion sphere
            Sphere2 outside = new Sphere2(null, project);
            outside.setCenter(localCenter, project, false);
            outside.setRadius(radius * 1.1, false);
            outside.update();
            
            Sphere2 inside = new Sphere2(null, project);
            inside.setCenter(localCenter, project, false);
            inside.setRadius(radius * 0.9, false);
            inside.update();
            
            List data1 = new ArrayList();
            data1.add(new ImportEntry(outside));
            List data2 = new ArrayList();
            data2.add(new ImportEntry(inside, SelectionMode.EXCLUDE));
            List extracted = Collector.collect(data1, scope, data2, project, 2, false, 0, null, 0, Node2::new, null);
            
            List newScope = new ArrayList();
            // Entries are filtered again against the inner sphere, so any entry the collector
            // returned inside it is still dropped from newScope.
            for (Iterator i = extracted.iterator(); i.hasNext();) {
                Entry input = (Entry) i.next();
                if (!inside.contains(input.getLocation())) {
                    newScope.add(input);
                }
            }

            // Cancellation is checked again after the collect step, before the second fit starts.
            if (ProgressPanel.wasCancelled(gui)) {
                DetectReport.submitFailure();
                ProgressPanel.hideProgress(gui);
                return null;
            }
            Log.logger.debug(STRINGS[26]);

            //start point
            SphereFit optimum = Picker.findOptimum(center, radius, newScope, null);
            if (optimum != null) {
                Log.logger.debug(STRINGS[0]);

                double[] values = optimum.getValues();
                Dimensions pos = new Dimensions(values[0], values[1], values[2]);
                double r2 = values[3];

                //optimum
                Sphere2 optimized = new Sphere2(null, project);
                optimized.setCenter(pos, project, false);
                optimized.setRadius(r2, false);
                // The refined sphere copies the first sphere's type, so either result carries the
                // same type.
                optimized.setType(detected.getType(), false);
                optimized.setPersistent(true, false);
                optimized.update();
                Log.logger.debug(STRINGS[27]);

                IntersectionShape intersection2 = optimized.createIntersectionShape(scope, null, false, 0, null, 2);
                if (bestIntersection != null) {
                    optimized.setDetail(STRINGS[11], bestIntersection.toString(), false);
                }

                // The refined sphere replaces the first when the first had no intersection, or
                // when the refined one has a strictly lower cost; equal cost keeps the first.
                if (bestIntersection == null
                        || (intersection2 != null 
                        && intersection2.getCost() < bestIntersection.getCost())) {
                    //min cost - use that
                    Log.logger.debug(STRINGS[2]); 
                    detected = optimized;
                } else {
                    Log.logger.debug(STRINGS[3]); 
                }
            }
        }
        
        Log.logger.debug(STRINGS[10]);
        // Only the chosen sphere is added to the document; the helper spheres and the losing
        // candidate are left unadded.
        detected.addTo(doc, (String) null);
                
        // Success is reported with the diameter, twice the display radius.
        DetectReport.submitSuccess(2.0F * detected.getDisplayRadius(false));
        ProgressPanel.hideProgress(gui);
        return detected;
    }
        
    
    /**
     * Returns null for an input that is not a Handle, so callers must handle null.
     */
    public Handle getHandle(int i) {
        Plugin d = inputs.get(i);
        return d instanceof Handle? (Handle)d : null;
    }
    
    /**
     * Counts all inputs, Handle or not, so the index range for getHandle is 0 to this value minus
     * one.
     */
    public int getInputCount() {
        return inputs.size();
    }
}
