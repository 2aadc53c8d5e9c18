package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Tuple3d;

import geometry.Camera;
import geometry.Dimensions;

/**
 * Background task that builds components for each set of items.
 */
class ComponentBuildTask extends ProgressWorker {

    /**
     * The scene.
     */
    private final Graph scene;

    /**
     * The data filter prepared before building.
     */
    private final DataFilter progress;

    /**
     * Number of items in the first set.
     */
    private final int firstCount;

    /**
     * Number of items in the second set.
     */
    private final int secondCount;

    /**
     * Number of items in the third set.
     */
    private final int thirdCount;

    /**
     * The reference location for each set.
     */
    private final Camera[] firstItems;

    /**
     * The number of items to build in each set.
     */
    private final int[] itemCounts;

    /**
     * The transform for each set.
     */
    private final Dimensions[] transforms;

    /**
     * The distance between consecutive items in a set.
     */
    private final double spacing;

    /**
     * The first source for each set.
     */
    private final Camera[] sourceA;

    /**
     * The second source for each set.
     */
    private final Camera[] sourceB;

    /**
     * The size for each set.
     */
    private final Camera[] sizes;

    /**
     * The project.
     */
    private final Project context;

    /**
     * The label prefix for each set.
     */
    private final String[] labels;

    /**
     * The parent path for generated components.
     */
    private final Path outputPath;

    /**
     * Primary set bond grid x.
     */
    private final double gridX1;

    /**
     * Secondary set bond grid x.
     */
    private final double gridX2;

    /**
     * Primary set bond grid y.
     */
    private final double gridY1;

    /**
     * Secondary set bond grid y.
     */
    private final double gridY2;

    /**
     * The construction mode.
     */
    private final int mode;

    /**
     * The document info passed to new components.
     */
    private final DocumentInfo options;

    /**
     * Decoded message strings.
     */
    private static final String[] messages;

    static {
        final String[] decoded = new String[9];
        int count = 0;
        final String[] blobs = {"s%_`", "\002b\002986 \n\004u\f%\"< \tn>\t%o\b9);+\000:\0247h\004%, ,\t}A6\"?5\bt\004;9!\r4n\000'9;+\000:\02209r\023%o\b9);+\000:\002: \"*\t\u007f\017!>\006Gs\0250 !\005.n\0048m"};
        final int[] firstLengths = {'\u0004', '\u0007'};
        final int[] keys = {62, 110};
        final int[] mask = {9, 116, 15, 59, 35, 60, 43};

        // each blob holds masked chunks, each after the first led by its length
        for (int b = 0; b < blobs.length; b++) {
            final String blob = blobs[b];
            int length = firstLengths[b];
            int pos = 0;

            while (true) {
                final char[] chars = blob.substring(pos, pos + length).toCharArray();
                int k = 0;

                do {
                    chars[k] = (char) (chars[k] ^ (keys[b] ^ mask[k % 7]));
                    k++;
                } while (k < chars.length);

                decoded[count++] = new String(chars).intern();
                pos += length;

                if (pos >= blob.length()) {
                    break;
                }

                length = blob.charAt(pos);
                pos++;
            }
        }

        messages = decoded;
    }

    /**
     * Constructs a new {@code ComponentBuildTask} instance.
     *
     * @param parent       the parent panel, may be {@code null}
     * @param scene        the scene to search
     * @param progress     the data filter prepared before building
     * @param firstCount   number of items in the first set
     * @param secondCount  number of items in the second set
     * @param thirdCount   number of items in the third set
     * @param firstItems   the reference location for each set
     * @param itemCounts   the number of items to build in each set
     * @param transforms   the transform for each set
     * @param spacing      the distance between consecutive items in a set
     * @param sourceA      the first source for each set
     * @param sourceB      the second source for each set
     * @param sizes        the size for each set
     * @param context      the project
     * @param labels       the label prefix for each set
     * @param outputPath   the parent path for generated components
     * @param gridX1       primary set bond grid x
     * @param gridX2       secondary set bond grid x
     * @param gridY1       primary set bond grid y
     * @param gridY2       secondary set bond grid y
     * @param mode         the construction mode
     * @param options      the document info passed to new components
     */
    ComponentBuildTask(final ProgressPanel parent, final Graph scene,
                       final DataFilter progress, final int firstCount,
                       final int secondCount, final int thirdCount,
                       final Camera[] firstItems, final int[] itemCounts,
                       final Dimensions[] transforms, final double spacing,
                       final Camera[] sourceA, final Camera[] sourceB,
                       final Camera[] sizes, final Project context,
                       final String[] labels, final Path outputPath,
                       final double gridX1, final double gridX2,
                       final double gridY1, final double gridY2,
                       final int mode, final DocumentInfo options) {

        super(parent);

        this.scene = scene;
        this.progress = progress;
        this.firstCount = firstCount;
        this.secondCount = secondCount;
        this.thirdCount = thirdCount;
        this.firstItems = firstItems;
        this.itemCounts = itemCounts;
        this.transforms = transforms;
        this.spacing = spacing;
        this.sourceA = sourceA;
        this.sourceB = sourceB;
        this.sizes = sizes;
        this.context = context;
        this.labels = labels;
        this.outputPath = outputPath;
        this.gridX1 = gridX1;
        this.gridX2 = gridX2;
        this.gridY1 = gridY1;
        this.gridY2 = gridY2;
        this.mode = mode;
        this.options = options;
    }

