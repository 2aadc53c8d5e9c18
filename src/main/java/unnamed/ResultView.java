/*
 * Shows one item's result as a textured Java 3D mesh inside a Switch that has an empty child 0 and
 * a mesh slot at child 1. applySource reads layer points, indices and images from the ItemData,
 * builds two textures and a translated mesh, and then selects the child to show. update compares
 * the new arguments with the stored fields: a new source, kind or reversed flag leads to a full
 * applySource, while other changes only rebuild textures or reassign the shared Appearance's
 * texture. measure and pick use the frame from AlignmentHelper.computeFrameFor to turn distances
 * and screen points into the layer's space. ready is false while a build is unfinished or has
 * stopped early.
 */
package unnamed;

import annotations2.ShapeMarker;

import imaging.Bindings;
import imaging.ComparisonResult;
import imaging.ImageConverter;
import imaging.LayerTask;

import geometry.Camera;
import geometry.Dimensions;
import geometry.Point33;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Switch;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.Transform3D;

public class ResultView extends BranchGroup
{
	/**
	 * Sets wrapping on both axes and the best magnification filter. A null texture is ignored, so
	 * callers can pass the result of getTexture without checking it.
	 */
	private void configureTexture(Texture t) {
		if (t == null) return;
		
		int wrap = Texture.WRAP;
		
        t.setBoundaryModeS(wrap);
        t.setBoundaryModeT(wrap);
        
        t.setMagFilter(Texture.NICEST);
	}
	
	private static final boolean verbose = false;
	
	/**
	 * Both callers pass this as the minDistance10 argument of buildDifferenceTexture.
	 * Tuning.distanceLimit goes into maxDistance10.
	 */
	private static final float threshold = 0.5f;
	public static final int SAMPLE_COUNT = 50;
	/**
	 * Multiplies the frame offset when applySource translates mesh points. buildDifferenceTexture
	 * declares a local of the same name, which hides this field there.
	 */
	private static final double scale = 100.0;
	
	/**
	 * The item being shown. When it is null, applySource clears the mesh slot, and
	 * getPrimaryImage, getSecondaryImage and getPalette return null.
	 */
	private ItemData source = null;
	private String kind = "";
	private boolean reversed = false;
	/**
	 * When set, these take precedence over the source's primary and secondary results. applySource
	 * sets both back to null.
	 */
	private ComparisonResult overrideA, overrideB;

	/**
	 * frontTexture is built from the filtered primary image and backTexture from the difference
	 * overlay. The swapped flag chooses which one the appearance uses.
	 */
	private LayerTask frontTexture = null, backTexture = null;
	/**
	 * Child 0 stays an empty group, and child 1 holds the mesh that applySource builds.
	 */
	private Switch switchNode = null;
	private ShaderAppearance shaderAppearance = null;
    private Appearance appearance = null;

    private boolean invertColors = false;
    private boolean showTexture = true;
    private boolean swapped = false;
    /**
     * Set to false at the start of applySource and set to true only once the mesh is placed or
     * child 0 is selected.
     */
    private boolean ready = true;
    
    public boolean isReady() {
    	return ready;
    }
    
	/**
	 * Capabilities are set before the groups are attached, because Java 3D rejects later setChild,
	 * setWhichChild and setTexture calls on live nodes unless they are allowed in advance.
	 */
	public ResultView() {
		String[] state = AlignmentHelper.getState();
		Switch model = new Switch();
		switchNode = model;
		model.setCapability(Switch.ALLOW_SWITCH_WRITE);
		model.setCapability(Switch.ALLOW_CHILDREN_WRITE);
		// Creates the children that applySource and fillPlaceholders later replace by index, so
		// index 1 exists before any setChild call.
		addPlaceholders(model, 2);

		BranchGroup transBranch = new BranchGroup();
		transBranch.setPickable(true);
		transBranch.setCapability(BranchGroup.ALLOW_DETACH);
		transBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		transBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		transBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		transBranch.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
		transBranch.setCapability(BranchGroup.ALLOW_BOUNDS_WRITE);
		transBranch.setUserData(ResultView.strings[11]);
		transBranch.addChild(model);
		addChild(transBranch);
		
		// Builds a shader appearance with no canvas and sets three named float parameters on it.
		ShaderBuilder builder = ShaderBuilder.forName(ResultView.strings[16]);
		shaderAppearance = builder.createAppearance((Canvas3D) null);
		builder.setParameter(shaderAppearance, ResultView.strings[15], 0.5f);
		builder.setParameter(shaderAppearance, ResultView.strings[6], 0.05f);
		builder.setParameter(shaderAppearance, ResultView.strings[9], -60.0f);

        // The read and write capabilities let update and applySource change the texture and other
        // attributes after the appearance is part of a live scene.
        appearance = new Appearance();
        appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
        appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

        appearance.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_WRITE);

        appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);

        appearance.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_WRITE);
        appearance.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_WRITE);

        appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_WRITE);
        appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);

        appearance.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_WRITE);

        appearance.setCapability(Appearance.ALLOW_TEXTURE_READ);
        appearance.setCapability(Appearance.ALLOW_TEXTURE_WRITE);

		// Culling is off and back-face normals are flipped, so the mesh is filled and lit from
		// both sides.
		PolygonAttributes polyAttrbs = new PolygonAttributes();
		polyAttrbs.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		polyAttrbs.setCullFace(PolygonAttributes.CULL_NONE);

		polyAttrbs.setBackFaceNormalFlip(true);
		appearance.setPolygonAttributes(polyAttrbs);

		TextureAttributes ta = new TextureAttributes();
		ta.setPerspectiveCorrectionMode(TextureAttributes.NICEST);
		appearance.setTextureAttributes(ta);
		
		// Starts with no source and ready false. The view stays empty until load or update
		// supplies an item.
		source = null;
		kind = "";
		reversed = false;
		invertColors = false;
		showTexture = true;
		swapped = false;
		ready = false;
		
		frontTexture = null;
		backTexture = null;
		// Selects child 1, which is still an empty placeholder at this point.
		switchNode.setWhichChild(1);
		if (state == null) FlagStore.update(new int[2]);
	}
	
	/**
	 * Example: calling again with the same data, kind and reversed flag but with invertColors
	 * toggled skips applySource. Only the textures are rebuilt and reassigned.
	 */
	public void update(ItemData data, String kind, 
			boolean showTexture, boolean invertColors, 
			boolean swapped, boolean reversed) {
		String[] state = AlignmentHelper.getState();

		if ((source != data) || (!this.kind.equals(kind))
					|| (this.reversed != reversed)
				) {
			applySource(data, kind, showTexture, invertColors, swapped, reversed);
			
			if (state != null) return;
		}

		// After applySource has run, the fields already hold the new values, so all three flags
		// are false and the code below adds nothing.
		boolean textureChanged = this.showTexture != showTexture;
		boolean invertChanged = this.invertColors != invertColors;
		boolean swapChanged = this.swapped != swapped;
	
		this.showTexture = showTexture;
		this.invertColors = invertColors;
		this.swapped = swapped;

		if ((invertChanged || swapChanged) && source != null) {
			// Textures are rebuilt only for these two kinds. On this path the kind argument equals
			// this.kind, because a different kind would have gone through applySource.
			if (this.kind.equals(ResultView.strings[2]) || this.kind.equals(ResultView.strings[13])) {
				boolean isSource = kind.equals(ResultView.strings[13]);
				
				// Image index 1 is used for strings[13], and index 2 for anything else.
				int targetImageIndex = isSource? 1: 2;
				
				LayerInfo info = source.getLayerInfo(targetImageIndex);
				Basis basis = source.getBasis(targetImageIndex);
				
				// Rebuilds the front texture from the possibly overridden primary image.
				// invertChanged is passed as the filter's changed flag.
				frontTexture = makeTexture(getPrimaryImage(targetImageIndex), this.invertColors, true /*useFilter*/, invertChanged);
				backTexture = buildDifferenceTexture(basis, info.width, targetImageIndex, threshold, (float)Tuning.distanceLimit);
			}
		}
		
		if (textureChanged || invertChanged || swapChanged) {
		    ShaderBuilder.forName(ResultView.strings[5]);
	    
		    Texture texture = null;

		    // When showTexture is false or the chosen texture is missing, null is assigned, which
		    // removes any texture from the appearance.
		    LayerTask task = this.swapped? backTexture: frontTexture;
            if (this.showTexture && task != null) texture = task.getTexture();

			if (texture != null) {
				configureTexture(texture);
			}

			appearance.setTexture(texture);
		}
	}
	
	/**
	 * Unlike update, this always rebuilds, even when every argument matches the current state.
	 */
	public void load(ItemData data, String kind, 
			boolean showTexture, boolean invertColors, 
			boolean swapped, boolean reversed) {
		applySource(data, kind, showTexture, invertColors, swapped, reversed);
	}
	
	/**
	 * Returns null when the result is missing, not loaded or has no image. With useFilter the
	 * image goes through ImageUtil.filter with strength 5. Without it, a copy is made when changed
	 * is true, so applyRange does not write into the result's own image, and otherwise the image
	 * is used directly.
	 */
	private static LayerTask makeTexture(ComparisonResult ci, boolean invertColors, boolean useFilter, boolean changed) {
		if ((ci == null) || (!ci.isLoaded())) return null;

		BufferedImage image = ci.getImage();
		BufferedImage image2 = null;
		
		if (image == null) return null;

		if (useFilter) {
			image2 = ImageUtil.filter(image, 5, changed);
		} else if (changed) {
			image2 = ImageUtil.copy(image);
		} else {
			image2 = image;
		}

		// The range comes from the image histogram with a fraction of 0.05 and a factor of 50, and
		// is then applied to the working image in place.
		if (invertColors) {
			int factor = 50;

			ImageUtil.applyRange(image2, Histogram.computeRange(Histogram.of(image2), 0.05, factor));
		}

		return Bindings.textures.create(ImageConverter.convert(image2));
	}
	
	// samples the secondary image and colours pixels whose relative distance is beyond the limit
	private LayerTask buildDifferenceTexture(Basis pm, double range, int targetImageIndex, float minDistance10, float maxDistance10) {
		String[] state = AlignmentHelper.getState();
		ComparisonResult ci1 = getPrimaryImage(targetImageIndex);
		
		if ((ci1 == null) || !ci1.isLoaded()) return null;

		ComparisonResult ci2 = getSecondaryImage(targetImageIndex);
		
		if (ci2 == null) return null;

		// When the secondary result is not yet loaded and colours are not inverted, the primary
		// result is handed to Bindings.textures.prepare. Building continues with whatever image is
		// available.
		if (!ci2.isLoaded()) {
			if (!invertColors) {
				Bindings.textures.prepare(ci1);
			}
		}

		// Converts layer width to sampling scale. For example, a range of 200 with a resolution of
		// 400 gives 0.5 per overlay pixel.
		double scale = range / ci2.getResolution();
		
		boolean filter = true;
		
		// Coloured overlay pixels are written fully opaque.
		int globalAlpha = 0xff;
		
		BufferedImage image = ci1.getImage();
		
		if (image == null) return null;

		// filter is always true here, so the base image is filtered with strength 1 and changed
		// set to true.
		BufferedImage image2 = (filter)? 
				ImageUtil.filter(image, 1, true): ImageUtil.copy(image);
		
		if (image2 == null) return null;

		if (invertColors) {
			int localArea = 50;
			
			ImageUtil.applyRange(image2, Histogram.computeRange(Histogram.of(image2), 0.05, localArea));
		}
		
		BufferedImage overlayImage = ci2.getImage();
		
		if (overlayImage != null) {
			int wa = overlayImage.getWidth();
			int ha = overlayImage.getHeight();
			int wb = image2.getWidth();
			int hb = image2.getHeight();
			
			// without a state each loop body runs at least once
			for (int ia = 0; (ia < wa) || (state == null && ia == 0); ia++) {
				// Maps an overlay column to a base column. With wa 100 and wb 50, column 37 gives
				// round(18.5) = 19, and column 99 gives round(49.5) = 50, which is clamped to 49.
				int ib = Math.min(Math.round((float)ia * wb / wa), wb - 1);
				
				for (int ja = 0; (ja < ha) || (state == null && ja == 0); ja++) {
					int jb = Math.min(Math.round((float)ja * hb / ha), hb - 1);
					
			        // Samples the overlay at (ia, ja) through the basis at the scale computed
			        // above.
			        Dimensions displacement = Sampler.sample(overlayImage, pm, scale, ia, ja);
					
			        if ((displacement != null) || state == null) {
						double relativeDistance = source.distanceFor(displacement, targetImageIndex);
	
						// Infinite distances leave the base pixel unchanged.
						if (relativeDistance != Double.POSITIVE_INFINITY) {
							Color c = Tuning.defaultEnvironment.colorAt((float)relativeDistance);
							
							// Only pixels outside the band from -maxDistance10 to +maxDistance10
							// are coloured. With a limit of 2, distances 3 and -3 are painted in
							// the environment colour for that distance, while 1 keeps the base
							// pixel.
							if (relativeDistance > maxDistance10) {
								image2.setRGB(ib, jb, (globalAlpha << 24) | (c.getRed() << 16) | (c.getGreen() << 8) | c.getBlue());
								
								if (state != null) continue;
							}
							
							if (relativeDistance < -maxDistance10) {
								image2.setRGB(ib, jb, (globalAlpha << 24) | (c.getRed() << 16) | (c.getGreen() << 8) | c.getBlue());
							}
						}
					}
				}
			}
		}
		
		// Converts the marked-up copy and registers it as a texture. The primary result's image
		// was filtered into a new image, not edited in place.
		return Bindings.textures.create(ImageConverter.convert(image2));
	}
	
	/**
	 * Replaces the child at index with a fresh empty, non-pickable group, which drops any mesh
	 * there. A null switch or an index beyond the child count is ignored.
	 */
	private void fillPlaceholders(Switch model, int index) {
		if (model == null) return;
		if (index >= model.numChildren()) return;
		
		BranchGroup transBranch = new BranchGroup();
		transBranch.setPickable(false);
		transBranch.setCapability(BranchGroup.ALLOW_DETACH);
		transBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		transBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		transBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		transBranch.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
		transBranch.setCapability(BranchGroup.ALLOW_BOUNDS_WRITE);

		model.setChild(transBranch, index);
	}

	/**
	 * Appends count empty, non-pickable groups with the same capabilities used for the mesh group.
	 */
	private void addPlaceholders(Switch model, int count) {
		String[] state = AlignmentHelper.getState();
		if (model == null) return;

		// without a state the first placeholder is always added
		for (int i = 0; (i < count) || (state == null && i == 0); i++) {
			BranchGroup transBranch = new BranchGroup();
			transBranch.setPickable(false);
			transBranch.setCapability(BranchGroup.ALLOW_DETACH);
			transBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			transBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			transBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			transBranch.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
			transBranch.setCapability(BranchGroup.ALLOW_BOUNDS_WRITE);

			model.addChild(transBranch);
		}
	}
	
	/**
	 * Stores every argument first, so later calls to update compare against these values even when
	 * the build stops early.
	 */
	private void applySource(ItemData data, String kind, 
			boolean showTexture, boolean invertColors, 
			boolean swapped, boolean reversed
			) {
		source = data;
		this.kind = kind;
		this.reversed = reversed;
		this.invertColors = invertColors;
		this.showTexture = showTexture;
		String[] state = AlignmentHelper.getState();
		this.swapped = swapped;
		
		ready = false;
		
		// Only frontTexture is cleared here. backTexture keeps its old value until it is rebuilt
		// further down.
		frontTexture = null;

		overrideB = null;
		overrideA = null;

		boolean isSource;
		int targetImageIndex;
		LayerInfo info;
		
		// With no source the mesh slot is emptied and ready stays false. The switch keeps
		// whichever child it had selected.
		if (source == null) {
			fillPlaceholders(switchNode, 1);
			
			return;
		}
		
		// These two kinds show the empty child 0 and count as ready without building anything.
		if (this.kind.equals(ResultView.strings[4]) || this.kind.equals(ResultView.strings[3])) {
			ready = true;
			
			switchNode.setWhichChild(0);
			
			return;
		}
		
		// Any kind other than these two returns with ready false and no mesh.
		if (!this.kind.equals(ResultView.strings[8]) && !this.kind.equals(ResultView.strings[0])) return;
		
		isSource = kind.equals(ResultView.strings[13]);
		
		targetImageIndex = isSource? 1: 2;
		
		info = source.getLayerInfo(targetImageIndex);
		
		// Without layer info there are no points or indices to build from, so ready stays false.
		if (info == null) return;
		
		boolean flipHgVertically = true;
		
		// Passing true as the changed flag makes the filter run with changed set.
		frontTexture = makeTexture(getPrimaryImage(targetImageIndex), this.invertColors, true /*useFilter*/, flipHgVertically);
		
		float minDistance = (float)Tuning.distanceLimit;
		float maxDistance = threshold;
		
		// Because of the argument order, threshold lands in minDistance10 and Tuning.distanceLimit
		// in maxDistance10, the band used for colouring.
		backTexture = buildDifferenceTexture(source.getBasis(targetImageIndex), info.width, targetImageIndex, maxDistance, minDistance);

		// When showTexture is false, the appearance keeps whatever texture it already had.
		if (this.showTexture) {
			LayerTask texture = this.swapped? backTexture: frontTexture;
			
	        Texture texture2 = (texture == null)? null: texture.getTexture();

			if (texture2 != null) {
				configureTexture(texture2);
			}
			
			appearance.setTexture(texture2);
		}
		
		// Without a frame or an offset, no mesh is built and ready stays false.
		Basis projectionMatrix = AlignmentHelper.computeFrameFor(source, this.kind, this.reversed);
		
		Camera offset = (projectionMatrix == null)? null: projectionMatrix.getOffset();
		
		if (offset == null) return;

		Transform3D t = new Transform3D();
		
		List<Point33> list = new ArrayList<>();
		
		// Moves points by the negated offset times 100. For example, an offset of (0.1, 0, -0.2)
		// gives a translation of (-10, 0, 20).
		t.set(new Camera(-scale * offset.x, -scale * offset.y, -scale * offset.z));

		Dimensions v;
		
		// without a state the first point is always taken
		Iterator<Dimensions> i = info.points.iterator();
		for (int visited = 0; i.hasNext() || (state == null && visited == 0); visited++) {
			v = new Dimensions(i.next());
			
			t.transform(v);

			list.add(new Point33(v));
		}
		
		// The mesh shares the single appearance, so later setTexture calls in update change how
		// this shape is textured.
		Shape3D shape3D4 = MeshBuilder.createShape(list, info.indices, appearance, false);
        
		BranchGroup transBranch = new BranchGroup();
		transBranch.setPickable(true);
        transBranch.setCapability(BranchGroup.ALLOW_DETACH);
        transBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        transBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        transBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        transBranch.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
        transBranch.setCapability(BranchGroup.ALLOW_BOUNDS_WRITE);
        
        transBranch.addChild(shape3D4);
        
        // Replacing child 1 relies on the ALLOW_CHILDREN_WRITE capability set in the constructor.
        switchNode.setChild(transBranch, 1);
        
		switchNode.setWhichChild(1);
		
		ready = true;
		
		if (state == null) {
			ready = true;
			
			switchNode.setWhichChild(0);
		}
	}
	
	/**
	 * Precedence is a null source first, then the override, then the source's own result for that
	 * image index.
	 */
	private ComparisonResult getPrimaryImage(int index) {
		return (source == null)? null: (overrideA != null)? overrideA: source.getPrimaryResult(index);
	}

	private ComparisonResult getSecondaryImage(int index) {
		return (source == null)? null: (overrideB != null)? overrideB: source.getSecondaryResult(index);
	}
	
	public ColorMap getPalette() {
		return (source == null)? null: source.getPalette();
	}
	
	/**
	 * Returns the on-screen distance between the frame origin and a point moved by displacement
	 * along the frame's local x axis, or 0 without a frame. A displacement of 1 gives the screen
	 * length of one local unit.
	 */
	public double measure(@ShapeMarker Filter2 filter, double displacement) {
        Basis projectionMatrix = AlignmentHelper.computeFrameFor(source, kind, reversed);
		
		if (projectionMatrix == null) {
			return 0;
		}

        return Geom.distance(filter.project(projectionMatrix.pointAt(0.0f, 0.0f, 0.0f)),
        		filter.project(projectionMatrix.offsetPoint(displacement, 0.0, 0.0)));
	}
	
	/**
	 * The result always holds strings[10] set to false. strings[7] and strings[1] are added only
	 * when every early check passes.
	 */
	public Settings pick(@ShapeMarker Filter2 filter, int screenX, int screenY) {
		Settings result = new Settings();
		String[] state = AlignmentHelper.getState();
		
		result.put(ResultView.strings[10], false);

		if (kind.equals(ResultView.strings[12]) || kind.equals(ResultView.strings[14])) {
			return result;
		}
		
		if (source == null) return result;
		
		// get pick data
		int imageNo = -1;
		
		if (kind.equals(ResultView.strings[13])) {
			imageNo = 1;
		} else if (kind.equals(ResultView.strings[2])) {
			imageNo = 2;
		}
		
		// Only kinds strings[13] and strings[2] can be picked, mapping to image indices 1 and 2 as
		// in update.
		if (imageNo == -1) return result;
		
		LayerInfo layerInfo = source.getLayerInfo(imageNo);
		ComparisonResult ci = getSecondaryImage(imageNo);
		
		if (ci == null || !ci.isLoaded()) return result;
		
		BufferedImage image = ci.getImage();
		
		if (image == null) return result;
		
        Basis projectionMatrix = AlignmentHelper.computeFrameFor(source, kind, reversed);
		
		if (projectionMatrix == null) return result;
		
		// Layer units per image pixel. A layer width of 400 over a 200-pixel image gives 2.
		double scale2 = layerInfo.width / image.getWidth();
		
		Dimensions displacement = filter.unproject(screenX, screenY);
		
		// get pick direction
		Dimensions direction = Geom.intersect(displacement, projectionMatrix.getOrigin(), projectionMatrix.getNormal(), false);
		
		Dimensions imagePos = projectionMatrix.toLocal(
				direction.x, direction.y, direction.z
				);
		
		// Converts centred, y-up local coordinates into image coordinates with the origin at the
		// top-left. With a width of 400 and height of 300, local (-100, 50) becomes (100, 100).
		double x = imagePos.x + 0.5 * layerInfo.width;
		double y = 0.5 * layerInfo.height - imagePos.y;

		// get samples
		List<Dimensions> outputs = new ArrayList<>();

		int sampleRange = 2;
		
		int ai, aj;
		
		// Samples a 5 by 5 block around the hit pixel, up to 25 points. Sampler.sample takes the
		// column first and the row second.
		for (int i = - sampleRange; i <= sampleRange; i++) {
			ai = (int)Math.round(y / scale2) + i;
			
			for (int j =- sampleRange; j <= sampleRange; j++) {
				aj = (int)Math.round(x / scale2) + j;
				
		        Dimensions v = Sampler.sample(image, projectionMatrix, scale2, aj, ai);
		        
		        if (v != null) {
		        	outputs.add(v);
		        }
			}
		}

		Dimensions position = null;
		
		Camera ray = new Camera();
		Dimensions rayPosition = new Dimensions();
		
		// Fills ray and rayPosition from the filter, and rayPosition seeds the closest-point
		// search.
		filter.getRay(ray, rayPosition, new Camera(), null);
		
		// with no samples the search is skipped unless the state is missing
		if (!outputs.isEmpty() || state == null) {
			position = Collector.findClosest(outputs, source.getPalette(), 
					new Dimensions(rayPosition), displacement, 
					null);
		}

		// success is true exactly when a closest position was found.
		boolean success = (position != null); 
		
		result.put(ResultView.strings[7], position);
		result.put(ResultView.strings[1], success);
		
		return result;
	}

	/**
	 * Seven descending values from 1.0 to 0.001, assigned at the end of the static block.
	 */
	public static final double[] thresholds;
	public static final double UNIT_SCALE = 100.0;

	/**
	 * A table of 17 strings filled once in the static block and used by index throughout the
	 * class.
	 */
	private static final String[] strings;
	
	static {
		String[] array = new String[17];
		int count = 0;

		// The first table's first chunk has length 5. After each chunk, the next character gives
		// the length of the following chunk.
		String s0 = "I\027$77\003g,\037\004M\004(2\017\\\f/<<\0277L\007^JZgY=\017\\\f/<<\0277L\007^JZgY>\006} \030\f\017W\t{*\007\034\021Bhl \b\u007f*\030\020\027Jia\004M\004(2\013k \033\r\013l`i6\016\r\003g,\037";
		int l = "I\027$77\003g,\037\004M\004(2\017\\\f/<<\0277L\007^JZgY=\017\\\f/<<\0277L\007^JZgY>\006} \030\f\017W\t{*\007\034\021Bhl \b\u007f*\030\020\027Jia\004M\004(2\013k \033\r\013l`i6\016\r\003g,\037".length();
		int n = 5;
		int i = -1;
		int key = 77;
		boolean secondTable = false;
		
		// each table is a run of length-prefixed chunks, masked with the table key and a seven-step pattern
		while (true) {
			i++;
			char[] a = s0.substring(i, i + n).toCharArray();
			
			int ai = 0;
			
			do {
				int t;
				
				switch (ai % 7) {
					case 0: t = 0x42; break;
					case 1: t = 0x8; break;
					case 2: t = 0x26; break;
					case 3: t = 0x34; break;
					case 4: t = 0x2e; break;
					case 5: t = 0x6e; break;
					default: t = 0x4b;
				}
				
				// The mask is the table key XORed with a pattern value chosen by position modulo
				// 7. For example, key 77 at position 0 gives 77 ^ 0x42 = 15.
				a[ai] = (char) (a[ai] ^ (key ^ t));
				
				ai++;
			} while (ai < a.length);
				
			// Each decoded chunk is interned and stored in order, so chunk positions become the
			// indices used in strings[].
			array[count++] = new String(a).intern();

			// Moves past the chunk just read. If characters remain, the next character is taken as
			// the length of the following chunk.
			if ((i += n) < l) {
				n = s0.charAt(i);
				
				continue;
			}
			
			// The loop ends after the second table, so both tables together must supply exactly
			// the 17 entries the array holds.
			if (secondTable) break;
			
			secondTable = true;
			// The second table restarts at position -1 with a first chunk length of ten and key
			// 114, and its entries continue in the same array.
			s0 = "B\037'30hoY\037#\017c3\020\003\003(\bs8aueXf\001\005v(\033\b\b\017c3\020\003\003(\bs8aueXf\002\005R\0261(8\006B\037'30h";
			l = "B\037'30hoY\037#\017c3\020\003\003(\bs8aueXf\001\005v(\033\b\b\017c3\020\003\003(\bs8aueXf\002\005R\0261(8\006B\037'30h".length();
			n = '\n';
			i = -1;
			key = 114;
		}
		
		strings = array;
		thresholds = new double[] {1.0, 0.5, 0.1, 0.05, 0.01, 0.005, 0.001};
	}
}
