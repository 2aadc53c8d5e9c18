package unnamed;

public class ColorPreset {
}
