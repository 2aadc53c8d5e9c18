/*
 * Runs a background job that walks a list of item positions, asks ShapeFactory to build a shape at
 * each one and records every built shape in results. When deriveNew is set, each built shape also
 * yields an enlarged exclusion shape. That shape is appended to outputs, which is passed to every
 * later create call, and any later item whose position falls inside it is marked processed so the
 * loop never visits it. Progress goes to the worker's progress value, the panel and a
 * WidgetFactory entry, which is removed at the end or on cancel.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import geometry.Dimensions;
import javafx.util.Pair;

/**
 * A worker task that creates a shape for each item in turn, optionally
 * deriving an exclusion shape from each result.
 */
public class ProcessingTask extends ProgressWorker {

	/**
	 * Taken from AppContext3 in the constructor and used again by doInBackground and onCancel.
	 */
	private WidgetFactory service;
	/**
	 * Created at the start of doInBackground; onCancel removes it, so onCancel relies on
	 * doInBackground having already created it.
	 */
	private ItemPanel handle;

    private Project p;

    private List<Pair<Dimensions, Project>> items;
    /**
     * Indexed in step with items: processed[j] becomes true once item j is handled or falls inside
     * an exclusion shape, and failed[j] is true when create returned null for it.
     */
    private boolean[] processed, failed;

    private boolean 
    	    deriveNew,
    	    sortFirst,
    	    skipExisting,
    		verbose,
    		keepHistory,
    		stopWhenDone,
    		keepAll;

    private int 
    	maxCount;

    /**
     * These defaults are always overwritten by the constructor.
     */
    private double 
    	threshold = 0.05, 
    	scale = 0.8;

    private List<AbstractTool> results;
    /**
     * Starts as a copy of positiveObjects and grows with each exclusion shape, so each create call
     * sees the exclusions from earlier items.
     */
    private List<AbstractTool> outputs;

    /**
     * Returns the live list, so a caller also sees exclusion shapes added while the task runs.
     */
    public List<AbstractTool> getOutputs() {
        return this.outputs;
    }
    
    public ProcessingTask(
    		Project p, 
            List<Pair<Dimensions, Project>> items,
            List<AbstractTool> positiveObjects,
            boolean keepAll,
            int maxCount,
            boolean deriveNew,
            boolean sortFirst,
            boolean skipExisting,
            boolean verbose,
            boolean keepHistory,
            boolean stopWhenDone,
            double threshold,
            double scale,
            ProgressPanel panel
    ) {

        super(panel);

        this.p = p;

        if (AppContext3.getInstance() != null) {
            service = AppContext3.getInstance().getWidgetFactory();
        }

        // The copy fixes the item count, so the two arrays sized below stay in step even if the
        // caller later changes its own list.
        this.items = new ArrayList<>();
        this.items.addAll(items);

        this.outputs = new ArrayList<>();
        this.outputs.addAll(positiveObjects);

        processed = new boolean[this.items.size()];
        failed = new boolean[this.items.size()];
        results = new ArrayList<>();

		this.keepAll = keepAll;
		this.maxCount = maxCount;
		this.deriveNew = deriveNew;
		this.sortFirst = sortFirst;
		this.skipExisting = skipExisting;
		this.verbose = verbose;
		this.keepHistory = keepHistory;
		this.stopWhenDone = stopWhenDone;
		this.threshold = threshold;
		this.scale = scale;
	}

