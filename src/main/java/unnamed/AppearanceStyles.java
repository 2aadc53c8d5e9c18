/*
 * Builds and caches Java 3D Appearance objects for scene elements and works out the colours they
 * are drawn in. Static state holds the preset colours, the label, custom and override colour
 * tables, and the sizes read by loadSettings. Each instance fills name-keyed tables of line,
 * point, polygon and transparency attributes in its constructor and hands them to
 * AppearanceBuilder, which turns a key string into an appearance. getAppearance memoises those
 * appearances by key, and getStyledAppearance clones a cached one before changing its transparency
 * or polygon mode. loadSettings should run before an instance is built, because the constructor
 * copies shininess, alpha-test values and axis colours from static fields.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import geometry.RgbColor;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/**
 * Instances hold only the base attribute objects and the name-keyed tables. Everything the static
 * resolve methods read lives in static fields, so all instances share the label, custom and
 * override colours.
 */
public class AppearanceStyles { private LineAttributes baseLineAttributes;
   /**
    * The base material, colouring, rendering and texture attributes are built once in the
    * constructor. Of the base objects, only baseLineAttributes and baseRendering are passed on to
    * AppearanceBuilder.
    */
   private Material baseMaterial;
   private ColoringAttributes baseColoring;
   private RenderingAttributes baseRendering;
   private TextureAttributes baseTexture;

   /**
    * A Settings of its own, created in the constructor. loadSettings is static and reads the
    * context's settings instead, so it cannot reach this one.
    */
   private Settings settings;

   /**
    * Attribute tables keyed by entries of strings. Each value is a deep clone made by a cache
    * method, so a change to one key's entry never reaches another key that was filled from the
    * same source object.
    */
   private Map<String, TransparencyAttributes> transparencyAttributesByName;
   private Map<String, PolygonAttributes> polygonAttributesByName;
   private Map<String, LineAttributes> lineAttributesByName;
   private Map<String, PointAttributes> pointAttributesByName;
   private Map<String, Material> materialsByName;
   /**
    * Appearances already built, keyed by the string from buildKey. Filled by getAppearance; no
    * method of this class removes entries.
    */
   private Map<String, Appearance> appearanceCache;
   /**
    * Table of 105 strings filled by the static initialiser and addressed only by index. Its
    * entries serve as settings keys, attribute-table keys, the default label, a log prefix and the
    * font family.
    */
   private static final String[] strings;

