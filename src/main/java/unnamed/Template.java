/*
 * Represents an image template placed over a client editing area. A source frame of two corner
 * points and two vectors defines a similarity transform, plus its inverse, between template and
 * client coordinates. A separate map frame collects target corners that applyTargetCorners later
 * copies into the source frame. Instances are read from and written to DOM elements using tag
 * names that the static initializer takes from a string table. That initializer runs before any
 * constructor, and it also sets the static anchor array that all instances share and that gates
 * corner parsing and separator handling. The image file resolves against a DocumentModel according
 * to the template's state.
 */
package unnamed;

import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Point2;
import geometry.Point3;
import geometry.Point32;
import geometry.Point33;
import geometry.Rotation;
import geometry.Vector4;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.Dimension;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Template {

  /**
   * XML tag names are blank finals; the static initializer at the end of the class assigns each
   * one from an entry of strings.
   */
  private static final String nameKey;
  private static final String offsetKey;
  private static final String descriptionKey;
  public static final String fileKey;
  private static final String sourceOriginKey;
  private static final String sourceCornerKey;
  private static final String dpiKey;
  private static final String recommendedSizeKey;
  private static final String targetCornerKey;
  private static final String originKey;
  private static final String pageKey;
  private static final String widthKey;
  private static final String textKey;
  public static final String defaultDescription;
  /**
   * Returned as both the default width and the default height, and equal to defaultPixelSize
   * divided by the 10.0 divisor in applyPixelSize (512 / 10 = 51.2).
   */
  public static final float defaultSizeMm = 51.2F;
  public static final String ignoredKey;
  private static final String reservedKey32;
  private static final String reservedKey37;
  public static final String stateKey;
  public static final String reservedKey36;

  /**
   * Default pixel size.
   */
  public static final int defaultPixelSize = 512;

  /**
   * The constructor builds the initial size range from these two values, X first, and takes dpi
   * from that range's start.
   */
  private static final double defaultSizeY = 5.0;
  private static final double defaultSizeX = 0.00;

  /**
   * Starts true for a template built in code; readXml sets it to whatever loadCorners reports.
   */
  private boolean visible = true;
  private boolean transformLoaded = true;
  private String name = null;
  private String description = null;
  private String layerName = "";

  /**
   * Composite transform to map the template image to the client coordinates
   * in the client editing area.
   */
  @MarkerTag
  private Matrix3 transform = null;

  /**
   * Composite transform to map the client coordinates in the client editing
   * area to the template image.
   */
  @MarkerTag
  private Matrix3 inverseTransform = null;

  /**
   * May be relative; getAbsoluteFile resolves a relative result against the document root
   * directory.
   */
  @MarkerTag
  private Path file = null;

  /**
   * When non-null, writeXml skips all corner and offset output and writes only this text, besides
   * the header tags.
   */
  @MarkerTag
  private String text = null;

  @Deprecated
  @MarkerTag
  private Rotation rotation = null;

  /**
   * Only copied, compared and hashed; getScaleFactor derives its value from transform rather than
   * from this field.
   */
  @Deprecated
  private double scaleFactor = 1.00;

  /**
   * Only its integer parts are written by writeXml; nothing in the class changes it after
   * construction or copy.
   */
  @Deprecated
  private Point3 offset = new Point3(0, 0);

  /**
   * Base frame for template coordinates.
   */
  @ShapeMarker
  private Frame2 sourceFrame = new Frame2();

  /**
   * Holds pending target corners set through the setMap* methods; the transform ignores them until
   * applyTargetCorners moves them into sourceFrame.
   */
  @ShapeMarker
  private Frame2 mapFrame = new Frame2();

  /**
   * Can end up NaN after readXml when the dpi tag is missing and size is null; writeXml then omits
   * it.
   */
  private double dpi;
  private DoubleRange size;

  /**
   * Indicates whether the image parameters were successfully read; e.g. {@link #size}.
   */
  private boolean sizeDefined = false;

  /**
   * Read by readXml and copied, but writeXml does not write it.
   */
  private int pageNumber = 0;

  /**
   * Selects how resolveFile finds the image; a new template starts INCOMPLETE, so its file path is
   * used unresolved.
   */
  @ShapeMarker
  private TemplateState state = TemplateState.INCOMPLETE;



  public void setState(TemplateState state) {
    this.state = state;
  }

  public TemplateState getState() {
    return state;
  }

  public void setVisible(boolean isVisible) {
    visible = isVisible;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setText(String text) {
    this.text = text;
  }

  public boolean isTransformLoaded() {
		return transformLoaded;
	}

  /**
   * True when the last readXml failed to load all four corners or the template is still
   * INCOMPLETE; writeXml uses it to decide whether to write the file block without a file.
   */
  public boolean needsLoading() {
    return !isTransformLoaded() || (getState() == TemplateState.INCOMPLETE);
  }

  public boolean isRaw() {
    return (getState() == TemplateState.RAW);
  }

  public boolean isPublished() {
    return (getState() == TemplateState.PUBLISHED);
  }

  /**
   * Takes the length of the transform's first column, the same value as getTransformScale.
   */
  public double getScaleFactor() {
    return scaleOf(transform);
  }

  public double getDefaultWidth() {
    return defaultSizeMm;
  }

  public double getDefaultHeight() {
    return defaultSizeMm;
  }

  /**
   * These source getters return the frame's own point objects; changing their fields does not
   * touch transform until updateTransform(true) runs.
   */
  public Point33 getSourceOriginPoint() {
    return sourceFrame.origin;
  }

  public Point3 getSourceXVector() {
    return sourceFrame.xVector;
  }

  public Point33 getSourceOppositePoint() {
    return sourceFrame.oppositePoint;
  }

  public Point3 getSourceYVector() {
    return sourceFrame.yVector;
  }

  public Point33 getMapOrigin() {
    return mapFrame.origin;
  }

  public Point33 getMapOppositePoint() {
    return mapFrame.oppositePoint;
  }

  public Point3 getMapXVector() {
    return mapFrame.xVector;
  }

  public Point3 getMapYVector() {
    return mapFrame.yVector;
  }

  /**
   * The map setters only change mapFrame; the transform follows only after applyTargetCorners.
   */
  public void setMapOrigin(Point33 p) {
    mapFrame.setOrigin(p);
  }

  public void setMapOppositePoint(Point33 p) {
    mapFrame.setOppositePoint(p);
  }

  public void setMapXVector(Point3 v) {
    mapFrame.setXVector(v);
  }

  public void setMapYVector(Point3 v) {
    mapFrame.setYVector(v);
  }

  public boolean hasFile() {
    return (file != null);
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getText() {
    return text;
  }

  /**
   * With no document, updateSizeFromFile returns false at once, so the source frame and transform
   * keep their current values; readXml relies on this form.
   */
  public void setFile(Path path) {
    setFile(path, null);
  }

  public void setFile(Path path, DocumentModel doc) {
    file = path;
    updateSizeFromFile(doc);
  }

  public Path getFile() {
    return file;
  }

  /**
   * Order matters: size and dpi are set first because applyPixelSize places dpi into the corner
   * points, and applyDefaultSize then builds a 512 x 512 frame and computes the first transform.
   */
  public Template() {
    name = "";
    description = defaultDescription;
    rotation = new Rotation(1.00f, 0.00f);
    pageNumber = 0;
    sizeDefined = false;
    size = new DoubleRange(defaultSizeX, defaultSizeY);
    dpi = size.getStart();
    applyDefaultSize();
    // The anchor is non-null once the static initializer has run, unless something has set it to
    // null; when non-null it is replaced here with a fresh five-element array.
    if (AnchorStore.getAnchor() != null)
      setAnchor(new int[5]);
  }

  private boolean applyDefaultSize() {
    return applyPixelSize(defaultPixelSize, defaultPixelSize);
  }

  /**
   * Returns false and changes nothing when doc is null or the file resolves to null; if the image
   * size cannot be read it falls back to 512 x 512; otherwise it lays out the frame from the
   * image's pixel size. sizeDefined is not touched.
   */
  public boolean updateSizeFromFile(@MarkerTag DocumentModel doc) {
    if (doc == null)
      return false;

    Path path = resolveFile(doc);
    if (Checks.isNull(path))
      return false;

    Dimension dim = ImageUtil.readDimension(path.toFile());
    if (dim == null)
      return applyDefaultSize();

    return applyPixelSize(dim.width, dim.height);
  }

  /**
   * For 512 x 512: x1 = y1 = 51.2, the origin gets (0, dpi, 0), the opposite point gets (-51.2,
   * dpi, -51.2), xVector is (0, 0) and yVector is (511, 511), and the transform is then forced to
   * recompute. A zero or negative dimension logs an error and leaves the frame unchanged.
   */
  private boolean applyPixelSize(int width, int height) {
    if ((width > 0) && (height > 0)) {
      float divisor = 10.0F;
      float x1 = (width / divisor);
      float y1 = (height / divisor);
      sourceFrame.xVector = new Point3(0, 0);
      sourceFrame.origin = new Point33(0, (float) dpi, 0);
      sourceFrame.yVector = new Point3(width - 1.0F, height - 1.0F);
      sourceFrame.oppositePoint = new Point33(-x1, (float) dpi, -y1);
			updateTransform(true);
			return true;
    }
		else {
			Log.logger.error(String.format(strings[23], width, height));
			return false;
		}
  }

  /**
   * Field initializers run first, then copyFrom; transform, inverseTransform and layerName keep
   * the values they had before copyFrom ran.
   */
  public Template(Template other) {
    copyFrom(other);
  }

  /**
   * The no-argument constructor has already computed a default 512 x 512 transform; copyFrom does
   * not replace it, so it stays until updateTransform is called.
   */
  public static Template copyOf(Template other) {
    Template template = new Template();
    template.copyFrom(other);
    return template;
  }

  /**
   * Frames, rotation, offset and size are rebuilt through copy constructors so later edits of one
   * template's frames do not reach the other; strings and the path are assigned directly.
   */
  public void copyFrom(Template other) {
    name = other.name;
    description = other.description;
    file = other.file;
    text = other.text;
    rotation = new Rotation(other.rotation);
		offset = new Point3(other.offset);
    sourceFrame = new Frame2(other.sourceFrame);
    mapFrame = new Frame2(other.mapFrame);
    size = new DoubleRange(other.size);
    visible = other.visible;
    transformLoaded = other.transformLoaded;
    scaleFactor = other.scaleFactor;
    dpi = other.dpi;
    pageNumber = other.pageNumber;
    sizeDefined = other.sizeDefined;
    state = other.state;
  }

  public boolean isSizeDefined() {
    return sizeDefined;
  }

  public DoubleRange getSize() {
    return size;
  }

  public int getPageNumber() {
    return pageNumber;
  }

  /**
   * Splits a coordinate string into fields: on tabs when the text contains a tab, otherwise on
   * single spaces. When anchor is null, the first pass replaces every match of strings[44] with a
   * space before it checks for strings[27].
   */
  private String[] splitValues(String text) {
    text = text.trim();
    int[] anchor = getAnchor();
    text = text.replaceAll("", "");
    boolean checkSeparator = (anchor != null);
    while (true) {
      if (checkSeparator) {
        if (!text.contains(strings[27])) {
          if (text.contains("\t")) {
            String[] values = text.split("\t");
            if (anchor != null)
              return values;
          }
          return text.split(" ");
        }
        checkSeparator = false;
        continue;
      }
      text = text.replaceAll(strings[44], " ");
      checkSeparator = true;
    }
  }

  /**
   * Reads the scalar tags first, so a missing state tag yields PUBLISHED through enumOrDefault,
   * and the file is set without a document, so the frame size is not recalculated from the image.
   */
  public void readXml(Element element) {
    name = XmlUtil.getTagValue(element, nameKey);
    description = XmlUtil.getTagValue(element, descriptionKey);
		pageNumber = XmlUtil.getTagInt(element, pageKey);
    String filePath = XmlUtil.getTagValue(element, fileKey);
    String stateStr = XmlUtil.getTagValue(element, stateKey);
		state = Checks.enumOrDefault(TemplateState.class, stateStr, TemplateState.PUBLISHED);
    if (!Checks.isEmpty(filePath))
      setFile(Paths.get(filePath));
		// getElementsByTagName searches every descendant, and item(0) returns null when no such
		// element exists, so the layer name stays unchanged without a file element.
		Element fileElement = (Element)element.getElementsByTagName(fileKey).item(0);
		if ((fileElement != null)
				  && fileElement.hasAttribute(strings[3])
					&& fileElement.getAttribute(strings[31]).equals(strings[40])
					&& fileElement.hasAttribute(strings[46])
		) {
			setLayerName(fileElement.getAttribute(strings[13]));
		}
    // The transform is recomputed only when all four corners parsed; otherwise it keeps the values
    // computed before, such as the default from the constructor.
    transformLoaded = false;
    transformLoaded = loadCorners(element);
		if (transformLoaded)
			refreshTransform();
    // Each dimension tries its primary tag and then an alternate one. If either is still NaN, size
    // keeps its previous value and sizeDefined stays false; for example, a width of 210 with no
    // height tag gives that result.
    double width = XmlUtil.getDoubleTag(element, widthKey, Double.NaN);
    if (Double.isNaN(width))
      width = XmlUtil.getDoubleTag(element, strings[0], Double.NaN);
    double height = XmlUtil.getDoubleTag(element, recommendedSizeKey, Double.NaN);
    if (Double.isNaN(height))
      height = XmlUtil.getDoubleTag(element, strings[24], Double.NaN);
    sizeDefined = false;
    if (Double.isFinite(width) && Double.isFinite(height)) {
      size = new DoubleRange(width, height);
      sizeDefined = true;
    }
    // Without a dpi tag, dpi falls back to the start of whatever size is now held, read or
    // previous.
    dpi = XmlUtil.getDoubleTag(element, dpiKey, Double.NaN);
    if (Double.isNaN(dpi) && (size != null))
      dpi = size.getStart();
    String desc = XmlUtil.getTagValue(element, textKey);
    if (desc != null)
      setText(desc);
  }

  public double getDpi() {
    return dpi;
  }

  public void refreshTransform() {
    updateTransform(true);
  }

	/**
	 * Reads the origin, the X vector, the opposite point and the Y vector in that order, assigning
	 * each as soon as it parses. A failure therefore leaves the earlier parts replaced and the
	 * later parts as they were, and logs the template name with a suffix chosen by the failing
	 * stage. Each step after the origin also requires anchor to be non-null.
	 */
	private boolean loadCorners(Element element) {
		int[] anchor = getAnchor();
		Point33 pt = parsePoint(XmlUtil.getTagValue(element, originKey));
		if (pt != null) {
			sourceFrame.origin = pt;
			if (anchor != null) {
				Point3 pt2 = parseVector(XmlUtil.getTagValue(element, sourceOriginKey));
				if (pt2 != null) {
					sourceFrame.xVector = pt2;
					if (anchor != null) {
						pt = parsePoint(XmlUtil.getTagValue(element, sourceCornerKey));
						if (pt != null) {
							sourceFrame.oppositePoint = pt;
							if (anchor != null) {
								pt2 = parseVector(XmlUtil.getTagValue(element, targetCornerKey));
								if (pt2 != null) {
									sourceFrame.yVector = pt2;
									if (anchor != null)
										return true;
								}
								Logger logger = Log.logger;
								logger.error(new StringBuilder(strings[11]).append(name).append(strings[16]).toString());
								return false;
							}
						}
					}
					Logger logger = Log.logger;
					logger.error(new StringBuilder(strings[11]).append(name).append(strings[21]).toString());
					return false;
				}
			}
			Logger logger = Log.logger;
			logger.error(new StringBuilder(strings[11]).append(name).append(strings[45]).toString());
			return false;
		}
		Logger logger = Log.logger;
		logger.error(new StringBuilder(strings[38]).append(name).append(strings[1]).toString());
		return false;
  }

  /**
   * Two fields give x and y and a third, if present, gives z; the point is then passed through
   * CoordinateConverter.normalize. A non-numeric field makes Float.parseFloat throw
   * NumberFormatException, which propagates out of readXml.
   */
  private Point33 parsePoint(String value) {
		String[] values = (value != null) ? splitValues(value) : null;
		if (!Checks.isEmpty(values)) {
			Point33 rtnValue = new Point33();
			rtnValue.x = Float.parseFloat(values[0].trim());
			rtnValue.y = Float.parseFloat(values[1].trim());
			if (values.length > 2)
			  rtnValue.z = Float.parseFloat(values[2].trim());
			return CoordinateConverter.normalize(rtnValue);
		}
		else
			return null;
  }

  /**
   * Needs at least two fields, ignores any extra ones, and is not normalized, unlike parsePoint.
   */
  private Point3 parseVector(String value) {
		String[] values = (value != null) ? splitValues(value) : null;
		if ((values != null) && (values.length > 1)) {
			Point3 rtnValue = new Point3();
			rtnValue.x = Float.parseFloat(values[0].trim());
			rtnValue.y = Float.parseFloat(values[1].trim());
			return rtnValue;
		}
		else
			return null;
  }

  /**
   * Writes nothing from the header block unless a file is set or needsLoading is true. The state
   * is written only when it differs from PUBLISHED, and dpi and the size bounds only when they are
   * finite.
   */
  public void writeXml(Document doc, Element parent, int templateIndex) {
    if ((file != null) || needsLoading()) {
      NumberParser.writeValue(doc, parent, strings[4], String.valueOf(templateIndex));
      if (!Checks.isEmpty(name))
        NumberParser.writeValue(doc, parent, strings[48], name);
      NumberParser.writeValue(doc, parent, strings[26], strings[42]);
      NumberParser.writeValue(doc, parent, strings[49], getFile());
      if (state != TemplateState.PUBLISHED)
        NumberParser.writeValue(doc, parent, strings[39], state.name());
      if (Double.isFinite(dpi))
        NumberParser.writeValue(doc, parent, strings[10], String.valueOf(dpi));
      if ((size != null) && Double.isFinite(getSize().getStart()))
        NumberParser.writeValue(doc, parent, strings[5], String.valueOf(getSize().getStart()));
      if ((size != null) && Double.isFinite(getSize().getEnd()))
        NumberParser.writeValue(doc, parent, strings[6], String.valueOf(getSize().getEnd()));
      if (text == null) {
				int decimalPlaces = 3;
        String s1 = CoordinateFormat.format(getSourceOriginPoint());
        NumberParser.writeValue(doc, parent, strings[28], s1);

				// Vector components are rounded to three decimals and then truncated to int:
				// 510.9996 becomes 511.0 and is written as 511, while 2.7 stays 2.7 and is written
				// as 2.
				float x = (float)(Math.round(getSourceXVector().x * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces));
				float y = (float)(Math.round(getSourceXVector().y * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces));
        String s2 = new StringBuilder().append((int) x).append(" ").append((int) y).toString();
        NumberParser.writeValue(doc, parent, strings[22], s2);

        String s3 = CoordinateFormat.format(getSourceOppositePoint());
        NumberParser.writeValue(doc, parent, strings[2], s3);

				x = (float)(Math.round(getSourceYVector().x * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces));
				y = (float)(Math.round(getSourceYVector().y * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces));
				String s4 = new StringBuilder().append((int) x).append(" ").append((int) y).toString();
        NumberParser.writeValue(doc, parent, strings[33], s4);

				doc.createElement(strings[50]);
        String s5 = new StringBuilder().append((int) offset.x).append(" ").append((int) offset.y).toString();
        NumberParser.writeValue(doc, parent, strings[34], s5);
      }
    }
    // Written whenever text is set, even when the header block above was skipped.
    if (text != null) {
      NumberParser.writeValue(doc, parent, strings[47], text);
    }
  }

  public void setLayerName(String layerName) {
    this.layerName = layerName;
  }

  public String getLayerName() {
    return layerName;
  }

  /**
   * Uses the absolute value of rotation.y, so the angle returned is always between 0 and pi
   * radians.
   */
  public double getRotation() {
    if (rotation.y > 0)
      return Math.atan2(rotation.y, rotation.x);
    else
      return Math.atan2(-rotation.y, rotation.x);
  }



  public void resetTargetCorners() {
    mapFrame.reset();
  }

  /**
   * The map frame is copied into the source frame before it is reset, because resetting first
   * would hand the reset values to the source frame; the transform is then forced to recompute
   * from the new corners.
   */
  public void applyTargetCorners() {
  	sourceFrame.copyFrom(mapFrame);
    resetTargetCorners();
		updateTransform(true);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    // The getClass comparison means a subclass instance never equals a plain Template.
    if ((obj == null) || (getClass() != obj.getClass()))
      return false;
    return isSameAs((Template) obj);
  }

  /**
   * Compares the same fourteen fields that hashCode hashes, keeping the two consistent. State,
   * layerName, sizeDefined and the cached transforms are left out.
   */
  public boolean isSameAs(Template other) {
    return other != null
        && Checks.equal(visible, other.visible)
        && Checks.equal(transformLoaded, other.transformLoaded)
				&& Checks.equal(offset, other.offset)
        && Checks.equal(name, other.name)
        && Checks.equal(description, other.description)
        && Checks.equal(file, other.file)
        && Checks.equal(text, other.text)
        && Checks.equal(rotation, other.rotation)
        && Checks.equal(scaleFactor, other.scaleFactor)
        && Checks.equal(sourceFrame, other.sourceFrame)
        && Checks.equal(mapFrame, other.mapFrame)
        && Checks.equal(dpi, other.dpi)
        && Checks.equal(size, other.size)
        && Checks.equal(pageNumber, other.pageNumber);
  }

  @Override
  public int hashCode() {
    return Objects.hash(visible, transformLoaded, offset, name, description, file, text, rotation, scaleFactor, sourceFrame, mapFrame, dpi, size, pageNumber);
  }

  /**
   * A relative path is resolved against doc.getRootDirectory(), so doc is needed whenever
   * resolveFile returns a relative path.
   */
  public Path getAbsoluteFile(DocumentModel doc) {

    Path file = resolveFile(doc);
    if (Checks.isNull(file))
      return null;

    if (file.isAbsolute())
      return file;
    else
      return doc.getRootDirectory().resolve(file);
  }

  @MarkerTag
  public Path resolveFile(@MarkerTag DocumentModel doc) {
    // An INCOMPLETE template returns its stored path as-is. RAW and PUBLISHED delegate to the
    // document with the state, giving null without a document. Any other state gives null.
    switch (state) {
      case INCOMPLETE:
        return getFile();
			case RAW:
			case PUBLISHED:
				return (doc == null) ? null : doc.resolve(getFile(), state);
      default:
        return null;
    }
  }

  @MarkerTag
	public String getFileName() {
		return hasFile() ? file.getFileName().toString() : null;
	}

  @MarkerTag
  public String getFileBaseName() {
    // Strips the suffix held in strings[12] from the file name.
    return hasFile() ? Lookup.stripSuffix(file.getFileName().toString(), strings[12]) : null;
  }

  /**
   * Deletes the template file if possible.
   *
   * @return {@code true} if the template file was successfully deleted
   * or the template is incomplete; {@code false} otherwise
   */
  public boolean deleteFile(DocumentModel doc) {
    // An INCOMPLETE template counts as deleted without touching the disk. Files.delete throws an
    // IOException, such as NoSuchFileException for a missing file, which is logged and reported as
    // false.
    if (state == TemplateState.INCOMPLETE)
      return true;
    Path file = resolveFile(doc);
    try {
      if (Checks.isNull(file))
        return false;
      Files.delete(file);
      return true;
    }
    catch (IOException e) {
      Log.logger.error(Log.describe(e));
      return false;
    }
  }

  /**
   * Calculates the transform that will map the template image to client coordinates.
   */
  @ShapeMarker
  public void updateTransform(boolean force) {
		// Recomputes when forced or when no transform exists yet; toTemplateCoordinates passes
		// false, so it reuses the cached matrices. The inverse is always rebuilt together with the
		// forward matrix.
		if (true
				&& (force
				|| (transform == null)
				)
		) {
			transform = computeTransform(getSourceXVector(),
			  getSourceYVector(),
			  getSourceOriginPoint(),
			  getSourceOppositePoint()
			);
			inverseTransform = Environment.invert(transform);
		}
  }

  /**
   * Computes the transform defined by the given source vectors and corner points.
   */
  @ShapeMarker
	protected static Matrix3 computeTransform(Point3 xVector, Point3 yVector, Point33 origin, Point33 oppositePoint) {
    // Sets up a 4x4 linear system for the unknowns (a, b, c, d) of the map x' = a*x - b*y + c, y'
    // = b*x + a*y + d. The origin supplies the first two rows and the opposite point the last two,
    // so the origin maps to xVector and the opposite point maps to yVector. The two points must
    // differ for the system to have a unique solution.
    Matrix4 translationMatrix = new Matrix4();
    translationMatrix.m00 = origin.getX();
    translationMatrix.m01 = -origin.getY();
    translationMatrix.m02 = 1.00;
    translationMatrix.m10 = origin.getY();
    translationMatrix.m11 = origin.getX();
    translationMatrix.m13 = 1.00;
    translationMatrix.m20 = oppositePoint.getX();
    translationMatrix.m21 = -oppositePoint.getY();
    translationMatrix.m22 = 1.00;
    translationMatrix.m30 = oppositePoint.getY();
    int[] anchor = getAnchor();
    translationMatrix.m31 = oppositePoint.getX();
    translationMatrix.m33 = 1.00;
    Matrix4 inverseMatrix = Environment.inverseOf(translationMatrix);

    Vector4 calculatedVector = new Vector4(
      xVector.getX(),
      xVector.getY(),
			yVector.getX(),
			yVector.getY()
		);
		// Multiplying the right-hand side by the inverse yields (a, b, c, d) in x, y, z, w. For
		// example, origin (0, 0), opposite (1, 0), xVector (0, 0) and yVector (2, 0) give a = 2
		// and b = c = d = 0, a pure scale by 2.
		Vector4 result = new Vector4(calculatedVector);
		inverseMatrix.transform(result);

		Matrix3 newTransform = new Matrix3();
    newTransform.m00 = result.x;
    newTransform.m01 = -result.y;
    newTransform.m02 = result.z;
    newTransform.m10 = result.y;
    newTransform.m11 = result.x;
    newTransform.m12 = result.w;
    newTransform.m22 = 1.00;
    if (anchor == null)
      AnchorStore.setAnchor(new int[5]);
		return newTransform;
  }

	/**
	 * The scaling as specified in the transform matrix, taken from the length
	 * of its first column.
	 */
  public double getTransformScale() {
    return scaleOf(transform);
  }

  /**
   * The first column (a, b) of the similarity matrix has length sqrt(a*a + b*b), which is its
   * uniform scale; a = 0.6 and b = 0.8 give 1.0. A null matrix throws NullPointerException.
   */
  private static double scaleOf(Matrix3 m) {
    double x2 = m.m00*m.m00;
    double y2 = m.m10*m.m10;
    return Math.sqrt(x2 + y2);
  }

  /**
   * @param x view X coordinate
   * @param y view Y coordinate
   * @return map coordinate
   */
  @ShapeMarker
	public Point32 toTemplateCoordinates(double x, double y) {
		// Returns a default Point32 when no inverse exists. Otherwise it maps the homogeneous
		// point (x, y, 1) and places the result's y in the third component, with zero in the
		// middle.
		if (inverseTransform == null)
			return new Point32();
		Point32 result = new Point32(x, y, 1);
		updateTransform(false);
		inverseTransform.transform(result);
		return new Point32(result.x, 0, result.y);
  }

	/**
	 * Without a transform, the input's x and y are returned unchanged.
	 */
	public Point2 toDisplayPoint(Point32 point) {
		Point32 result = CoordinateConverter.copy(point);
		if (transform != null)
			transform.transform(result);
		return new Point2(result.x, result.y);
	}

	/**
	 * The point enters with homogeneous weight 1; without an inverse it is only passed through
	 * normalize.
	 */
	public Point32 toTemplatePoint(Point2 point) {
		Point32 result = new Point32(point.x, point.y, 1);
		if (inverseTransform != null)
			inverseTransform.transform(result);
		return CoordinateConverter.normalize(result);
	}

	/**
	 * Shared by every instance. Parsing, corner loading and computeTransform check whether it is
	 * null; the static initializer, the constructor and computeTransform replace it.
	 */
	private static int[] anchor;


	public static void setAnchor(int[] anchor) {
		Template.anchor = anchor;
	}


	public static int[] getAnchor() {
		return anchor;
	}
	/**
	 * Holds 51 entries that supply the XML tag names, written values and log message parts
	 * referenced by index throughout the class.
	 */
	private static final String[] strings;
	static {
		// Decodes the string table: chunks prefixed by their length, XOR-masked per position.
		String[] decoded = new String[51];
		int count = 0;
		// The first table's first chunk has no length prefix; its length comes from size below.
		String data = "6\t<}\032F}9\0054z\027{@,a\0276{3\t?`\0346}2@5`\001e}/\007\r.\020(f\001\u007f`$07`\034b\0045\031(l\0041\001?l\0056\t<}\032\006)\0051n\032b\006)\0051n\032b\013%\005+j\000\u007fd5\t7g\0052\0249}\027\003%\0201\t\025\0055y\036w`$@\004o\0206n\004/\0015l\003%\0201\0045\005 }\031{@,a\0276ma\026=j\006yfa\t+)\037\u007fg2\t6n\0041\001?l\00786=j\006yf\006.\0221n\033x\007(\0076f\000sp {@,a\0276{1\0207z\033bqa\0037{\034sfa\t+)\037\u007fg2\t6n\00796=j\006yf\035\b\016.h\036\u007fpa\024=d\002zu5\005xz\033lqaE<)\n61%\f)\0051n\032bD(\030=e\001";
		int length = data.length();
		// Set before any key is assigned, so the anchor is non-null by the time a constructor can
		// run.
		setAnchor(new int[1]);
		char size = 11;
		int index = -1;
		int key = 17;
		boolean secondPart = false;
		while (true) {
			// Starting index at -1 makes the first chunk start at 0. After a chunk, index points
			// at the next length character, and this increment skips it: for the first table,
			// chunk 0 covers 0 to 10, character 11 gives the next length, and that chunk starts at
			// 12.
			index++;
			char[] chars = data.substring(index, index + size).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 0x50;
						break;
					case 1:
						mask = 0x71;
						break;
					case 2:
						mask = 0x49;
						break;
					case 3:
						mask = 0x18;
						break;
					case 4:
						mask = 0x63;
						break;
					case 5:
						mask = 0x7;
						break;
					default:
						mask = 0x5;
						break;
				}
				// Each character is XORed with the key combined with one of seven masks chosen by
				// its position within the chunk.
				chars[i] = (char)(chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += size) < length) {
				size = data.charAt(index);
				continue;
			}
			if (secondPart)
				break;
			// The second table continues filling decoded where the first stopped, with a first
			// chunk of 13 and a different key, and the loop ends after this table.
			data = "rLt:]#<xlk<@>\013yYw6\\#8iUk;\002=\034\006rNm2G$\004s]i0\bIYi%B+<x\004iEt0\006qSg>K.\007dja6Z%:\006rZb&K>\007eja6Z%:\006uU`1K$\007~Si8K$<\tIYi%B+<x\034\005nHe!K\005q]}0\\\004{Uh0\bIYi%B+<x\005jU`!F\002=\027\031'\034p=Kj0=Ja6Z%:=UwuC#;nUj2\004s]i0\004iY|!\004s]i0\004{Uh0\tiNe;],'oQ";
			length = data.length();
			size = 13;
			index = -1;
			key = 77;
			secondPart = true;
		}
		strings = decoded;
		// The keys are assigned only after strings is filled, because each blank final reads its
		// table entry.
		textKey = strings[15];
		stateKey = strings[9];
		ignoredKey = strings[20];
		sourceOriginKey = strings[35];
		reservedKey36 = strings[36];
		nameKey = strings[29];
		descriptionKey = strings[8];
		fileKey = strings[41];
		defaultDescription = strings[30];
		reservedKey37 = strings[37];
		targetCornerKey = strings[18];
		widthKey = strings[43];
		sourceCornerKey = strings[25];
		dpiKey = strings[14];
		originKey = strings[19];
		reservedKey32 = strings[32];
		offsetKey = strings[34];
		pageKey = strings[17];
		recommendedSizeKey = strings[7];
	}
}