    @Override
    public Integer doInBackground() {

        super.doInBackground();

        int percent = 0;
        setProgress(0);

        WidgetFactory s = service;
        // The handle must exist before the loop, because both the normal end and onCancel remove
        // it.
        handle = s.addEntry(strings[3], 0);

        if (panel != null) {
        	panel.configure(true, true, true, Messages2.get(strings[5]), 0);
        	UpdateTask updateTask = new UpdateTask(this, "");
            panel.setCancelAction(updateTask);
        }
        
        // This context is taken once and passed unchanged to every create call.
        DocumentInfo info = this.p.getRoot().getActiveDocument();
        Context c = p.getRoot().findContext(info.getId());

        boolean err = false;
        if (err) {

        	Log.LOGGER.error(strings[4]);
            setPercent(Math.min(100, 100));
            publish(Math.min(100, 100));

            if (panel != null) {
                panel.setRunning(false);
            }
            return null;
        }

		// One grid configuration is shared by all iterations; only setItem changes per item.
		GridHolder grid = new GridHolder(true, 0.0, 0.5);

        grid.applyDefaults(AppContext4.getDefaults());
        grid.directory = Paths.get(p.getDirectory());
        grid.selection = (null);
        grid.interactive = (false);
        grid.selection = (null);

        grid.sortFirst = sortFirst;
        grid.skipExisting = skipExisting;

        // Starts at 1 and grows only after a shape is built, so the first shape's label ends in 1,
        // the second in 2, and so on; failed items use no number.
        int nShapesTotal = 1;
        // With a step of 1, newPercent % 1 is always 0, so the percent is published whenever it is
        // nonzero.
        int recognitionStepTime = 1;
        int nItems = items.size();
        int nProcessed = 0;
        int deC = 0;
        int nIdentified = 0;

        // index of the item being processed
        int iP = 0;
        int offset = 0;

        while (true) {

            // Aborts are checked only here, between items; the task is marked not interruptible
            // while an item is built and recorded.
            if (isAborted()) {
                setInterruptible(true);
                return null;
            }

            setInterruptible(false);

            String message = strings[7] + nShapesTotal;

            Pair<Dimensions, Project> item = items.get(iP);
            grid.setItem(item.getKey(), item.getValue());

            Entity2 m = ShapeFactory.create(
                    grid, outputs, keepAll, maxCount, c, null, offset, 
                    verbose, true, true, true, false);

            if (m != null) {

                boolean visible = true;

                m.setLabel(message, visible);
                results.add(new ModelResult(m,
                        m.getFrame()));

                if (deriveNew) {
                    Entity2 de = null;

					if (m instanceof Component2) {
						// The exclusion sphere keeps the same center and scales the radius by 1 +
						// MARGIN; for example, with a margin of 0.1, a radius of 2.0 becomes 2.2.
						double radius = (1.0 + Defaults2.MARGIN) * ((Component2) m).getRadius(false);
                        de = new Component2(null, p);
						((Component2) de).setShape(((Component2) m).getCenter(false), radius);

                    } else {

						// Half the planar model's width is scaled the same way; for example, a
						// width of 4.0 with a margin of 0.1 gives 2.2, used with the model's two
						// end points.
						double radius = (1.0 + Defaults2.MARGIN) 
                                * ((PlanarModel) m).getWidth(false) / 2.0;

                        de = new PlanarModel(null, p);
                        ((PlanarModel) de).setAxis(
								((PlanarModel) m).getEndPoint(0, false), 
								((PlanarModel) m).getEndPoint(1, false),
                                radius
                        );
                    }

                    if (de != null) {

                        de.finish();

						de.attach(strings[1], m, false);
                        outputs.add(new ModelResult(de, 
                                SelectionMode.EXCLUDE));

						// Only later items that are still unprocessed are tested, each transformed
						// into the exclusion shape's frame; covered items get no shape of their
						// own and keep failed false.
						for (int j = iP + 1; j < nItems; j++) {

                            if (!processed[j]) {

                                item = items.get(j);
                                Dimensions d1 = item.getKey();
                                ColorMap map = item.getValue();
                                Dimensions d2 = AppContext4.transform(
                                		d1, map, de.getFrame());

								if (de.contains(d2.getX(),
                                                d2.getY(),
                                                d2.getZ())
                                        ) {
                                    processed[j] = true;
                                }
                            }
                        }
                    }
                }
                
                failed[iP] = false;
                ++nShapesTotal;

            } else {
                failed[iP] = true;
            }
            // This is set whether or not a shape was built, so the scan below always moves past
            // the current item.
            processed[iP] = true;
            setInterruptible(true);

            ++iP;

            // move on to the next item not yet covered by a derived shape
            boolean allProcessed = true;
            // Picks the first unprocessed index at or after iP; for example, with 5 items, if
            // items 1 and 2 were covered after item 0, iP becomes 3.
            for (int j = iP; j < nItems; j++) {
                if (!processed[j]) {
                    iP = j;
                    allProcessed = false;
                    break;
                }
            }

            if (allProcessed) {
                break;
            }

            // Uses the index of the next item, so iP 3 of 5 items gives 60.
            int newPercent = (int) (100.0f * iP / nItems);

            if ((newPercent % recognitionStepTime) == 0
                    && newPercent != 0) {
                setPercent(Math.min(newPercent, 100));
                percent = newPercent;
                publish(Math.min(percent, 100));
            }

            percent = newPercent;

            setPercent(Math.min(percent, 100));
            Log.LOGGER.debug(strings[2] + iP);

            if (iP >= nItems) {
                break;
            }
        }
        
        setProgress(Math.min(
                100, 100));

        if (panel != null) {
            panel.setRunning(false);
        }

        final ActionListener cancel = event -> {
		};

        // The entry is set to 100 before it is removed, and then a notification is shown with a
        // listener that does nothing.
        s.updateEntry(
                handle, strings[6], 100);
        s.removeEntry(handle);

		s.showNotification(strings[8], cancel);

        return null;
    }
    

    @Override
    public void onCancel() {
		// Stops the panel and removes the progress entry in the same way as the normal end of
		// doInBackground, then shows a status message.
		super.onCancel();
        if (panel != null) {
            panel.setRunning(false);
        }
        service.removeEntry(
                handle);

		service.showStatus(strings[0]);

    }
    
    private static final String[] strings;
    
    // decodes the packed string table
    static {
        // Each segment's length is the char just before it, starting from the given first length.
        // Each char is XORed with key ^ mask, where the mask cycles through seven values by
        // position within the segment. When the first packed string runs out, the loop repeats
        // once with the second string, its own key and its own first length, filling the nine
        // slots in order.
        String[] decoded = new String[9];
        int count = 0;
        String packed = "\\B\037d/He}O\037`#\007h/]\037gj\033r`Z\016q.";
        int packedLength = packed.length();
        char partLength = '\u001a';
        int pos = -1;
        int key = 86;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 124;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    case 4:
                        mask = 28;
                        break;
                    case 5:
                        mask = 62;
                        break;
                    default:
                        mask = 80;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "mU\032\u007f8\034hgC\021AY\034~>OqzB\032v>\034dl\027Y\017K_\034r9\006oo\r\n{,\037d{#KB\f\u007f)OogYY`9\016s|\r\032a(\016uaC\03639\007d(^\021r=\nr\022K_\034r9\006oo\r\n{,\037d{\003W=\016[E\030c(\034!k_\034r9\ne\006[E\030c(O\027[E\030c(ObzH\030g$\000o(K\020}$\034imI";
            packedLength = packed.length();
            partLength = '\t';
            pos = -1;
            key = 81;
            lastPart = true;
        }
        strings = decoded;
    }
}