   /**
    * Preset colours copied from ColorPreset in the static initialiser, each held both as an AWT
    * Color and as a matching RgbColor.
    */
   public static final Color whiteColor;
   public static final RgbColor whiteVector;
   public static final Color redColor;
   public static final RgbColor redVector;
   public static final Color greenColor;
   public static final RgbColor greenVector;
   public static final Color blueColor;
   public static final RgbColor blueVector;
   public static final Color yellowColor;
   public static final RgbColor yellowVector;
   public static final Color lightGrayColor;
   public static final RgbColor lightGrayVector;
   public static final Color darkGrayColor;
   public static final RgbColor darkGrayVector;
   public static final Color blackColor;
   public static final RgbColor blackVector;
   /**
    * Appearance for the unselected role with label strings[46] and yellow. It is built as the
    * constructor's last step, once every attribute table is filled.
    */
   public Appearance defaultAppearance;
   /**
    * Label font attributes filled once in the static initialiser: family strings[102], white
    * foreground, size 15.
    */
   public static final Hashtable<TextAttribute, Object> fontAttributes;
   /**
    * Same value the constructor gives baseTexture as its texture mode.
    */
   public static final int textureModeReplace = 5;
   public static final int textureModeNone = 0;
   /**
    * Source-over composites at 50, 20 and 10 percent alpha; the rule 3 passed in the initialiser
    * is AlphaComposite.SRC_OVER.
    */
   public static final Composite composite50;
   public static final Composite composite20;
   public static final Composite composite10;
   /** Composites of the unselected (half transparent) and the selected (opaque) handles. */
   public static final Composite u = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F);
   public static final Composite v = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F);
   /** The composites handles are drawn with: a plain handle, and the handle being dragged. */
   public static final Composite MARKER = u;
   public static final Composite FRAME = v;
   /** Colour of the line from a point to its vector. */
   public static final Color baseLineAttributes2 = Color.BLUE;
   /**
    * Label sizes in descending order; labelSize equals defaultLabelSize, 12.
    */
   public static final int defaultLabelSize = 12;
   public static final int smallLabelSize = 6;
   public static final int tinyLabelSize = 4;
   public static final int labelSize = defaultLabelSize;
   private static final boolean debugFlag = false;
   /**
    * Colour of a selected vertex, white until loadSettings reads an entry. There the Color is
    * derived from the vector through findPresetColor, so the two stay in step.
    */
   public static Color selectedVertexColor;
   public static RgbColor selectedVertexVector;
   /**
    * Used by resolveOverrideVector when there is no override and the caller passes no colour; blue
    * by default.
    */
   public static RgbColor fallbackVector;
   /**
    * Point radii, all starting at 1. loadSettings sets them as a cascade: pointRadius seeds the
    * other three, pointRadiusZ then seeds Y and W, and Y and W can each be set alone after that.
    */
   private static float pointRadius;
   private static float pointRadiusY;
   private static float pointRadiusZ;
   private static float pointRadiusW;
   /**
    * Line sizes handed to AppearanceBuilder with every build. After loadSettings, lineWidth is
    * always twice lineWidthBase.
    */
   private static float lineRadius;
   private static float lineWidthBase;
   private static float lineWidth;

   /**
    * The alpha-test function and value are copied into baseRendering by the constructor, so new
    * values reach only instances created after loadSettings.
    */
   private static int alphaTestFunction;
   private static float alphaTestValue;
   /**
    * Shininess used for baseMaterial and by AppearanceBuilder; 64 unless settings supply another
    * value.
    */
   private static float shininess;
   /**
    * Public; within this class they are assigned only by the static initialiser, to 1, 2 and 5.
    */
   public static float scaleFactor;
   public static float hoverWidth;
   public static float outlineWidth;
   /**
    * Colour tables keyed by label. labelVectors feeds resolveLabelVector and resolveLabelColor,
    * customVectors feeds resolveCustomVector, and overrideColors feeds resolveOverrideVector. All
    * are plain HashMaps shared by every instance.
    */
   public static Map<String, RgbColor> labelVectors;
   public static Map<String, RgbColor> customVectors;
   public static Map<String, RgbColor> overrideColors;
   /**
    * Axis colours read from settings, falling back to red, green and blue when absent. They are
    * null until loadSettings runs, and each constructor call copies them into overrideColors.
    */
   private static RgbColor xAxisVector;
   private static RgbColor yAxisVector;
   private static RgbColor zAxisVector;
   /**
    * Lazily built table from a ColorRole ordinal to the case numbers used in
    * resolveOverrideVector. It is volatile, so another thread sees either null or the fully filled
    * array.
    */
   private static volatile int[] colorStateOrdinals;

   /**
    * Returns a fresh, uncached Appearance with no attributes set.
    */
   public static Appearance createAppearance() {
      return new Appearance();
   }

   /**
    * Looks for a ColorPreset whose vector equals the argument exactly, so a vector one rounding
    * step off a preset falls through to the conversion. The conversion multiplies each 0..1
    * component by 255 and truncates, so 0.5 gives 127 rather than 128. A result outside 0..255,
    * such as 280 from 1.1, is rejected by the AWT Color constructor with IllegalArgumentException.
    */
   public static Color findPresetColor(RgbColor colorVector) {
      for (ColorPreset preset : ColorPreset.values()) {
         if (preset.getVector().equals(colorVector)) {
            return preset.getColor();
         }
      }

      return new Color((int)(255.0F * colorVector.x), (int)(255.0F * colorVector.y), (int)(255.0F * colorVector.z));
   }

   /**
    * Every cache method stores a deep clone under the key, so keys filled from one source object
    * get separate copies. Putting an existing key replaces its earlier entry.
    */
   private void cacheMaterial(Material material, String cacheKey) {
      materialsByName.put(cacheKey, (Material)material.cloneNodeComponent(true));
   }

   private void cachePointAttributes(PointAttributes pointAttributes, String cacheKey) {
      pointAttributesByName.put(cacheKey, (PointAttributes)pointAttributes.cloneNodeComponent(true));
   }

   private void cacheLineAttributes(LineAttributes lineAttributes, String cacheKey) {
      lineAttributesByName.put(cacheKey, (LineAttributes)lineAttributes.cloneNodeComponent(true));
   }

   private void cacheTransparencyAttributes(TransparencyAttributes transparencyAttributes, String cacheKey) {
      transparencyAttributesByName.put(cacheKey, (TransparencyAttributes)transparencyAttributes.cloneNodeComponent(true));
   }

   private void cachePolygonAttributes(PolygonAttributes polygonAttributes, String cacheKey) {
      polygonAttributesByName.put(cacheKey, (PolygonAttributes)polygonAttributes.cloneNodeComponent(true));
   }

   /**
    * Writes one transparency value in place into every stored entry, skipping null values; the
    * objects stay the same, only their value changes.
    */
   private void setAllTransparency(float transparencyValue) {
      Iterator cacheIter = transparencyAttributesByName.entrySet().iterator();

      while(cacheIter.hasNext()) {
         Map.Entry<String, TransparencyAttributes> entry = (Map.Entry)cacheIter.next();
         TransparencyAttributes attrs = (TransparencyAttributes)entry.getValue();
         if (attrs != null) {
            attrs.setTransparency(transparencyValue);
         }
      }

   }

   /**
    * A later call with the same label replaces the earlier vector.
    */
   private static void putLabelVector(RgbColor colorVec, String label) {
      labelVectors.put(label, colorVec);
   }

   public static void putCustomVector(RgbColor customVector, String customKey) {
      customVectors.put(customKey, customVector);
   }

   /**
    * Resolves a colour in three steps of priority: first the appearance's material diffuse colour
    * when a material is set, then the vector stored under customKey, then customColor scaled to
    * 0..1. For example, with no appearance, no entry and customColor (255, 128, 0), the result is
    * (1.0, about 0.502, 0.0). customColor must be non-null whenever neither earlier source
    * applies.
    */
   public static RgbColor resolveCustomVector(ColorRole colorType, String customKey, Color customColor, Appearance appearance) {
      if (appearance != null) {
         Material appearanceMaterial = appearance.getMaterial();
         if (appearanceMaterial != null) {
            RgbColor objectDiffuseColor = new RgbColor();
            appearanceMaterial.getDiffuseColor(objectDiffuseColor);
            return objectDiffuseColor;
         }
      }

      // An entry stored with a null value counts as absent, because the null check below falls
      // through to customColor.
      Object colorVector = null;
      if (customVectors.containsKey(customKey)) {
         colorVector = (RgbColor)customVectors.get(customKey);
      }

      if (colorVector != null) {
         return (RgbColor)colorVector;
      } else {
         return new RgbColor((float)customColor.getRed() / 255.0F, (float)customColor.getGreen() / 255.0F, (float)customColor.getBlue() / 255.0F);
      }
   }

   /**
    * Follows the same priority order as resolveCustomVector, but over labelVectors. The difference
    * is that SELECTED_VERTEX returns selectedVertexVector before the appearance is consulted, so a
    * selected vertex ignores its material colour.
    */
   public static RgbColor resolveLabelVector(ColorRole colorType, String label, Color color, Appearance appearance) {
      if (colorType == ColorRole.SELECTED_VERTEX) {
         return selectedVertexVector;
      } else {
         if (appearance != null) {
            Material appearanceMaterial = appearance.getMaterial();
            if (appearanceMaterial != null) {
               RgbColor objectDiffuseColor = new RgbColor();
               appearanceMaterial.getDiffuseColor(objectDiffuseColor);
               return objectDiffuseColor;
            }
         }

         Object colorVector = null;
         if (labelVectors.containsKey(label)) {
            colorVector = (RgbColor)labelVectors.get(label);
         }

         if (colorVector != null) {
            return (RgbColor)colorVector;
         } else {
            return new RgbColor((float)color.getRed() / 255.0F, (float)color.getGreen() / 255.0F, (float)color.getBlue() / 255.0F);
         }
      }
   }

   /**
    * Color counterpart of resolveLabelVector. Vectors from the material or from labelVectors go
    * through findPresetColor: they come back as a preset Color on an exact match and as a
    * truncated 0..255 conversion otherwise. With no material and no entry, the passed color is
    * returned unchanged, even if null.
    */
   public static Color resolveLabelColor(ColorRole colorType, String label, Color color, Appearance appearance) {
      if (colorType == ColorRole.SELECTED_VERTEX) {
         return selectedVertexColor;
      } else {
         if (appearance != null) {
            Material appearanceMaterial = appearance.getMaterial();
            if (appearanceMaterial != null) {
               RgbColor objectDiffuseColor = new RgbColor();
               appearanceMaterial.getDiffuseColor(objectDiffuseColor);
               return findPresetColor(objectDiffuseColor);
            }
         }

         Object labelVec = null;
         if (labelVectors.containsKey(label)) {
            labelVec = (RgbColor)labelVectors.get(label);
         }

         if (labelVec != null) {
            return findPresetColor((RgbColor)labelVec);
         } else {
            return color;
         }
      }
   }

   /**
    * A null vector may be stored; resolveOverrideVector treats it as missing.
    */
   private static void putOverrideColor(RgbColor colorVector, String label) {
      overrideColors.put(label, colorVector);
   }

   /** The colour an appearance draws in: its colouring attributes' colour, else its material's diffuse colour; white if it has neither. */
   public static Color toColor(Appearance appearance) {
      // Colouring attributes are tested first, so an appearance that has both reports the
      // colouring colour rather than the diffuse one.
      if (appearance != null && appearance.getColoringAttributes() != null) {
         RgbColor c = new RgbColor(0.0F, 0.0F, 0.0F);
         appearance.getColoringAttributes().getColor(c);
         return vectorToColor(c);
      }
      if (appearance != null && appearance.getMaterial() != null) {
         RgbColor c = new RgbColor(0.0F, 0.0F, 0.0F);
         appearance.getMaterial().getDiffuseColor(c);
         return vectorToColor(c);
      }
      return Color.WHITE;
   }

   /**
    * Truncates each component after scaling by 255, so 0.999 gives 254. There is no clamping, so a
    * component that scales beyond 0..255 makes Color throw.
    */
   public static Color vectorToColor(RgbColor colorVector) {
      return new Color((int)(colorVector.x * 255.0F), (int)(colorVector.y * 255.0F), (int)(colorVector.z * 255.0F));
   }

   /**
    * Divides by 255, so 255 maps to 1.0 and 0 maps to 0.0; color must be non-null.
    */
   public static RgbColor colorToVector(Color color) {
      return new RgbColor((float)color.getRed() / 255.0F, (float)color.getGreen() / 255.0F, (float)color.getBlue() / 255.0F);
   }

   /**
    * Stores rendering sizes and colours in the static fields, reading from the context's settings,
    * or from a new Settings when context is null. Each block tests one entry with has and then
    * reads with get. A value read that way must be a Double (an Integer for the alpha-test
    * function), or the cast throws. The blocks run from general to specific, so a narrower entry
    * overrides what a broader one seeded.
    */
   public static void loadSettings(AppContext3 context) {
      Settings settings = context == null ? new Settings() : context.getSettings();
      if (settings.has(strings[44])) {
         shininess = (float)((Double)settings.get(strings[94])).doubleValue();
      }

      if (settings.has(strings[42])) {
         selectedVertexVector = (RgbColor)settings.get(strings[93]);
         selectedVertexColor = findPresetColor(selectedVertexVector);
      }

      // lineRadius seeds both line widths, which the entries below may then replace.
      if (settings.has(strings[26])) {
         lineRadius = (float)((Double)settings.get(strings[21])).doubleValue();
         lineWidth = lineRadius;
         lineWidthBase = lineRadius;
      }

      if (settings.has(strings[15])) {
         lineWidth = (float)((Double)settings.get(strings[3])).doubleValue();
         lineWidthBase = lineWidth;
      }

      if (settings.has(strings[77])) {
         lineWidthBase = (float)((Double)settings.get(strings[98])).doubleValue();
      }

      // lineWidth is recomputed here whatever was read above, so earlier assignments to lineWidth
      // count only through lineWidthBase. For example, a line radius entry of 1.5 alone gives
      // lineWidthBase 1.5 and lineWidth 3.0; with no entries, the defaults give 1.0 and 2.0.
      lineWidth = 2.0F * lineWidthBase;
      // pointRadius seeds all four radii, then pointRadiusZ seeds Y and W, then Y and W are set
      // alone. Reversing these blocks would let a broader entry overwrite a narrower one.
      if (settings.has(strings[96])) {
         pointRadius = (float)((Double)settings.get(strings[0])).doubleValue();
         pointRadiusZ = pointRadius;
         pointRadiusY = pointRadius;
         pointRadiusW = pointRadius;
      }

      if (settings.has(strings[35])) {
         pointRadiusZ = (float)((Double)settings.get(strings[63])).doubleValue();
         pointRadiusY = pointRadiusZ;
         pointRadiusW = pointRadiusZ;
      }

      if (settings.has(strings[24])) {
         pointRadiusY = (float)((Double)settings.get(strings[72])).doubleValue();
      }

      if (settings.has(strings[52])) {
         pointRadiusW = (float)((Double)settings.get(strings[47])).doubleValue();
      }

      if (settings.has(strings[4])) {
         alphaTestFunction = (Integer)settings.get(strings[83]);
      }

      if (settings.has(strings[49])) {
         alphaTestValue = (float)((Double)settings.get(strings[100])).doubleValue();
      }

      // The axis colours are read without a has test and cast to RgbColor. A null result falls
      // back to pure red, green or blue.
      xAxisVector = (RgbColor)settings.get(strings[62]);
      yAxisVector = (RgbColor)settings.get(strings[69]);
      zAxisVector = (RgbColor)settings.get(strings[36]);
      if (xAxisVector == null) {
         xAxisVector = new RgbColor(Color.red);
      }

      if (yAxisVector == null) {
         yAxisVector = new RgbColor(Color.green);
      }

      if (zAxisVector == null) {
         zAxisVector = new RgbColor(Color.blue);
      }
   }

   /**
    * Builds the base attributes from the current static values, fills the attribute tables and
    * override colours under fixed keys from strings, then builds defaultAppearance. It reads
    * shininess, the alpha-test values and the axis vectors from static fields, so loadSettings
    * should be called first. Otherwise the defaults apply and the three axis overrides are stored
    * as null.
    */
   public AppearanceStyles() {
      this.baseLineAttributes = null;
      this.baseMaterial = null;
      this.baseColoring = null;
      this.baseRendering = null;
      this.baseTexture = null;
      this.settings = new Settings();
      this.transparencyAttributesByName = new HashMap();
      this.polygonAttributesByName = new HashMap();
      this.lineAttributesByName = new HashMap();
      this.pointAttributesByName = new HashMap();
      this.materialsByName = new HashMap();
      this.appearanceCache = new HashMap();
      // Base line attributes, width 1 with antialiasing, passed to AppearanceBuilder with every
      // build.
      this.baseLineAttributes = new LineAttributes(1.0F, 0, true);
      this.baseLineAttributes.setLineAntialiasingEnable(true);
      this.baseLineAttributes.setCapability(1);
      this.baseMaterial = new Material();
      this.baseMaterial.setCapability(0);
      this.baseMaterial.setCapability(1);
      this.baseMaterial.setLightingEnable(true);
      this.baseMaterial.setShininess(shininess);
      this.baseColoring = new ColoringAttributes();
      this.baseColoring.setShadeModel(1);
      this.baseRendering = new RenderingAttributes();
      this.baseRendering.setCapability(3);
      this.baseRendering.setCapability(11);
      this.baseRendering.setCapability(1);
      this.baseRendering.setCapability(13);
      this.baseRendering.setCapability(10);
      this.baseRendering.setAlphaTestFunction(alphaTestFunction);
      this.baseRendering.setAlphaTestValue(alphaTestValue);
      this.baseTexture = new TextureAttributes();
      this.baseTexture.setTextureMode(5);
      // Point attributes of size 20 without antialiasing, stored under one key.
      PointAttributes pointAttributes = new PointAttributes();
      pointAttributes.setPointSize(20.0F);
      pointAttributes.setPointAntialiasingEnable(false);
      cachePointAttributes(pointAttributes, strings[86]);
      // This writes into the shared static labelVectors, so each new instance rewrites the same
      // red entry.
      putLabelVector(redVector, strings[75]);
      LineAttributes lineAttr = new LineAttributes();
      lineAttr.setLineAntialiasingEnable(true);
      lineAttr.setLineWidth(2.0F);
      lineAttr.setLinePattern(2);
      cacheLineAttributes(lineAttr, strings[33]);
      // One object is cached under three keys, and each key still gets its own clone.
      LineAttributes mediumLineAttr = new LineAttributes();
      mediumLineAttr.setLineAntialiasingEnable(true);
      mediumLineAttr.setLineWidth(1.5F);
      cacheLineAttributes(mediumLineAttr, strings[1]);
      cacheLineAttributes(mediumLineAttr, strings[45]);
      cacheLineAttributes(mediumLineAttr, strings[82]);
      lineAttr = new LineAttributes();
      lineAttr.setLineAntialiasingEnable(true);
      lineAttr.setLineWidth(1.0F);
      lineAttr.setLinePattern(0);
      cacheLineAttributes(lineAttr, strings[13]);
      cacheLineAttributes(lineAttr, strings[16]);
      cacheLineAttributes(lineAttr, strings[22]);
      cacheLineAttributes(lineAttr, strings[60]);
      lineAttr = new LineAttributes();
      lineAttr.setLineAntialiasingEnable(true);
      lineAttr.setLineWidth(2.0F);
      lineAttr.setLinePattern(0);
      cacheLineAttributes(lineAttr, strings[48]);
      lineAttr = new LineAttributes();
      lineAttr.setLineAntialiasingEnable(true);
      lineAttr.setLineWidth(2.0F);
      lineAttr.setLinePattern(2);
      cacheLineAttributes(lineAttr, strings[67]);
      cacheLineAttributes(lineAttr, strings[14]);
      lineAttr = new LineAttributes();
      lineAttr.setLineAntialiasingEnable(true);
      lineAttr.setLineWidth(1.0F);
      lineAttr.setLinePattern(2);
      cacheLineAttributes(lineAttr, strings[59]);
      cacheLineAttributes(lineAttr, strings[6]);
      lineAttr = new LineAttributes();
      lineAttr.setLineAntialiasingEnable(true);
      lineAttr.setLineWidth(1.0F);
      cacheLineAttributes(lineAttr, strings[25]);
      cacheLineAttributes(lineAttr, strings[70]);
      cacheLineAttributes(lineAttr, strings[104]);
      cacheLineAttributes(lineAttr, strings[50]);
      lineAttr = new LineAttributes();
      lineAttr.setLineAntialiasingEnable(true);
      lineAttr.setLineWidth(3.0F);
      cacheLineAttributes(lineAttr, strings[27]);
      cacheLineAttributes(lineAttr, strings[79]);
      cacheLineAttributes(lineAttr, strings[40]);
      cacheLineAttributes(lineAttr, strings[12]);
      lineAttr = new LineAttributes();
      lineAttr.setLineAntialiasingEnable(true);
      lineAttr.setLineWidth(2.0F);
      cacheLineAttributes(lineAttr, strings[37]);
      lineAttr = new LineAttributes();
      lineAttr.setLineAntialiasingEnable(true);
      lineAttr.setLineWidth(6.0F);
      cacheLineAttributes(lineAttr, strings[71]);
      lineAttr = new LineAttributes();
      lineAttr.setLineAntialiasingEnable(true);
      lineAttr.setLineWidth(2.0F);
      cacheLineAttributes(lineAttr, strings[23]);
      cacheLineAttributes(lineAttr, strings[101]);
      // Polygon attributes with back-face normal flipping. Several of these keys also appear in
      // the transparency table and in overrideColors, so one label can draw settings from several
      // tables.
      PolygonAttributes flippedPolygonAttr = new PolygonAttributes();
      flippedPolygonAttr.setPolygonMode(2);
      flippedPolygonAttr.setCullFace(0);
      flippedPolygonAttr.setBackFaceNormalFlip(true);
      cachePolygonAttributes(flippedPolygonAttr, strings[61]);
      cachePolygonAttributes(flippedPolygonAttr, strings[68]);
      cachePolygonAttributes(flippedPolygonAttr, strings[64]);
      cachePolygonAttributes(flippedPolygonAttr, strings[17]);
      cachePolygonAttributes(flippedPolygonAttr, strings[54]);
      cachePolygonAttributes(flippedPolygonAttr, strings[32]);
      cachePolygonAttributes(flippedPolygonAttr, strings[56]);
      cachePolygonAttributes(flippedPolygonAttr, strings[90]);
      PolygonAttributes polygonAttr = new PolygonAttributes();
      polygonAttr.setPolygonMode(2);
      polygonAttr.setCullFace(1);
      cachePolygonAttributes(polygonAttr, strings[95]);
      cachePolygonAttributes(polygonAttr, strings[91]);
      cachePolygonAttributes(polygonAttr, strings[41]);
      polygonAttr = new PolygonAttributes();
      polygonAttr.setPolygonMode(1);
      polygonAttr.setCullFace(0);
      cachePolygonAttributes(polygonAttr, strings[53]);
      // Transparency entries at 0.1, 0.3, 0.7 and 1.0. In Java 3D, 0 is opaque and 1 is fully
      // transparent, so the last group is the most transparent.
      TransparencyAttributes singleTransparencyAttr = new TransparencyAttributes();
      singleTransparencyAttr.setTransparencyMode(0);
      singleTransparencyAttr.setTransparency(0.1F);
      cacheTransparencyAttributes(singleTransparencyAttr, strings[10]);
      TransparencyAttributes transparencyAttr = new TransparencyAttributes();
      transparencyAttr.setTransparencyMode(0);
      transparencyAttr.setTransparency(0.3F);
      cacheTransparencyAttributes(transparencyAttr, strings[38]);
      cacheTransparencyAttributes(transparencyAttr, strings[92]);
      cacheTransparencyAttributes(transparencyAttr, strings[28]);
      cacheTransparencyAttributes(transparencyAttr, strings[55]);
      cacheTransparencyAttributes(transparencyAttr, strings[43]);
      cacheTransparencyAttributes(transparencyAttr, strings[9]);
      cacheTransparencyAttributes(transparencyAttr, strings[103]);
      cacheTransparencyAttributes(transparencyAttr, strings[76]);
      cacheTransparencyAttributes(transparencyAttr, strings[17]);
      cacheTransparencyAttributes(transparencyAttr, strings[54]);
      cacheTransparencyAttributes(transparencyAttr, strings[32]);
      cacheTransparencyAttributes(transparencyAttr, strings[87]);
      cacheTransparencyAttributes(transparencyAttr, strings[29]);
      cacheTransparencyAttributes(transparencyAttr, strings[81]);
      cacheTransparencyAttributes(transparencyAttr, strings[39]);
      cacheTransparencyAttributes(transparencyAttr, strings[20]);
      cacheTransparencyAttributes(transparencyAttr, strings[30]);
      cacheTransparencyAttributes(transparencyAttr, strings[7]);
      cacheTransparencyAttributes(transparencyAttr, strings[19]);
      cacheTransparencyAttributes(transparencyAttr, strings[8]);
      cacheTransparencyAttributes(transparencyAttr, strings[80]);
      cacheTransparencyAttributes(transparencyAttr, strings[99]);
      singleTransparencyAttr = new TransparencyAttributes();
      singleTransparencyAttr.setTransparencyMode(0);
      singleTransparencyAttr.setTransparency(0.7F);
      cacheTransparencyAttributes(singleTransparencyAttr, strings[97]);
      singleTransparencyAttr = new TransparencyAttributes();
      singleTransparencyAttr.setTransparencyMode(0);
      singleTransparencyAttr.setTransparency(1.0F);
      cacheTransparencyAttributes(singleTransparencyAttr, strings[58]);
      cacheTransparencyAttributes(singleTransparencyAttr, strings[68]);
      cacheTransparencyAttributes(singleTransparencyAttr, strings[88]);
      cacheTransparencyAttributes(singleTransparencyAttr, strings[51]);
      // Override colours take precedence in resolveOverrideVector over both the role and the
      // caller's colour. They go into the static table, so every instance rewrites the same
      // entries.
      putOverrideColor(whiteVector, strings[10]);
      putOverrideColor(whiteVector, strings[57]);
      putOverrideColor(whiteVector, strings[89]);
      // These copy the current static axis vectors, which are null if loadSettings has not run
      // yet.
      putOverrideColor(xAxisVector, strings[84]);
      putOverrideColor(yAxisVector, strings[85]);
      putOverrideColor(zAxisVector, strings[34]);
      putOverrideColor(redVector, strings[11]);
      putOverrideColor(blueVector, strings[31]);
      putOverrideColor(greenVector, strings[18]);
      putOverrideColor(redVector, strings[65]);
      putOverrideColor(yellowVector, strings[74]);
      putOverrideColor(yellowVector, strings[2]);
      putOverrideColor(yellowVector, strings[68]);
      putOverrideColor(greenVector, strings[17]);
      putOverrideColor(greenVector, strings[54]);
      putOverrideColor(redVector, strings[32]);
      putOverrideColor(whiteVector, strings[78]);
      putOverrideColor(redVector, strings[73]);
      // This must stay last, because buildKey and buildAppearance read the tables filled above.
      this.defaultAppearance = this.buildAppearance(this.buildKey(ColorRole.UNSELECTED, strings[46], "", "", yellowColor, (Filter2)null, false));
   }

   /**
    * Returns the override vector for label when one is stored and non-null. Otherwise the role
    * decides through getOrdinalMap. SELECTED_VERTEX maps to case 3 and returns
    * selectedVertexVector. Every other role, or a role left at 0 in the map, uses the caller's
    * colour scaled to 0..1, or fallbackVector when the colour is null. For example, HOVERED with
    * no override and colour (0, 0, 255) gives (0, 0, 1).
    */
   public static RgbColor resolveOverrideVector(ColorRole colorType, String label, Color color) {
      Object resolved = null;
      if (overrideColors.containsKey(label)) {
         resolved = (RgbColor)overrideColors.get(label);
      }

      if (resolved != null) {
         return (RgbColor)resolved;
      } else {
         switch(getOrdinalMap()[colorType.ordinal()]) {
         case 3:
            return selectedVertexVector;
         default:
            if (color == null) {
               return fallbackVector;
            } else {
               return new RgbColor((float)color.getRed() / 255.0F, (float)color.getGreen() / 255.0F, (float)color.getBlue() / 255.0F);
            }
         }
      }
   }

   /**
    * Delegates key construction to AppearanceBuilder, passing every attribute table. The resulting
    * string is the cache key in getAppearance, so requests that produce equal strings share one
    * Appearance.
    */
   private String buildKey(ColorRole colorType, String label, String pickingFilter, String objectId, Color color, Filter2 filterProps, boolean facet) {
      return AppearanceBuilder.buildKey(colorType, label, pickingFilter, objectId, color, filterProps, facet, this.transparencyAttributesByName, this.polygonAttributesByName, this.lineAttributesByName, this.pointAttributesByName, this.materialsByName);
   }

   /**
    * Passes the current static line sizes and shininess. An appearance built after loadSettings
    * changes them can therefore differ from one already cached under the same key.
    */
   private Appearance buildAppearance(String appearanceKey) {
      return AppearanceBuilder.buildAppearance(appearanceKey, this.transparencyAttributesByName, this.polygonAttributesByName, this.lineAttributesByName, this.pointAttributesByName, this.materialsByName, this.baseLineAttributes, this.baseRendering, lineRadius, lineWidthBase, lineWidth, shininess);
   }

   /**
    * Builds a lit material whose diffuse colour comes from 0..255 components, with black ambient
    * and mid-grey specular colours; the result is not cached. For example, (255, 0, 0) gives
    * diffuse (1, 0, 0).
    */
   public static Material createMaterial(int red, int green, int blue, float shininess) {
      RgbColor diffuseColor = new RgbColor((float)red / 255.0F, (float)green / 255.0F, (float)blue / 255.0F);
      Material material = new Material();
      material.setCapability(0);
      material.setCapability(1);
      material.setLightingEnable(true);
      material.setShininess(shininess);
      material.setDiffuseColor(diffuseColor);
      material.setAmbientColor(new RgbColor(0.0F, 0.0F, 0.0F));
      material.setSpecularColor(new RgbColor(0.5F, 0.5F, 0.5F));
      return material;
   }

   /**
    * Returns the cached appearance for the key, or builds and stores one. Callers therefore
    * receive a shared instance and must clone it before editing it. A debug line is logged only on
    * insertion, each time the cache size reaches a multiple of 10.
    */
   public Appearance getAppearance(ColorRole colorType, String label, String pickingFilter, String objectId, Color color, Filter2 filterProps, boolean facet) {
      String appearanceKey = this.buildKey(colorType, label, pickingFilter, objectId, color, filterProps, facet);
      Appearance cached = (Appearance)this.appearanceCache.get(appearanceKey);
      if (cached == null) {
         cached = this.buildAppearance(appearanceKey);
         this.appearanceCache.put(appearanceKey, cached);
         if (this.appearanceCache.size() % 10 == 0) {
            Log.logger.debug(strings[66] + this.appearanceCache.size());
         }
      }

      return cached;
   }

   /**
    * Picks the role, with selected taking precedence over hovered, then fetches the shared
    * appearance. Per-call changes are made on deep clones, so the cached instance stays unchanged.
    * Transparency is overridden only when the element is neither selected nor hovered,
    * transparency is not -1, and pickingFilter differs from strings[5]; a null pickingFilter
    * passes that test. In wireframe mode, read from the AppContext3 singleton, the appearance is
    * cloned again, so an unselected translucent element in wireframe costs two clones.
    */
   public Appearance getStyledAppearance(String label, boolean selected, boolean hovered, float transparency, String pickingFilter, String objectId, Color color, Filter2 filterProps, boolean facet) {
      ColorRole colorType = ColorRole.UNSELECTED;
      if (selected) {
         colorType = ColorRole.SELECTED;
      } else if (hovered) {
         colorType = ColorRole.HOVERED;
      }

      Appearance appearance = this.getAppearance(colorType, label, pickingFilter, null, color, filterProps, facet);
      if (!strings[5].equals(pickingFilter) && !selected && !hovered && transparency != -1.0F) {
         Appearance original = appearance;
         appearance = (Appearance)original.cloneNodeComponent(true);
         TransparencyAttributes transparencyAttr = new TransparencyAttributes();
         transparencyAttr.setTransparencyMode(0);
         transparencyAttr.setTransparency(transparency);
         appearance.setTransparencyAttributes(transparencyAttr);
      }

      if (AppContext3.getInstance() != null && AppContext3.getInstance().isWireframeMode()) {
         Appearance clonedAppearance = appearance;
         appearance = (Appearance)clonedAppearance.cloneNodeComponent(true);
         PolygonAttributes polygonAttr = new PolygonAttributes();
         polygonAttr.setPolygonMode(1);
         appearance.setPolygonAttributes(polygonAttr);
      }

      return appearance;
   }

   /**
    * Builds the ordinal table on first use and reuses it afterwards. Two threads may both see null
    * and build equal arrays; the later write wins with the same content. A NoSuchFieldError while
    * reading a ColorRole constant leaves that slot at 0, which resolveOverrideVector handles as
    * its default case.
    */
   static int[] getOrdinalMap() {
      int[] ordinals;
      try {
         ordinals = colorStateOrdinals;
      } catch (NoSuchFieldError e) {
         throw asError(e);
      }

      if (ordinals != null) {
         return ordinals;
      } else {
         int[] ordinalsCopy = new int[ColorRole.values().length];

         try {
            ordinalsCopy[ColorRole.HOVERED.ordinal()] = 4;
         } catch (NoSuchFieldError e) {
         }

         try {
            ordinalsCopy[ColorRole.SELECTED.ordinal()] = 2;
         } catch (NoSuchFieldError e) {
         }

         try {
            ordinalsCopy[ColorRole.SELECTED_VERTEX.ordinal()] = 3;
         } catch (NoSuchFieldError e) {
         }

         try {
            ordinalsCopy[ColorRole.UNSELECTED.ordinal()] = 1;
         } catch (NoSuchFieldError e) {
         }

         colorStateOrdinals = ordinalsCopy;
         return ordinalsCopy;
      }
   }

   /**
    * Returns the given error unchanged for the caller to throw.
    */
   private static NoSuchFieldError asError(NoSuchFieldError e) {
      return e;
   }

   static {
      // Decodes the string table: each part is prefixed by its length and XOR-masked.
      String[] decoded = new String[105];
      // count is the next free slot in decoded. Both blobs append to the same array, so its 105
      // slots must hold every part of the two.
      int count = 0;
      String blob = "}2wDAiar!b\017Ptir6)SA\u007fii1\004l#sI\007l'iEIug\024}2wDAiar!b\017Lrny\025nETs\034}2wDAiar!b\017Awpt#SDSoFi,dUItn\007l+dJIug\f\u007f-iRTiu\u007f6nNN\004\u007f.nQ\004t7kM\006o*fEOl\005{.fRS\005y0uNR\004}:nR\004{0nE\nl0hKExtu-i\024}2wDAiar!b\017Lrny\025nETs\004y&`D\bz#dDgtox\005j#kHD\by,qDLtpy\004o.fC\025}2wDAiar!b\017Lrny\020fEIns\007s7sMIue\bl-kXLrny\030}2wDAiar!b\017Ptir6)SA\u007fii1^\007\u007f-iUOnr\025}2wDAiar!b\017Lrny\020fEIns\to'kDCois,\004}0b@\006o2oDR~\005p#~DR\004u,aN\tz#dDeirs0\nx#tIE\u007fLu,b\005}:nRz\030}2wDAiar!b\017Ptir6)SA\u007fii1]\025}2wDAiar!b\017ZZxu1DNLtr\007q'fRUie\004f-iD\004\u007f-iD\b~-rODzre\004m7fE\036}2wDAiar!b\017S~ly!sDDMen6bYctls0\tz-hUPiir6\024}2wDAiar!b\017Ssir+iDSh\005n-rUE\007x'a@Uwt\030}2wDAiar!b\017Ptir6)SA\u007fii1P\004p+iD\031}2wDAiar!b\017Awpt#SDSoV}.rD\005t#sBH\bl+dJoule\030}2wDAiar!b\017Ptir6)SA\u007fii1P\tk+uDFiaq'\tz#dDvzlu&\004n-hL\006j-kTM~\005p#eDL\006t+cEEu\006t'kQEi\004k+uD\007o7uGAxe\025}2wDAiar!b\017XZxu1DNLtr\030}2wDAiar!b\017Ptir6)SA\u007fii1]\004q'tI\b\u007f-iGLrch";
      int blobLength = blob.length();
      // Length of the first part. Every later length is read from the character that follows the
      // part before it.
      char partLength = '\u0017';
      // Starts at -1 because each pass increments position before slicing. The same increment
      // steps past the length character read at the end of the previous pass.
      int position = -1;
      // The key differs per blob and is combined with the per-position mask below.
      int key = 13;
      boolean lastBlob = false;

      while(true) {
         position++;
         char[] chars = blob.substring(position, position + partLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // Each character is XORed with key ^ mask, where the mask cycles through seven values
            // by position within the part. Equal characters at different positions therefore map
            // to different results.
            switch(index % 7) {
            case 0:
               mask = 17;
               break;
            case 1:
               mask = 79;
               break;
            case 2:
               mask = 10;
               break;
            case 3:
               mask = 44;
               break;
            case 4:
               mask = 45;
               break;
            case 5:
               mask = 22;
               break;
            default:
               mask = 13;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while(index < chars.length);

         // Interned, so equal entries share one String instance.
         decoded[count++] = new String(chars).intern();
         position += partLength;
         // While characters remain, the one at position gives the next part's length and the loop
         // continues.
         if (position < blobLength) {
            partLength = blob.charAt(position);
            continue;
         }

         // Once the second blob is consumed, the table is complete, and lastBlob stops a third
         // pass.
         if (lastBlob) {
            break;
         }

         // Switches to the second blob with its own first length and key, then restarts the loop
         // from position -1.
         blob = "N+v_Yu<o8;^]dte:;\016x'ji;l\035]wle?i\\Rdysd;\005g+rYY\005p2zSY\025a.kX]u}n=~\023EFdi-XRPhn\007s;xIUhr\006c+iNSu\030a.kX]u}n=~\023Lhun*5O]cuu-B\005a2~OH\007w?iSUi{\006m?iVYu\006b+y_Pb\030a.kX]u}n=~\023Pnre\trYHo^a-~\nb?xV[usu0\u007f\th7|UPn{h*\006b+}[Yu\bc'wTRcyr\005t,z^Y\034a.kX]u}n=~\023]klh?OXOsZu0xIUhr\005a&rNd\005a&rNe\005p1rSH\003b1c\ti0mTOn~l;\004t;cI\005s1wTX\bt,r\\R`pe\006r;|TSi\036a.kX]u}n=~\023Obpe=oXXQyr*~E\u007fhpo,\024a.kX]u}n=~\023Ooun7uXOt\004f?xX\027a.kX]u}n=~\023Lhun*5O]cuu-\005g6tNH\030a.kX]u}n=~\023Pnre\trYHo^a-~\004t+yX\031a.kX]u}n=~\023]klh?OXOsJa2nX\013p1wD[hrE:|X\tS?uNobni8\007o(~OPfe\007p,t[Uky";
         blobLength = blob.length();
         partLength = '&';
         position = -1;
         key = 17;
         lastBlob = true;
      }

      // Everything after this may use strings, including fontAttributes; the preset colours come
      // from ColorPreset.
      strings = decoded;
      whiteColor = ColorPreset.COLOR_WHITE.getColor();
      whiteVector = ColorPreset.COLOR_WHITE.getVector();
      redColor = ColorPreset.COLOR_RED.getColor();
      redVector = ColorPreset.COLOR_RED.getVector();
      greenColor = ColorPreset.COLOR_GREEN.getColor();
      greenVector = ColorPreset.COLOR_GREEN.getVector();
      blueColor = ColorPreset.COLOR_BLUE.getColor();
      blueVector = ColorPreset.COLOR_BLUE.getVector();
      yellowColor = ColorPreset.COLOR_YELLOW.getColor();
      yellowVector = ColorPreset.COLOR_YELLOW.getVector();
      lightGrayColor = ColorPreset.COLOR_LIGHT_GRAY.getColor();
      lightGrayVector = ColorPreset.COLOR_LIGHT_GRAY.getVector();
      darkGrayColor = ColorPreset.COLOR_DARK_GRAY.getColor();
      darkGrayVector = ColorPreset.COLOR_DARK_GRAY.getVector();
      blackColor = ColorPreset.COLOR_BLACK.getColor();
      blackVector = ColorPreset.COLOR_BLACK.getVector();
      fontAttributes = new Hashtable<>();
      fontAttributes.put(TextAttribute.FAMILY, strings[102]);
      fontAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);
      fontAttributes.put(TextAttribute.SIZE, new Float(15.0F));
      composite50 = AlphaComposite.getInstance(3, 0.5F);
      composite20 = AlphaComposite.getInstance(3, 0.2F);
      composite10 = AlphaComposite.getInstance(3, 0.1F);
      // Defaults that loadSettings may later replace. The label, custom and override tables start
      // empty and are filled by constructors and the put methods.
      selectedVertexColor = whiteColor;
      selectedVertexVector = whiteVector;
      fallbackVector = blueVector;
      pointRadius = 1.0F;
      pointRadiusY = 1.0F;
      pointRadiusZ = 1.0F;
      pointRadiusW = 1.0F;
      lineRadius = 1.0F;
      lineWidthBase = 1.0F;
      lineWidth = 1.0F;
      // The alpha-test defaults are copied into baseRendering by each constructor unless
      // loadSettings changes them first.
      alphaTestFunction = 2;
      alphaTestValue = 1.0F;
      shininess = 64.0F;
      scaleFactor = 1.0F;
      hoverWidth = 2.0F;
      outlineWidth = 5.0F;
      labelVectors = new HashMap<>();
      customVectors = new HashMap<>();
      overrideColors = new HashMap<>();
   }
}
