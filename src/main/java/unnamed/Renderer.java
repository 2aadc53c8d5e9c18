package unnamed;

import java.util.function.Consumer;

/**
 * Renders one layer of a scan: the layer's configuration, the band indices of the red, green and blue channels and of
 * the stroke, fill, clip, texture, mask and border, the progress callback, the highest power (detail level) and switches.
 */
public class Renderer {
    private final LayerConfig config;
    private final int red;
    private final int green;
    private final int blue;
    private final int strokeIndex;
    private final int fillIndex;
    private final int clipIndex;
    private final int textureIndex;
    private final int maskIndex;
    private final int borderIndex;
    private final Consumer<Double> callback;
    private final int maxPower;
    private final boolean active;
    private final boolean visible;
    private final boolean enabled;

    public Renderer(LayerConfig config, int red, int green, int blue, int strokeIndex, int fillIndex, int clipIndex,
                    int textureIndex, int maskIndex, int borderIndex, Consumer<Double> callback, int maxPower,
                    boolean active, boolean visible, boolean enabled) {
        this.config = config;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.strokeIndex = strokeIndex;
        this.fillIndex = fillIndex;
        this.clipIndex = clipIndex;
        this.textureIndex = textureIndex;
        this.maskIndex = maskIndex;
        this.borderIndex = borderIndex;
        this.callback = callback;
        this.maxPower = maxPower;
        this.active = active;
        this.visible = visible;
        this.enabled = enabled;
    }













}
