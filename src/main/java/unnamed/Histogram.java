package unnamed;

import annotations2.MarkerTag;
import geometry.Dimension2;
import imaging.Grid;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Histogram{
    private int[] bins;
    private double minValue;
    private double maxValue;
    private double binWidth;
    private long total;
    private int maxCount;
    private double weightedSum;

    public int[] getBins() {
        return this.bins;
    }

    public double getMinValue() {
        return this.minValue;
    }

    public double getMaxValue() {
        return this.maxValue;
    }

    public double getBinWidth() {
        return this.binWidth;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public long getTotal() {
        return this.total;
    }

    public int getBinCount() {
        return (this.bins != null) ? this.bins.length : 0;
    }

    public int getCount(int index) {
        return (this.bins != null && index >= 0 && index < this.bins.length) ? this.bins[index] : 0;
    }

    public double getMean() {
        return (this.total == 0) ? 0D : this.weightedSum / this.total;
    }

    public Histogram() {
        this.clear();
    }

    public void clear() {
        this.binWidth = 0D;
        this.minValue = 0D;
        this.maxValue = 0D;
        this.total = 0;
        this.bins = null;
        this.maxCount = 0;
        this.cells = null;
    }

    public Histogram(int binCount, double binWidth, double minValue) {
        this.binWidth = binWidth;
        this.minValue = minValue;
        this.maxValue = this.minValue + this.binWidth * binCount;
        this.total = 0;
        this.bins = new int[binCount];
        this.maxCount = Integer.MIN_VALUE;
        this.cells = new PropertyMap[binCount];
        for (int i = 0; i < binCount; i++) this.cells[i] = new PropertyMap();
    }

    public Histogram(int[] bins, double binWidth, double minValue) {
        this.clear();
        this.binWidth = binWidth;
        this.minValue = minValue;
        if (bins != null) {
            int n = bins.length;
            this.maxValue = this.minValue + this.binWidth * n;
            this.maxCount = Integer.MIN_VALUE;
            this.bins = new int[n];
            this.total = 0L;
            for (int i = 0; i < n; i++) {
                this.bins[i] = bins[i];
                if (this.bins[i] > this.maxCount) this.maxCount = this.bins[i];
                this.total += bins[i];
                this.weightedSum += bins[i] * (this.minValue + this.binWidth * i);
            }
            this.cells = new PropertyMap[n];
            for (int i = 0; i < n; i++) this.cells[i] = new PropertyMap();
        }
    }

    public Histogram(int[] bins, double minValue, double maxValue, double binWidth, long total, int maxCount) {
        this.bins = bins;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.binWidth = binWidth;
        this.total = total;
        this.maxCount = maxCount;
        this.weightedSum = 0d;
        if (bins != null) {
            for (int i = 0; i < bins.length; i++) {
                this.weightedSum += bins[i] * (this.minValue + this.binWidth * i);
            }
            this.cells = new PropertyMap[bins.length];
            for (int i = 0; i < bins.length; i++) this.cells[i] = new PropertyMap();
        }
    }

    public Histogram(@MarkerTag Grid grid, BufferedImage bufferedImage, int subsampleRate) {
        this.bins = new int[256];
        this.minValue = 0D;
        this.maxValue = 255D;
        this.binWidth = 1D;
        this.total = 0;
        this.maxCount = Integer.MIN_VALUE;

        if (grid == null) return;

        int width = grid.getWidth();
        int height = grid.getHeight();
        int imageWidth = bufferedImage.getWidth();
        int imageHeight = bufferedImage.getHeight();

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (grid.valueAt(x, y) != 0D) {
                    Dimension2 point = Tracer.trace(x, y, 0, width, subsampleRate, imageWidth);
                    int rgb = bufferedImage.getRGB(point.x, point.y);
                    Color imageColor = new Color(rgb);
                    int luminance = ImageUtil.luminance(imageColor.getRed(), imageColor.getGreen(), imageColor.getBlue());
                    if (luminance >= 256) luminance = 255;
                    this.bins[luminance]++;
                    if (this.bins[luminance] > this.maxCount) this.maxCount = this.bins[luminance];
                    this.total++;
                }
            }
        }
    }

    public Histogram(double[] values, short[] mask, int binCount) {
        this.minValue = Double.POSITIVE_INFINITY;
        this.maxValue = Double.NEGATIVE_INFINITY;
        this.maxCount = Integer.MIN_VALUE;
        this.total = 0L;
        this.bins = new int[binCount];

        //--------------------------------------------
        if (mask == null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] < this.minValue) this.minValue = values[i];
                if (values[i] > this.maxValue) this.maxValue = values[i];
            }
        }
        else {
            for (int i = 0; i < values.length; i++) {
                if (mask[i] == 1) {
                    if (values[i] < this.minValue) this.minValue = values[i];
                    if (values[i] > this.maxValue) this.maxValue = values[i];
                }
            }
        }

        this.binWidth = (this.maxValue - this.minValue) / (binCount - 1);
        //--------------------------------------------

        if (mask == null) {
            for (int i = 0; i < values.length; i++) this.addValue(values[i]);
        }
        else {
            for (int i = 0; i < values.length; i++) if (mask[i] == 1) this.addValue(values[i]);
        }
    }

    public Histogram(double[] array, short[] mask, double binWidth) {
        this.binWidth = binWidth;
        this.minValue = Double.POSITIVE_INFINITY;
        this.maxValue = Double.NEGATIVE_INFINITY;
        this.maxCount = Integer.MIN_VALUE;
        this.total = 0L;

        //--------------------------------------------
        if (mask == null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] < this.minValue) this.minValue = array[i];
                if (array[i] > this.maxValue) this.maxValue = array[i];
            }
        }
        else {
            for (int i = 0; i < array.length; i++) {
                if (mask[i] == 1) {
                    if (array[i] < this.minValue) this.minValue = array[i];
                    if (array[i] > this.maxValue) this.maxValue = array[i];
                }
            }
        }

        this.bins = new int[1 + (int)Math.round((this.maxValue - this.minValue) / binWidth)];
        //--------------------------------------------

        if (mask == null) {
            for (int i = 0; i < array.length; i++) this.addValue(array[i]);
        }
        else {
            for (int i = 0; i < array.length; i++) if (mask[i] == 1) this.addValue(array[i]);
        }
    }

    public Histogram(double[] values, short[] mask, int binCount, double binWidth, double minValue) {
        this.binWidth = binWidth;
        this.minValue = minValue;
        this.maxValue = this.minValue + this.binWidth * binCount;
        this.total = 0;
        this.bins = new int[binCount];
        this.maxCount = Integer.MIN_VALUE;

        if (mask == null) {
            for (int i = 0; i < values.length; i++) this.addValue(values[i]);
        }
        else {
            for (int i = 0; i < values.length; i++) if (mask[i] == 1) this.addValue(values[i]);
        }
    }

    // Returns index in the histogram
    public int addValue(double value) {
        int index = (int)Math.round((value - this.minValue) / this.binWidth);
        if (index >= 0 && index < this.bins.length) {
            this.bins[index]++;
            if (this.bins[index] > this.maxCount) this.maxCount = this.bins[index];
            if (value < this.minValue) this.minValue = value;
            if (value > this.maxValue) this.maxValue = value;
            this.weightedSum += value;
            this.total++;
        }
        return index;
    }

    public static int[] findTrimmedRange(int[] bins, double maskPercentage, int minimumWidth) {
        int low = 0, high = bins.length - 1;
        int total = 0;
        for (int i = 0; i < bins.length; i++) total += bins[i];
        double threshold = maskPercentage * total;
        int min = 0, max = 0;
        for (int i = 0; i < bins.length; i++) {
            if (min + bins[i] < threshold) {
                min += bins[i];
                low = i;
            }
            else break;
        }
        for (int i = bins.length - 1; i >= 0; i--) {
            if (max + bins[i] < threshold) {
                max += bins[i];
                high = i;
            }
            else break;
        }
        if (high - low < minimumWidth) {
            low = high - minimumWidth;
            if (low < 0) { low = 0; high = minimumWidth; }
        }
        return new int[] { low, high };
    }

    public static int[] ofBytes(byte[] pixels, int width, int height, boolean allowZeros) {
        int[] bins = new int[256];

        for (int i = 0; i < width * height; i++) {
            int value = pixels[i];
            value += 128; // 0..255

            if (value >= 256) value = 255;

            //------------------------------------
            // Count 0 values only if allowed

            if (value != 0 || allowZeros) bins[value]++;
        }

        return bins;
    }

    /** Same as {@link #ofImage(BufferedImage)}. */
    public static int[] of(BufferedImage image) {
        return ofImage(image);
    }

    /** Same as {@link #findTrimmedRange(int[], double, int)}. */
    public static int[] computeRange(int[] bins, double maskPercentage, int minimumWidth) {
        return findTrimmedRange(bins, maskPercentage, minimumWidth);
    }

    public static int[] ofImage(BufferedImage image) {
        int[] bins = new int[256];

        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int rgb = image.getRGB(x, y);
                Color color = new Color(rgb);

                int br = ImageUtil.luminance(color.getRed(), color.getGreen(), color.getBlue());
                if (br >= 256) br = 255;
                bins[br]++;
            }
        }

        return bins;
    }

    public static int[] ofRegion(BufferedImage image, int startX, int startY, int width, int height) {
        int[] bins = new int[256];

        for (int x = startX; x < startX + width; x++) {
            if (x < 0 || x >= image.getWidth()) continue;
            for (int y = startY; y < startY + height; y++) {
                if (y < 0 || y >= image.getHeight()) continue;
                int rgb = image.getRGB(x, y);
                Color color = new Color(rgb);

                int br = ImageUtil.luminance(color.getRed(), color.getGreen(), color.getBlue());
                if (br >= 256) br = 255;
                bins[br]++;
            }
        }

        return bins;
    }

    public static int[] ofColors(List<Sample> colors) {
        int[] bins = new int[256];

        for (Sample sample : colors) {
            int c = sample.getRgb();
            Color color = new Color(c);
            int br = ImageUtil.luminance(color.getRed(), color.getGreen(), color.getBlue());
            if (br >= 256) br = 255;
            bins[br]++;
        }

        return bins;
    }

    public static int[] ofRgbList(List<Integer> colors) {
        int[] bins = new int[256];

        for (Integer col : colors) {
            int c = col;
            Color color = new Color(c);
            int br = ImageUtil.luminance(color.getRed(), color.getGreen(), color.getBlue());
            if (br >= 256) br = 255;
            bins[br]++;
        }

        return bins;
    }

    public static int[] ofValueList(List<Integer> values) {
        int[] bins = new int[256];

        for (Integer col : values) {
            if (col < 255) bins[col]++;
        }

        return bins;
    }

    public void renderChart(double beginValue, double endValue, int height, String imageFileName, Color backgroundColor, Color lineColor, boolean fillPolygon, Stroke stroke) {
        int max = 0;
        double diff = this.binWidth;
        for (int i = 0; i < this.bins.length; i++) if (this.bins[i] > max) max = this.bins[i];

        //Generate the Chart
        int width = height, chartHeight = (int)(height * 0.8f);
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bufferedImage.createGraphics();
        g.setColor(backgroundColor);
        g.fillRect(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());

        int[] x = new int[this.bins.length + 2];
        int[] y = new int[this.bins.length + 2];

        // beginValue: (minValue - range from beginValue)
        // + Interval Width * Current Interval Value
        double totalDiff = (endValue - beginValue);
        double intervalWidth = (diff * width) / totalDiff;
        double startX = ((this.minValue - beginValue) * width) / totalDiff;
        x[0] = (int) (startX); y[0] = height - 1;

        for (int i = 0; i < bins.length; i++) {
            startX += (width) / totalDiff;
            x[i + 1] = (int) (startX);
            y[i + 1] = (height - 1 - (int)(((float)chartHeight * bins[i]) / max));
        }
        //Ajouter un point a la fin
        x[this.bins.length + 1] = (int) (startX);
        y[this.bins.length + 1] = (height - 1);

        g.setColor(lineColor);
        // Fill Ploygon or draw line ?
        if (!fillPolygon) {
            g.setStroke(stroke);
            for (int i = 0; i < x.length-1; i++) {
                g.drawLine(x[i], y[i], x[i + 1], y[i + 1]);
            }
        }
        else{
            Polygon poly = new Polygon(x, y, x.length);
            g.fillPolygon(poly);
        }
        g.dispose();

        ImageUtil.write(bufferedImage, imageFileName, ImageFormat.JPG);
    }

    private static final Color backgroundColor = Color.BLACK;
    private static final Color lineColor = Color.GREEN;
    private static final boolean fillPolygon = false;
    private static final Stroke stroke = new BasicStroke(1.0F);

    /**
     * The histogram drawn as a chart of the given height, twice as wide, over the values from..to: each bin as a
     * point of the given size, or as a bar; spikes (0..1) is the share of the tallest bin's height cut off so that
     * the lower bins show; the counts on a log scale when asked. The background is black when none is given.
     */
    public BufferedImage render(int height, Color background, boolean points, int size, double spikes, long from, long to, boolean logScale) {
        int width = 2 * height;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background != null ? background : backgroundColor);
        g.fillRect(0, 0, width, height);
        if (this.bins != null && this.maxCount > 0 && to > from) {
            double top = Math.max(1.0, this.maxCount * (1.0 - Math.max(0.0, Math.min(1.0, spikes))));
            if (logScale) top = Math.log1p(top);
            double barWidth = Math.max(1.0, this.binWidth * width / (to - from));
            g.setColor(lineColor);
            for (int i = 0; i < this.bins.length; i++) {
                double value = this.minValue + this.binWidth * i;
                if (this.bins[i] == 0 || value < from || value >= to) continue;
                int x = (int) ((value - from) * width / (to - from));
                double count = logScale ? Math.log1p(this.bins[i]) : this.bins[i];
                int h = (int) Math.min(height, Math.round(height * count / top));
                if (points) {
                    g.fillOval(x - size / 2, height - 1 - h - size / 2, size, size);
                } else {
                    g.fillRect(x, height - h, (int) barWidth, h);
                }
            }
        }
        g.dispose();
        return image;
    }

    public void saveChart(String fileName) { this.renderChart(this.minValue, this.minValue + this.bins.length, this.bins.length, fileName, backgroundColor, lineColor, fillPolygon, stroke); }

    private Histogram smooth(int smoothRadius) {
        int maxCount = Integer.MIN_VALUE;
        int total = 0;
        int n = this.bins.length;
        int k2 = smoothRadius / 2;
        int[] result = new int[n];

        for (int i = 0; i < n; i++) {
            int sum = 0;
            for (int k = 0; k < smoothRadius; k++) {
                int idx = i - k2 + k;
                if (idx >= 0 && idx < n) sum += this.bins[idx];
            }
            result[i] = sum;
            if (result[i] > maxCount) maxCount = result[i];
            total += result[i];
        }

        return new Histogram(result, this.minValue, this.maxValue, this.binWidth, total, maxCount);
    }

    //Returns maxima
    public Histogram findPeaks(int smoothRadius, boolean useImportanceThreshold, double importance) {
        Histogram smoothed = this.smooth(smoothRadius);

        int[] bins2 = smoothed.getBins();
        int max2 = smoothed.getMaxCount();

        int k2 = smoothRadius / 2;

        int n = this.bins.length;
        int[] result = new int[n];
        int maxCount2 = Integer.MIN_VALUE;
        int total2 = 0;
        int[] result2 = new int[n];

        int peakCount = 0;
        int maxPeakCount = Integer.MIN_VALUE;

        boolean[] isPeak = new boolean[this.bins.length];

        for (int i = 0; i < n; i++) {
            if (this.bins[i] > 0) {
                boolean isPeak0 = false;
                if (i == 0) {
                    if (bins2[1] > bins2[0]) isPeak0 = false;
                    else isPeak0 = true;
                }
                else if (i == n - 1) {
                    if (bins2[i - 1] >= bins2[i]) isPeak0 = false;
                    else isPeak0 = true;
                }
                else {
                    if (bins2[i - 1] > bins2[i] || bins2[i + 1] > bins2[i]) isPeak0 = false;
                    else isPeak0 = true;
                }

                if (isPeak0) {
                    result[i] = bins2[i];
                    isPeak[i] = true;
                    if (result[i] > maxCount2) maxCount2 = result[i];
                    peakCount++;
                }
            }
        }

        //Just flatten out everything lower than the Contrast Threshold
        if (useImportanceThreshold) {
            int ct = (int) (importance * max2);
            for (int i = 0; i < result.length; i++) {
                if (isPeak[i] && bins2[i] <= ct) {
                    result[i] = 0;
                    isPeak[i] = false;
                }
            }
        }

        //******************************************************************************
        //* Diameter pruning
        //*
        {
            // O(N^2)
            List<Integer> sorted = new ArrayList<>(); // sorted values
            List<Integer> peakI = new ArrayList<>(); // indices of sorted values
            for (int i = 0; i < result.length; i++) {
                if (!isPeak[i]) continue;
                //Insert
                int value = result[i], idx = -1, index = 0; // Find insertion
                for (int sortedValue : sorted) {
                    if (value > sortedValue) {
                        idx = index;
                        break;
                    }
                    index++;
                }
                if (idx == -1) {
                    sorted.add(value);
                    peakI.add(i);
                }
                else {
                    sorted.add(idx, value);
                    peakI.add(idx, i);
                }
            }

            boolean[] processed = new boolean[result.length];
            //Exclude smaller maximums from the neighbors
            for (int i = 0; i < peakI.size(); i++) {
                int idx2 = peakI.get(i);
                for (int j = -k2; j <= k2; j++) {
                    if (j == 0) continue;
                    int neighborIndex = idx2 + j;
                    if (neighborIndex >= 0 && neighborIndex < result.length) {
                        if (processed[neighborIndex]) continue;
                        isPeak[neighborIndex] = false;
                    }
                }
                if (isPeak[idx2]) processed[idx2] = true;
            }

            // Prune not maximum
            for (int i = 0; i < result.length; i++) {
                int peakValue = isPeak[i] ? result[i] : 0;
                result2[i] = peakValue;
                total2 += peakValue;
                if (peakValue > maxPeakCount) maxPeakCount = peakValue;
            }
        }
        //******************************************************************************

        Histogram peaks = new Histogram(result2, this.minValue, this.maxValue, this.binWidth, total2, maxPeakCount);
        return peaks;
    }

    public static Histogram fromString(String text) {
        Histogram result = new Histogram();

        result.loadText(text);

        return result;
    }

    private static final String[] keys;

    static {
        String[] decoded = new String[17];
        int count = decodeKeys("dd\0033-\003\n<-\003\035<\0134*~M\004<-\003-\n<-\003\t:\032.6~M\007*+\031??Dz\005*+\031??\n3%\025\035<\0134*~M\013)!\0049;\n\t+)W~\0033%\025\b<-\003\035<\0134*", '\u0002', 22, decoded, 0);
        decodeKeys("QY|ACrqSQ\bK]meDsLR\005K]m\034\013\005KU{\034\013\bDU{qBbVN\006DU{U\021&", '\t', 110, decoded, count);
        keys = decoded;
    }

    // Splits a blob of length-prefixed chunks and unmasks each chunk
    private static int decodeKeys(String blob, int firstLength, int seed, String[] out, int count) {
        int chunkLength = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (seed ^ maskAt(i)));
            }
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= blob.length()) return count;
            chunkLength = blob.charAt(pos);
            pos++;
        }
    }

    private static int maskAt(int position) {
        switch (position % 7) {
            case 0:
                return 72;
            case 1:
                return 82;
            case 2:
                return 123;
            case 3:
                return 72;
            case 4:
                return 69;
            case 5:
                return 104;
            default:
                return 76;
        }
    }

    private PropertyMap[] cells;

    public void loadText(String enclosingObject) {
        this.clear();
        this.weightedSum = 0D;

        int binCount = 0;
        String binsInOneLine = "";
        String[] lines = enclosingObject.split("\n");
        String[] lineParts = null;

        for (int i = 0; i < lines.length; i++) {
            lineParts = lines[i].split(keys[0]);

            String key = lineParts[0];
            String value = (lineParts.length == 2) ? lineParts[1] : "";

            if (key.equals(keys[1])) {
                this.minValue = Double.parseDouble(value.trim());
            }
            else if (key.equals(keys[9])) {
                this.maxValue = Double.parseDouble(value.trim());
            }
            else if (key.equals(keys[15])) {
                this.binWidth = Double.parseDouble(value.trim());
            }
            else if (key.equals(keys[6])) {
                this.total = Long.parseLong(value.trim());
            }
            else if (key.equals(keys[11])) {
                this.weightedSum = Double.parseDouble(value.trim());
            }
            else if (key.equals(keys[12])) {
                this.maxCount = Integer.parseInt(value.trim());
            }
            else if (key.equals(keys[10])) {
                binCount = Integer.parseInt(value.trim());
            }
            else if (key.equals(keys[3])) {
                binsInOneLine = value.trim();
            }
        }

        if (binCount > 0) {
            this.bins = new int[binCount];
            if (!CollectionUtil.isEmpty(binsInOneLine)) {
                String[] sb = binsInOneLine.split(",");
                for (int i = 0; i < sb.length; i++) {
                    this.bins[i] = Integer.parseInt(sb[i].trim());
                }
            }
            this.cells = new PropertyMap[binCount];
        }
    }

    public List<String> describe() {
        int length = this.bins.length;
        List<String> result = new ArrayList<>();
        result.add(keys[2] + length);
        result.add(keys[14] + this.minValue);
        result.add(keys[13] + this.maxValue);
        result.add(keys[4] + this.binWidth);
        result.add(keys[5] + this.total);
        result.add(keys[8] + this.weightedSum);
        result.add(keys[7] + this.maxCount);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(this.bins[i]);
            if(i < length - 1 ) sb.append(",");
        }

        result.add(keys[16] + sb.toString());
        return result;
    }

    public int findMedianIndex(int r) {
        int count = this.getBinCount();
        int mid = count / 2;
        int firstIndex1 = Histogram.findPeakIndex(this.getBins(), mid, this.getBinCount() - 1, count, mid, true, r);
        int firstIndex2 = Histogram.findPeakIndex(this.getBins(), mid, 0, count, mid, true, r);
        int firstIndex = Math.abs(firstIndex1 - mid) < Math.abs(firstIndex2 - mid) ? firstIndex1 : firstIndex2;
            return firstIndex;
    }

    public static int findNearestAbove(int[] histogram, int s, int searchStepStep, int range, int min) {
        int step = 1;
        int minIndex = -1;

        for (int loop = Math.max(s - step * searchStepStep, 0);
             loop <= Math.min(s + step * searchStepStep, range - 1);
             loop++) {
            int v = histogram[loop];
            if (v > 0 && v > min) {
                return loop;
            }
        }

        return minIndex;
    }

    //Find The index of next peak
    public static int findPeakIndex(int[] histogram, int s, int e, int range, int min, boolean firstPeakMode, int stopThreshold) {
        int maxIdx = min;
        int max = (maxIdx != -1) ? histogram[maxIdx] : Integer.MIN_VALUE;
        int step = e < s ? -1 : 1;

        for (int loop = 0; loop <= Math.abs(e - s); loop++) {
            int n = s + step * loop;

            if (n >= 0 && n < range) {
                int v = histogram[n];
                if (v > 0) {
                    if (firstPeakMode) {
                        if (v > stopThreshold) {
                            return n;
                        }
                    }
                    if (v > max) {
                        max = v;
                        maxIdx = n;
                    }
                }
            }
        }

        return maxIdx;
    }

}
