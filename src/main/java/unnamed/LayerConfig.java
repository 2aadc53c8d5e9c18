package unnamed;

import java.io.IOException;
import java.util.function.Consumer;

import geometry.Matrix3;
import geometry.Vector3;
import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LayerConfig extends LayerBase {
    public final int activeR, activeG, activeB;
    public final int defaultR, defaultG, defaultB;
    public final int textureIndex;
    public final int strokeIndex;
    public final int fillIndex;
    public final int clipIndex;
    public final int maskIndex;
    public final int borderIndex;
    public final int depthIndex;
    public final int shadowIndex;
    public final int overlayIndex;
    public final boolean useActive;
    public final boolean flipX;
    public final boolean flipY;
    public final boolean visible;
    public final boolean enabled;
    public float width;
    public float height;
    private float scale;
    private int lastColumn;
    private int lastRow;
    Matrix3 transform;
    Vector3 offset;
    private final String name;
    private final String description;
    private BufferField dimensions;
    private Node layoutNode;
    final Diagnostics loader;

    public boolean copyIndices(int[] r) {
        if (useActive) {
            r[0] = activeR;
            r[1] = activeG;
            r[2] = activeB;
        } else {
            r[0] = defaultR;
            r[1] = defaultG;
            r[2] = defaultB;
        }
        return useActive;
    }

    public int getColumnCount() {
        return lastColumn + 1;
    }

    public int getRowCount() {
        return lastRow + 1;
    }

    public Matrix3 getTransform() {
        return transform;
    }

    public Vector3 getOffset() {
        return offset;
    }

    public Renderer createRenderer(Consumer<Double> callback) {
        return createRenderer(callback, Diagnostics.defaultMaxPower);
    }

    public Renderer createRenderer(Consumer<Double> callback, int maxPower) {
        if (callback == null) return createRenderer(progress -> {
        }, maxPower);
        final int r, g, b;
        if (useActive) {
            r = activeR;
            g = activeG;
            b = activeB;
        } else {
            r = defaultR;
            g = defaultG;
            b = defaultB;
        }
        return new Renderer(this, r, g, b, strokeIndex, fillIndex, clipIndex, textureIndex, maskIndex, borderIndex, callback, maxPower, useActive, visible, enabled);
    }

    public String getName() {
        return name;
    }

    /** Name of the scan this configuration describes. */
    public String getScan() {
        return name;
    }

    /** Name of the layer, as its XML element gives it. */
    public String getLayer() {
        return super.name;
    }

    public String getDescription() {
        return description;
    }

    public String getBaseName() {
        // file name without directory and extension
        return FilenameUtils.getBaseName(loader.file.getName());
    }

    private static final String[] strings;
    public LayerConfig(Diagnostics diagnostics, Element path, Element root, String configName, String configDescription) throws IOException {
        super(diagnostics, path);
        this.loader = diagnostics;
        this.name = configName;
        this.description = configDescription;
        int activeRIndex = 0;
        boolean activeIsSet = false;
        int activeGIndex = 1;
        int activeBIndex = 2;
        int textureIndex = 3;
        boolean textureIsSet = false;
        int strokeIndex = 4;
        boolean strokeIsSet = false;
        int fillIndex = 5;
        int clipIndex = 6;
        int maskIndex = 7;
        int borderIndex = 8;
        int defaultRIndex = 9;
        int defaultGIndex = 10;
        int defaultBIndex = 11;
        boolean flipX = false;
        boolean flipY = false;
        int depthIndex = 12;
        int shadowIndex = 13;
        int overlayIndex = 14;
        // record which column holds each known field
        for (int i = 0; i < columns.size(); i++) {
            String column = columns.get(i);
            if (column.equals(strings[17])) {
                activeIsSet = true;
                activeRIndex = i;
            } else if (column.equals(strings[7])) {
                activeGIndex = i;
            } else if (column.equals(strings[3])) {
                activeBIndex = i;
            } else if (column.equals(strings[21])) {
                defaultGIndex = i;
            } else if (column.equals(strings[36])) {
                borderIndex = i;
            } else if (column.equals(strings[12])) {
                strokeIsSet = true;
                strokeIndex = i;
            } else if (column.equals(strings[0])) {
                flipY = true;
                depthIndex = i;
            } else if (column.equals(strings[15])) {
                shadowIndex = i;
            } else if (column.equals(strings[5])) {
                overlayIndex = i;
            } else if (column.equals(strings[22])) {
                maskIndex = i;
            } else if (column.equals(strings[30])) {
                defaultBIndex = i;
            } else if (column.equals(strings[4])) {
                textureIndex = i;
                textureIsSet = true;
            } else if (column.equals(strings[26])) {
                flipX = true;
                defaultRIndex = i;
            } else if (column.equals(strings[32])) {
                fillIndex = i;
            } else if (column.equals(strings[1])) {
                clipIndex = i;
            }
        }
        this.activeR = activeRIndex;
        this.activeG = activeGIndex;
        this.activeB = activeBIndex;
        this.defaultR = defaultRIndex;
        this.defaultG = defaultGIndex;
        this.defaultB = defaultBIndex;
        this.textureIndex = textureIndex;
        this.strokeIndex = strokeIndex;
        this.fillIndex = fillIndex;
        this.clipIndex = clipIndex;
        this.maskIndex = maskIndex;
        this.borderIndex = borderIndex;
        this.depthIndex = depthIndex;
        this.shadowIndex = shadowIndex;
        this.overlayIndex = overlayIndex;
        this.useActive = activeIsSet;
        this.flipX = flipX;
        this.flipY = flipY;
        this.enabled = textureIsSet;
        this.visible = strokeIsSet;

        Element setsElement = (Element) root.getElementsByTagName(strings[25]).item(0);
        if (setsElement != null) {
            dimensions = new BufferField((Element) setsElement.getElementsByTagName(strings[9]).item(0));
            width = dimensions.divisor;
            height = dimensions.offset;
            scale = (float)dimensions.scale;
            height *= scale;
            width *= scale;
            if (width == 0.0f) {
                width = Diagnostics.parseFloat(setsElement.getElementsByTagName(strings[16]).item(0).getTextContent(), name + "" +
                        strings[10] + "" + strings[16],false);
                height = Diagnostics.parseFloat(setsElement.getElementsByTagName(strings[33]).item(0).getTextContent(), name + "" +
                        strings[10] + "" + strings[34],false);
            }
        } else {
            width = 255.0f;
            height = 0.0f;
        }

        Element gridDimensionsElement = (Element) root.getElementsByTagName(strings[27]).item(0);
        if (gridDimensionsElement != null) {
            lastColumn = Integer.parseInt(gridDimensionsElement.getElementsByTagName(strings[11]).item(0).getTextContent());
            lastRow = Integer.parseInt(gridDimensionsElement.getElementsByTagName(strings[28]).item(0).getTextContent());
        } else {
            lastRow = lastColumn = -1;
        }

        Element transform = null;
        Element offset = null;
        Element transformElement = (Element) root.getElementsByTagName(strings[35]).item(0);
        if (transformElement != null) {
            transform = (Element) transformElement.getElementsByTagName(strings[14]).item(0);

            if (transform != null) {
                this.transform = Diagnostics.buildMatrix(Diagnostics.parseFloat(transform.getElementsByTagName("w").item(0).getTextContent(), name + "" +
                                strings[2] + "" + strings[8] + strings[31],false),
                        Diagnostics.parseFloat(transform.getElementsByTagName("x").item(0).getTextContent(), name + "" +
                                strings[2] + "" + strings[8] + strings[6],false),
                        Diagnostics.parseFloat(transform.getElementsByTagName("y").item(0).getTextContent(), name + "" +
                                strings[2] + "" + strings[8] + strings[24],false),
                        Diagnostics.parseFloat(transform.getElementsByTagName("z").item(0).getTextContent(), name + "" +
                                strings[2] + "" + strings[8] + strings[20],false));
            }

            offset = (Element) transformElement.getElementsByTagName(strings[23]).item(0);
            if (offset != null) {
                double x = Diagnostics.parseDouble(offset.getElementsByTagName("x").item(0).getTextContent(), name + "" +
                        strings[2] + "" + strings[13] + strings[29],false);
                double y = Diagnostics.parseDouble(offset.getElementsByTagName("y").item(0).getTextContent(), name + "" +
                        strings[2] + "" + strings[13] + strings[18],false);
                double z = Diagnostics.parseDouble(offset.getElementsByTagName("z").item(0).getTextContent(), name + "" +
                        strings[2] + "" + strings[13] + strings[19],false);
                this.offset = new Vector3(x, y, z);
            }
        }
        if (transform == null) {
            this.transform = new Matrix3();
            this.transform.setIdentity();
        }
        if (offset == null) {
            this.offset = new Vector3(0.0, 0.0, 0.0);
        }
    }

    public boolean hasCell() {
        return lastColumn >= 0 && lastRow >= 0;
    }
    static {
        // decodes the encoded string table, read in length-prefixed parts
        String[] decoded = new String[37];
        int arrayIndex = 0;
        String encoded = "</y_1f\032 .hR\t-%aE1J?;/\004>%~O\n-+\u007f^&{:/$W\t'$yO-{::3\t:#`O\020|2#:\0016\n-+\u007f^&{:/$T\t<%yK7a< d\020'$yO-{::3@K;a>;'\020'$yO-{::3AC.a'=d\r-%a_.f\036/2dG6e\b-%aE1Z6*\f:8lD0d2:#bDm\b<%yK7a< \013</y_1f\020!?c^\020'$yO-{::3@K;a>;'\n-+\u007f^&{:/$U\0017\0014\0014\020=:eO1a0/&LP*e&:\"\013-%a_.f\032 .hR\013:8lD0d2:#bD\0017\017'$yO-{::3AC.a'=\016=:eO1a0/&_K-o6\013'$iO;J<;$iY\n<%zg\"p:#?`\0016\022=:eO1a0/&HF&~2:#bD\0019\n-%aE1O!+/c\020'$yO-{::3@C-a>;'\020'$yO-{::3@C-a>;'";
        int encodedLength = "</y_1f\032 .hR\t-%aE1J?;/\004>%~O\n-+\u007f^&{:/$W\t'$yO-{::3\t:#`O\020|2#:\0016\n-+\u007f^&{:/$T\t<%yK7a< d\020'$yO-{::3@K;a>;'\020'$yO-{::3AC.a'=d\r-%a_.f\036/2dG6e\b-%aE1Z6*\f:8lD0d2:#bDm\b<%yK7a< \013</y_1f\020!?c^\020'$yO-{::3@K;a>;'\n-+\u007f^&{:/$U\0017\0014\0014\020=:eO1a0/&LP*e&:\"\013-%a_.f\032 .hR\013:8lD0d2:#bD\0017\017'$yO-{::3AC.a'=\016=:eO1a0/&_K-o6\013'$iO;J<;$iY\n<%zg\"p:#?`\0016\022=:eO1a0/&HF&~2:#bD\0019\n-%aE1O!+/c\020'$yO-{::3@C-a>;'\020'$yO-{::3@C-a>;'".length();
        char partLength = '\u000b';
        int position = -1;
        int seed = 6;
        boolean secondTable = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + partLength).toCharArray();
            int charIndex = 0;
            do {
                int key;
                switch (charIndex % 7) {
                    case 0: {
                        key = 72;
                        break;
                    }
                    case 1: {
                        key = 76;
                        break;
                    }
                    case 2: {
                        key = 11;
                        break;
                    }
                    case 3: {
                        key = 44;
                        break;
                    }
                    case 4: {
                        key = 69;
                        break;
                    }
                    case 5: {
                        key = 14;
                        break;
                    }
                    default: {
                        key = 85;
                        break;
                    }
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (seed ^ key));
                charIndex++;
            } while (charIndex < chars.length);
            decoded[arrayIndex++] = new String(chars).intern();
            if ((position += partLength) < encodedLength) {
                partLength = encoded.charAt(position);
                continue;
            }
            if (secondTable) {
                break;
            }
            encoded = "\036\005^o\b\034\005ZC\rL\026\026";
            encodedLength = "\036\005^o\b\034\005ZC\rL\026\026".length();
            partLength = '\u0004';
            position = -1;
            seed = 38;
            secondTable = true;
        }
        strings = decoded;
    }

}