    /**
     * Executes the component building process in a background thread.
     *
     * @return the {@code null} result
     */
    @Override
    public Integer doInBackground() {
        super.doInBackground();

        final String[] flags = RuntimeFlags.current();

        final ProgressPanel parent = this.getPanel();

        ProgressPanel.startTask(parent, Messages.format(messages[6], new Object[0]));

        if (parent != null) {
            parent.setIndeterminate(false);
        }

        this.reportProgress(0);

        final Item exclusions = new Item(this.scene, null,
                true, messages[1]);
        this.progress.prepare();

        Log.logger.debug(messages[4]);

        // when set, the factory lays out new components itself
        final boolean autoLayout = true;

        // prepare to collect group artifacts
        final List<Component2> groups
                = new ArrayList<>();
        int phase = -1;
        final int cycles = this.firstCount + this.secondCount + this.thirdCount;

        for (int i = 0; i < 3; i++) {
            Log.logger.debug(messages[5] + (i + 1));
            final Camera location = this.firstItems[i];

            // for each set in turn
            Log.logger.debug(new StringBuilder(messages[3]).append(this.itemCounts[i]).append(messages[7]).toString());

            for (int j = 0; j < this.itemCounts[i]; j++) {
                phase++;
                this.reportProgress((int) (100f * phase / cycles));
                Log.logger.debug(messages[8] + (j + 1));

                // create the basis for this item
                final Basis basis = new Basis();
                basis.setTransform((Tuple3d) Geom.transform(this.transforms[i],
                        location, j * this.spacing));
                basis.setSources(this.sourceA[i], this.sourceB[i],
                        false, false);

                // compute the marker dimensions
                double dim0 = 0.6d * this.sizes[i].x;
                double dim1 = 0.6d * this.sizes[i].y;
                double dim2 = 0.5d * this.sizes[i].z;

                // create the marker mesh
                final Mesh marker = Mesh.create(basis, this.context,
                        dim0, dim1, dim2);

                // isolate the marker
                exclusions.add(marker, this.context, SelectionMode.ISOLATE,
                        0f);
                dim0 *= 2d;
                dim1 *= 2d;

                // collect nearby nodes
                final List nearby
                        = Collector.collect(exclusions, this.context,
                        2, null, 0, Node2::new, null);
                exclusions.remove((Shape) marker);

                if (Checks.isEmpty((Collection) nearby) && flags == null) {
                    continue;
                }

                // label for this item
                final String label = new StringBuilder(String.valueOf(this.labels[i])).append(j + 1)
                        .toString();

                final Builder builder = Builder.build(basis,
                        dim0, dim1, this.context,
                        nearby, Defaults2.startMode,
                        0d, 0d, this.outputPath,
                        label, true,
                        null, this.gridX1, this.gridX2,
                        this.gridY1, this.gridY2, Defaults2.endMode);

                // create a component for each candidate
                if (builder == null || Checks.isEmpty((Collection) builder.candidates)) {
                    continue;
                }

                int count = 0;
                for (final Object value : builder.candidates) {
                    final Candidate candidate = (Candidate) value;
                    count++;
                    final Dimensions oblong = new Dimensions(candidate.getWidth(),
                            candidate.getHeight(), candidate.getDepth());
                    final Camera center = candidate.getNode().getCenter();

                    final Map lookup = new HashMap<>();
                    final Component2 component = Factory.create(oblong, center,
                            candidate.node, exclusions, this.mode,
                            this.outputPath, messages[2] + (phase + 1) + "" + count,
                            lookup, autoLayout, this.options);

                    for (final Object entry : lookup.entrySet()) {
                        final Group2 group = (Group2) ((Map.Entry) entry).getValue();

                        if (group == null) {
                            continue;
                        }

                        group.finish();
                    }

                    if (component == null) {
                        continue;
                    }

                    if (!autoLayout) {
                        component.layout(this.options, "", true,
                                true, false, true);
                    }

                    exclusions.add(component.toMesh(1.2 * component.getExtent(false)), this.context,
                            SelectionMode.EXCLUDE, 0f);
                    groups.add(component);
                }
            }
        }

        Log.logger.debug(messages[0]);
        this.reportProgress(Math.min(100, 100));

        ProgressPanel.hideProgress(parent);

        return null;
    }
}
