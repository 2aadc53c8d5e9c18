package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import geometry.Dimensions;

/**
 * Background task for grouping nodes.
 */
class GroupTask extends ProgressWorker {

    /**
     * The scene.
     */
    private final Graph scene;

    /**
     * The grouping radius.
     */
    private final double radius;

    /**
     * The project.
     */
    private final Project context;

    /**
     * Decoded message strings.
     */
    private static final String[] messages;

    static {
        final String[] decoded = new String[7];
        int count = 0;
        final String[] blobs = {"}Y=OV#g\033W!DJ=s\005WU%NS\f|B:O\037!eMU?\021\037\017xU?GLmcTE=_Z):\033", "\u007fw\030h\025Tj\024vgE[vy\t`\u007fENzv\022p\u007f\000L\005pw\016mc"};
        final int[] firstLengths = {'\u000e', '\u0004'};
        final int[] keys = {8, 32};
        final int[] mask = {51, 56, 91, 35, 55, 69, 8};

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
     * Constructs a new {@code GroupTask} instance.
     *
     * @param parent  the parent panel, may be {@code null}
     * @param scene   the scene to search
     * @param radius  the grouping radius
     * @param context the project
     */
    GroupTask(final ProgressPanel parent, final Graph scene,
              final double radius, final Project context) {

        super(parent);

        this.scene = scene;
        this.radius = radius;
        this.context = context;
    }

    /**
     * Executes the grouping process in a background thread.
     *
     * @return the {@code null} result
     */
    @Override
    public Integer doInBackground() {
        super.doInBackground();

        final ProgressPanel parent = this.getPanel();

        ProgressPanel.startTask(parent, Messages.format(messages[0], new Object[0]));

        if (parent != null) {
            parent.setIndeterminate(false);
        }

        this.reportProgress(0);

        // estimate a suitable grid resolution level
        final int level = this.scene.levelFor(this.radius);
        Log.logger.debug(messages[2] + level);

        // create a new cluster
        final Cluster cluster = new Cluster(100, (float) this.radius, null);
        final Counter counter = new Counter(0);

        // visit all nodes in the graph
        this.scene.getNodes().visit(node -> {

            // only groups down to one level below the estimated level
            if (!(node instanceof Group2)) {
                return false;
            }

            if (node.getDepth() > level + 1) {
                return false;
            }

            if (node.getDepth() == level + 1) {
                final List converted = ((Group2) node)
                        .convert((Function<Entry, Entry>) Node2::new);

                if (converted != null) {
                    cluster.addAll(converted);
                    counter.set(counter.get()
                            + converted.size());
                }
            }

            return true;
        });

        cluster.build();
        Log.logger.debug(messages[3] + counter.get());
        this.reportProgress(50);

        // threshold: 80% of the cells in a cube of side 2 * step + 1
        int step = 1;
        final int outer = (int) Math.pow((2 * step) + 1, 3d);
        final int down = (int) (outer * 0.8d);

        // restrict the step size
        cluster.setStep(step);

        this.reportProgress(75);

        // indicator collecting the matched dimensions
        final Indicator indicator = new Indicator(null);
        indicator.filters = new ArrayList<>();

        final Filter filter = new Filter("");
        indicator.filters.add(filter);
        indicator.mode = Matcher2.DEFAULT;

        // visit all matches to examine for filtered items
        final List markers = new ArrayList<>();

        cluster.process((final Matcher2 matcher) -> {
            if ((matcher.getPayload() == null)
                    || !(matcher.getPayload() instanceof Settings)) {
                return;
            }

            // get the marker
            final Settings marker = (Settings) matcher.getPayload();

            marker.getInt(messages[1], 0);

            final int count = marker.getInt(messages[6], 0);

            if (count <= down) {
                return;
            }

            matcher.match(filter, markers, null, false, null, cluster);
        });

        // check if a suitable dimension was found
        indicator.matches = !Checks.isEmpty((Collection) markers)
                ? (Dimensions[]) markers.toArray(new Dimensions[markers.size()]) : null;

        // run the indicator
        indicator.run();

        if (indicator.matches != null) {
            final boolean colored = true;

            final Layer match = this.context.getRoot().create(true).getLayer();
            final SceneItem result = indicator.build(colored, AppContext.getInstance(),
                    AppContext4.get(match, Project.class), true, false);
            result.setProperty(messages[4], false);
            final Options2 options = new Options2(true, false, false);
            match.getItems().add(result, match, options, false, -1, null);
            match.getEvents().fire(ArtifactEvent.ITEM_ADDED, match, false, result);
        }

        Log.logger.debug(messages[5]);
        this.reportProgress(Math.min(100, 100));

        ProgressPanel.hideProgress(parent);

        return null;
    }
}
