package unnamed;

/** Tuning values of the shape detection and the object settings tab; the settings panel edits some of them. */
public class Defaults2 {
    // grid cells for a given radius (GridHolder)
    public static double ReferenceSize = 0.1;
    public static double GridWidth = 64.0;
    public static double GridHeight = 64.0;

    // component building
    public static double startMode = 0.01;
    public static int endMode = 50;
    public static double MARGIN = 0.1;

    // propagation
    public static boolean lowerBound = true;
    public static double upperBound = 1.0;
    public static double tolerance = 0.01;
    public static double snapFactor = 0.05;

    // shape search
    public static int maxSearchPoints = 100000;
    public static int marchBatchSize = 64;
    public static int batchPointCount = 500;
    public static int extraSpans = 3;
    public static int maxSpans = 50;
    public static double pointSpacing = 0.01;
    public static double inlierDistance = 0.005;
    public static double maxFitError = 0.01;
    public static boolean rangeEnabled = false;
    public static double rangeMin = 0.02;
    public static double rangeMax = 100.0;
    public static double searchSize = 1.0;
    public static double minRadius = 0.005;
    public static double maxRadius = 1.0;
    public static double searchStep = 0.01;
    public static double probeRadiusFactor = 0.5;
    public static double probeLength = 0.2;
    public static double probeExtension = 0.05;
    public static double binWidth = 0.005;
    public static double bandFactor = 0.2;
    public static int windowBins = 5;
    public static double arcFitTolerance = 0.01;
    public static int arcFitLimit = 50;
    public static int minGroupSize = 3;

    // settings panel
    public static int clusterCount = 5;
    public static float sliderValue = 0.5f;
    public static float timeValue = 0.5f;
    public static int recognitionThreshold = 10;
    public static float timeVisible = 0.005f;

    /** Debug flags; null while no debug output is asked for. */
    private static String[] flags;

    private final DataContext context;

    public Defaults2(DataContext context) {
        this.context = context;
    }


    public static String[] getFlags() {
        return flags;
    }

}
