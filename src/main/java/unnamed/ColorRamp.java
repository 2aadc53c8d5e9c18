/*
 * Builds a 1530-entry color wheel running red, yellow, green, cyan, blue, magenta and back toward
 * red, then maps a float value onto it through seven stops. The constructor fills the reds, greens
 * and blues arrays segment by segment and records the index where each segment ends. It then pairs
 * those indices with the seven stop values and renders a 500-pixel legend. colorAt and
 * renderLegend both read the same stops, stopPixels and color arrays, so they are meaningful only
 * after construction. renderLegend also uses the static fontName, which is set at class load.
 */
package unnamed;

import geometry.Point2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class ColorRamp {

    /**
     * The constructor writes one start entry, five 255-step ramps and one 254-step ramp (1 + 1275
     * + 254 = 1530), so every slot is filled exactly once.
     */
    private int paletteSize = 6 * 255;
    private int[] reds = new int[paletteSize];
    private int[] greens = new int[paletteSize];
    private int[] blues = new int[paletteSize];
    /**
     * Segment end indices in the palette: 0 is pure red, 255 yellow, 510 green, 765 cyan, 1020
     * blue and 1275 magenta.
     */
    private int zeroIndex;
    private int redPeakIndex;
    private int greenPeakIndex;
    private int bluePeakIndex;
    private int magentaIndex;
    private int totalIndex;
    /**
     * Index 0 holds the bottom argument and index 6 the top; colorAt only finds a segment when the
     * values descend from index 0 to index 6.
     */
    private float[] stops;
    private int[] stopPixels;
    private BufferedImage legend;

    public BufferedImage getLegend() {
        return legend;
    }

    public ColorRamp(float top, float ninetyProbability,
            float eightyProbability, float seventyProbability,
            float fiftyProbability, float twentyProbability,
            float bottom) {
        stops = new float[7];
        stopPixels = new int[7];
        int count = 0;
        reds[count] = 255;
        greens[count] = 0;
        blues[count] = 0;
        zeroIndex = count;
        for (int i = 1; i <= 255; i++) {
            reds[++count] = 255;
            greens[count] = i;
            blues[count] = 0;
        }
        redPeakIndex = count;
        for (int i = 1; i <= 255; i++) {
            reds[++count] = 255 - i;
            greens[count] = 255;
            blues[count] = 0;
        }
        greenPeakIndex = count;
        for (int i = 1; i <= 255; i++) {
            reds[++count] = 0;
            greens[count] = 255;
            blues[count] = i;
        }
        bluePeakIndex = count;
        for (int i = 1; i <= 255; i++) {
            reds[++count] = 0;
            greens[count] = 255 - i;
            blues[count] = 255;
        }
        magentaIndex = count;
        for (int i = 1; i <= 255; i++) {
            reds[++count] = i;
            greens[count] = 0;
            blues[count] = 255;
        }
        totalIndex = count;
        // Stops one step short of full red, at (255,0,1) in slot 1529, because index 0 already
        // holds pure red and the wheel wraps there.
        for (int i = 1; i <= 254; i++) {
            reds[++count] = 255;
            greens[count] = 0;
            blues[count] = 255 - i;
        }
        // 1275 - 1530 = -255. This negative start makes the first segment run over the wrapped
        // tail, indices 1275..1529, from magenta back to red; lookups add paletteSize and take the
        // remainder to land in range.
        stopPixels[0] = totalIndex - paletteSize;
        stopPixels[1] = zeroIndex;
        stopPixels[2] = redPeakIndex;
        stopPixels[3] = greenPeakIndex;
        stopPixels[4] = bluePeakIndex;
        stopPixels[5] = magentaIndex;
        stopPixels[6] = totalIndex;
        stops[0] = bottom;
        stops[1] = twentyProbability;
        stops[2] = fiftyProbability;
        stops[3] = seventyProbability;
        stops[4] = eightyProbability;
        stops[5] = ninetyProbability;
        stops[6] = top;
        // The result is kept in the legend field for getLegend; renderLegend can also be called
        // again with other heights.
        legend = renderLegend(500);
    }

    public Color colorAt(float p) {
        // Clamps p between stops[6] and stops[0], so values outside the stops take the color of
        // the nearer end stop.
        p = Math.max(p, stops[6]);
        p = Math.min(p, stops[0]);
        for (int i = 0; i < stops.length-1; i++) {
            float lowerP = stops[i + 1];
            float upperP = stops[i];
            float pRange = upperP - lowerP;
            int nextIndex = stopPixels[i + 1];
            int thisIndex = stopPixels[i];
            // Boundaries belong to both neighbouring segments; the lower i is checked first and
            // wins.
            if (p >= lowerP && p <= upperP) {
                // If two adjacent stops are equal and p equals them, pRange is 0 and fraction is
                // NaN; the int cast turns that into 0, so thisIndex is used.
                final float fraction = (upperP - p) / pRange;
                // Example in the first segment: p halfway between stops[0] and stops[1] gives
                // fraction 0.5, so idx = -255 + (int)(0.5 * 255) = -128, which wraps to 1402, the
                // color (255,0,128).
                int idx = thisIndex + (int) (fraction * (nextIndex - thisIndex));
                idx = (idx + paletteSize) % paletteSize;
                return new Color(reds[idx], greens[idx], blues[idx]);
            }
        }
        // Reached only when p lies in no segment, which happens when the stops do not descend.
        return null;
    }

    public BufferedImage renderLegend(int height) {
        final int startPixel = stopPixels[0];
        final int endPixel = stopPixels[6];
        // With the fixed stops this is 1275 - (-255) + 1 = 1531 rows, one more than the palette,
        // so the strip begins and ends on the same magenta entry.
        final int requiredLength = endPixel - startPixel + 1;
        final int lineHeight = height - 10;
        // For the constructor's height of 500: 490 / 1531 ≈ 0.32 legend pixels per palette row.
        final float heightPerPixel = (float) lineHeight / (float) requiredLength;
        BufferedImage line = new BufferedImage(1, requiredLength, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < requiredLength; i++) {
            int pixelNum = startPixel + i;
            pixelNum = (pixelNum + paletteSize) % paletteSize;
            int rgb = 255 << 24;
            rgb = rgb | (reds[pixelNum] << 16);
            rgb = rgb | (greens[pixelNum] << 8);
            rgb = rgb | (blues[pixelNum]);
            line.setRGB(0, i, rgb);
        }
        // The ARGB image starts fully transparent, so only the strip and the labels show.
        BufferedImage legend = new BufferedImage(100, height, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = legend.createGraphics();
        final int x = 0;
        final int y = 10;
        final int w = 10;
        final int h = lineHeight;
        g.drawImage(line, x, y, w, h, null);
        final Font f = new Font(fontName, Font.PLAIN, 15);
        g.setFont(f);
        AffineTransform transform = new AffineTransform();
        transform.setToIdentity();
        for (int i = 0; i < stopPixels.length; i++) {
            // Each stop value is converted with LengthUnit2 between the metre and millimetre units
            // and formatted with 0 as the last argument.
            String thisLabel = LengthUnit2.MILLIMETER.format(LengthUnit2.convert(stops[i], LengthUnit2.MILLIMETER, LengthUnit2.METRE), 0);
            // Places each label at its stop's row in the scaled strip; e.g. stop 1 (palette 0) is
            // 255 rows down, 10 + (int)(0.32 * 255) = 91 at height 500.
            int yo = y + (int) (heightPerPixel * (stopPixels[i] - startPixel));
            Point2 position = new Point2(x + w + 5, yo);
            boolean rotate = false;
            IconLoader2.drawText(g, thisLabel, position, f, rotate, Color.WHITE,
                    Color.BLACK, 1.0f, 0.0f, transform);
        }
        g.dispose();
        return legend;
    }

    /**
     * Name of the font used for the legend labels.
     */
    private static final String fontName;
    
    /**
     * Decodes fontName.
     */
    static {
        char[] chars = "-\006n{5l".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 101;
                break;
            case 1:
                key = 99;
                break;
            case 2:
                key = 3;
                break;
            case 3:
                key = 27;
                break;
            case 4:
                key = 86;
                break;
            case 5:
                key = 7;
                break;
            default:
                key = 19;
                break;
            }
            chars[i] = (char) (chars[i] ^ (12 ^ key));
        }
        fontName = new String(chars).intern();
    }
}
