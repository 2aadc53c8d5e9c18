package unnamed;

import java.awt.Color;
import java.util.Map;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/**
 * Builds the Java 3D appearances of the styles: a key names the parts of an appearance (material colour, fill or
 * outline, transparency); the parts are made once and shared through the maps of the style.
 */
final class AppearanceBuilder {
    private static final String SEP = "|";

    private AppearanceBuilder() {
    }

    /** The key of the appearance; makes and registers the parts it names that are not known yet. */
    static String buildKey(ColorRole colorType, String label, String pickingFilter, String objectId, Color color,
            Filter2 filterProps, boolean facet, Map<String, TransparencyAttributes> transparencies,
            Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines, Map<String, PointAttributes> points,
            Map<String, Material> materials) {
        Color c = color != null ? color : Color.LIGHT_GRAY;
        String colorName = String.format("%02x%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
        String fill = facet ? "fill" : "line";
        String transparency = c.getAlpha() < 255 ? "t" + c.getAlpha() : "opaque";
        materials.computeIfAbsent(colorName, k -> AppearanceStyles.createMaterial(c.getRed(), c.getGreen(), c.getBlue(), 64f));
        polygons.computeIfAbsent(fill, k -> new PolygonAttributes(facet ? PolygonAttributes.POLYGON_FILL : PolygonAttributes.POLYGON_LINE,
                PolygonAttributes.CULL_NONE, 0f));
        transparencies.computeIfAbsent(transparency, k -> c.getAlpha() < 255
                ? new TransparencyAttributes(TransparencyAttributes.NICEST, 1f - c.getAlpha() / 255f)
                : new TransparencyAttributes(TransparencyAttributes.NONE, 0f));
        points.computeIfAbsent("point", k -> new PointAttributes(4f, true));
        return String.join(SEP, String.valueOf(colorType), String.valueOf(label), String.valueOf(pickingFilter),
                String.valueOf(objectId), colorName, fill, transparency);
    }

    /** The appearance a key made by {@link #buildKey} names. */
    static Appearance buildAppearance(String key, Map<String, TransparencyAttributes> transparencies,
            Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines, Map<String, PointAttributes> points,
            Map<String, Material> materials, LineAttributes baseLine, RenderingAttributes baseRendering, float lineRadius,
            float lineWidthBase, float lineWidth, float shininess) {
        String[] parts = key.split("\\" + SEP, -1);
        String colorName = parts[4];
        String fill = parts[5];
        String transparency = parts[6];
        Appearance appearance = new Appearance();
        Material material = materials.get(colorName);
        if (material != null) {
            if (shininess > 0) material.setShininess(shininess);
            appearance.setMaterial(material);
        }
        appearance.setPolygonAttributes(polygons.get(fill));
        appearance.setTransparencyAttributes(transparencies.get(transparency));
        appearance.setPointAttributes(points.get("point"));
        float width = Math.max(lineWidthBase, Math.max(lineWidth, lineRadius));
        LineAttributes line = lines.computeIfAbsent("w" + width, k -> {
            LineAttributes l = new LineAttributes(baseLine != null ? baseLine.getLineWidth() : 1f, LineAttributes.PATTERN_SOLID, true);
            if (width > 0) l.setLineWidth(width);
            return l;
        });
        appearance.setLineAttributes(line);
        if (baseRendering != null) appearance.setRenderingAttributes(baseRendering);
        return appearance;
    }
}
