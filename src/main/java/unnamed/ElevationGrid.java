/*
 * Builds a coarse grid of Point4 samples over an image and converts between image and grid
 * coordinates, with columns wrapping around the image width. The constructor shifts the column
 * origin until computePoint yields a point for every cell, or until the overlap pass is reached.
 * computePoint estimates each sample from the nearest seeded rows of the flat ux and radarValues
 * arrays. interpolate then reads the four cells around a pixel to estimate it, and smoothPoints
 * corrects outlying x values in place. wrapX and scaleToImage map grid to image, unwrapX and
 * scaleToGrid map back, and the column mappings depend on the shift fixed by the constructor.
 */
package unnamed;

import geometry.Point4;

public class ElevationGrid {
	/**
	 * Indexed [column][row], with period columns and size rows; a null cell is a point
	 * computePoint could not estimate.
	 */
	private Point4[][] points = null;
	private int width;
	private int radius;
	private int size;
	private int period;
	private int step;
	private int margin;
	private int limit;
	/**
	 * Column offset in image pixels, subtracted by wrapX and added back by unwrapX; the
	 * constructor's search sets it.
	 */
	private int shift = 0;

	public Point4[][] getPoints() {
		return points;
	}
	
	public float unwrapX(float x) {
		x += shift;
		if (x < 0) {
			x += width;
		}
		// Maps an image column to a fractional grid column: with width 1000, period 100 and shift
		// 10, x 990 becomes 1000, wraps to 0 and gives grid column 0.
		return x % width * period / width;
	}

	public float scaleToGrid(float input) {
		// Image row to grid row: size 50 and radius 500 map row 250 to 25.
		return input * size / radius;
	}

	public float wrapX(float x) {
		// Inverse of unwrapX: with width 1000, period 100 and shift 10, grid column 0 gives -10,
		// which wraps to image column 990.
		x = x * width / period - shift;
		if (x < 0) {
			x += width;
		}
		return x % width;
	}

	public float scaleToImage(float x) {
		// Inverse of scaleToGrid.
		return x * radius / size;
	}

	/**
	 * Builds the grid from the seed values, shifting the columns until every
	 * grid point outside the overlap can be computed.
	 */
	public ElevationGrid(int gridWidth, int width, int radius, int step, int margin, int limit, int[] radarValues, int[] ux, int maxGap, double maxVariance) {
		int[] selection = Page.getSelection();
		this.size = gridWidth;
		// Twice as many columns as rows; wrapX spreads the period columns over the full image
		// width.
		this.period = 2 * size;
		this.points = new Point4[period][size];
		this.width = width;
		this.radius = radius;
		this.step = step;
		this.margin = margin;
		this.limit = limit;
		this.shift = 0;
		boolean shifted = false;
		boolean enter1 = selection == null; 
		// Each pass recomputes the cells for the current shift. A pass that meets a null cell
		// outside the overlap case breaks out early and increments shift, so the search stops at
		// the first shift whose pass completes.
		for (; enter1 ? !shifted : true; enter1 = true) {
			boolean allInBounds = true;
			// columns
			boolean enter2 = selection == null;
			for (int column = 0; enter2 ? column < period : true; enter2 = true, column++) {
				boolean overlap = false;
				// overlap depends only on shift, not on the column. Once shift + 1 is a multiple
				// of period, nulls are accepted and the pass succeeds, so with period 100 and
				// Page.getSelection() null the loop ends by shift 99 at the latest.
				if ((shift + 1) % period == 0) {
					overlap = true;
				}
				// rows
				boolean enter3 = selection == null;
				for (int row = 0 ; enter3 ? row < size : true; enter3 = true, row++) {
					int x = (int) wrapX(column);
					int y = (int) scaleToImage(row);
					// Cells are sampled at image pixel (y, x); the image width serves as the
					// stride of the flat ux and radarValues arrays.
					Point4 point = computePoint(y, x, this.margin, this.limit, this.width, this.radius, this.step, radarValues, ux, maxGap, maxVariance);
					if (point == null && !overlap) {
						allInBounds = false;
						if (selection == null) {
							break;
						}
					}
					this.points[column][row] = point;
				}
				if (!allInBounds && selection == null) {
					break;
				}
			}
			if (allInBounds) {
				shifted = true;
				if (selection == null) {
					continue;
				}
			}
			shift++;
		}
		
	}

	/**
	 * Estimates a grid point from the nearest seeded rows after and before the given row.
	 */
	public static Point4 computePoint(int row, int x, int margin, int limit, int stride, int radius, int step, int[] radarValues, int[] ux, int maxGap, double maxVariance) {
		// left and right end up as the distances to the nearest seeded row after and before row; a
		// ux entry of -1 marks an unseeded pixel.
		int left = 0;
		int right = 0;
		boolean hasLeft = false;
		boolean hasRight = false;
		int[] selection = Page.getSelection();
		int MIN_EDGE = 100;
		boolean enter;
		// The forward search covers rows row + 1 up to step - 1.
		if (row < step - 1) {
			enter = selection == null;
			for (left = 1; enter ? left < step - row : true; enter = true, left++) {
				if (ux[(row + left) * stride + x] != -1) {
					hasLeft = true;
					if (selection == null) {
						break;
					}
				}
			}
		}
		// The backward search covers rows row - 1 down to MIN_EDGE, so rows at or below 100 never
		// look backwards.
		if (row > MIN_EDGE) {
			enter = selection == null;
			for (right = 1; enter ? right <= row - MIN_EDGE : true; enter = true, right++) {
				if (ux[(row - right) * stride + x] != -1) {
					hasRight = true;
					if (selection == null) {
						break;
					}
				}
			}
		}
		// With no seed on either side the point cannot be estimated.
		if (!hasLeft && !hasRight) {
			int i = ux[row * stride + x];
			return null;
		}
		int end = -1;
		int start = -1;
		boolean locked = false;
		if (hasLeft && hasRight) {
			float ux1 = ux[(row + left) * stride + x];
			float ux2 = ux[(row - right) * stride + x];
			float uy1 = radarValues[(row + left) * stride + x];
			// Inverse-distance weights: with left 1 and right 3, the forward radar value gets
			// weight 3/4 and the backward one 1/4.
			float uy2 = ((float) radarValues[(row - right) * stride + x] * left + uy1 * right) / (right + left);
			// Start & stop overlap.
			if (Math.abs(ux1 - ux2) > .5 * margin) {
				if (ux2 < ux1) {
					ux2 += margin;
					if (selection != null) {
						ux1 += margin;
					}
				} else {
					ux1 += margin;
				}
			}
			int px = Math.round((ux2 * left + ux1 * right) / (right + left));
			int py = Math.round(uy2);
			// Brings px back into 0..margin-1 and clamps py to 0..limit-1.
			if (px < 0) {
				px += margin;
			}
			if (px >= margin) {
				px -= margin;
			}
			if (py < 0) {
				py = 0;
			}
			if (py >= limit) {
				py = limit - 1;
			}
			// The third component is 1 only when both seeds lie within maxGap rows.
			locked = left <= maxGap && right <= maxGap;
			return new Point4(px, py, locked ? 1 : 0);
		} else {
			float dy0 = 0;
			float dy1 = 0;
			boolean done = false;
			// With only a forward seed, its radar value is scaled toward 0 as row approaches 0;
			// for example row 10, left 5 and value 300 give 200.
			if (hasLeft) {
				dy0 = ux[(row + left) * stride + x];
				dy1 = (float) radarValues[(row + left) * stride + x] * row / (row + left);
				done = selection == null;
			}
			// With only a backward seed, the value blends from the seed's radar value toward limit
			// as row nears step; with step 200, row 150 and right 10 the weights are 50/60 and
			// 10/60. The right + delta == 0 case avoids a division by zero.
			if (!done) {
				dy0 = ux[(row - right) * stride + x];
				int delta = step - row;
				if (right + delta == 0) {
					dy1 = (float) limit * row / step;
					done = selection == null;
				}
				if (!done) {
					dy1 = (float) delta / (right + delta) * radarValues[(row - right) * stride + x] + (float) right / (right + delta) * limit;
				}
			}
			// Single-sided points are neither wrapped nor clamped, and their third component is 0.
			int ux1 = Math.round(dy0);
			int uy1 = Math.round(dy1);
			return new Point4(ux1, uy1, 0);
		}
	}

	// Bilinear interpolation between the four grid points around (row, col).
	public Point4 interpolate(int row, int col) {
		// Grid coordinates of the pixel; the integer parts select the cell and the fractions
		// weight its corners.
		float x = unwrapX(col);
		float y = scaleToGrid(row);
		int[] selection = Page.getSelection();
		int i = (int) x;
		int j = (int) y;
		// The last grid row has no row below it, so pixels there yield null; columns wrap modulo
		// period instead.
		if (j + 1 >= size) {
			return null;
		}
		Point4 e00 = this.points[i][j];
		Point4 e10 = this.points[(i + 1) % period][j];
		Point4 e01 = this.points[i][(j + 1)];
		Point4 e11 = this.points[(i + 1) % period][(j + 1)];
		if (e00 == null || e01 == null || e10 == null || e11 == null) {
			return null;
		}
		x -= i;
		y -= j;
		
		// iy0 and iy1 are the corner y values interpolated down the right and left columns.
		float iy0 = e10.y + y * (e11.y - e10.y); // right
		float iy1 = e00.y + y * (e01.y - e00.y); // left
		
		float ix0 = e00.x;
		float ix1 = e10.x;
		float ix2 = e01.x;
		float ix3 = e11.x;
		// wraparound lines need to be resolved.
		boolean lineA = ix0 < ix1;
		boolean lineB = ix2 < ix3;
		float dxl = Math.abs(ix0 - ix2);
		float dxr = Math.abs(ix1 - ix3);
		boolean completed = false;
		if (lineA && (lineB)) {
			ix0 += this.margin;
			ix2 += this.margin;
			completed = selection == null;
		}
		if (!completed && lineA) {
			if (dxr < dxl) {
				ix0 += this.margin;
				completed = selection == null;
			}
			if (!completed) {
				ix1 -= this.margin;
				completed = selection == null;
			}
		}
		if (!completed && lineB) {
			if (dxr < dxl) {
				ix2 += this.margin;
				if (selection != null) {
					ix3 -= this.margin;
				}
			} else {
				ix3 -= this.margin;
			}
		}
		
		float l2rGradientA = ix0 - ix1;
		float l2rGradientB = ix2 - ix3;
		float t2bGradientA = ix0 - ix2;
		float t2bGradientB = ix1 - ix3;
		float maxGradient = 20;
		// If a column's x jumps by more than 20 between the two rows, one of its values is copied
		// from the other, taking the row with the smaller left-to-right difference as the source.
		// Only one column is adjusted, and the left one is checked first.
		completed = false;
		if (Math.abs(t2bGradientA) > maxGradient) {
			if (Math.abs(l2rGradientA) > Math.abs(l2rGradientB)) {
				ix0 = ix2;
				completed = selection == null;
			}
			if (!completed) {
				ix2 = ix0;
				completed = selection == null;
			}
		}
		if (!completed && Math.abs(t2bGradientB) > maxGradient) {
			if (Math.abs(l2rGradientA) > Math.abs(l2rGradientB)) {
				ix1 = ix3;
				if (selection != null) {
					ix3 = ix1;
				}
			} else {
				ix3 = ix1;
			}
		}
		// Bilinear blend of the four x values, while iy mixes the two column results horizontally;
		// for example x 0.25, iy0 100 and iy1 200 give 175. Both results are truncated, and ix is
		// not reduced modulo margin.
		float ix = (1 - y) * (ix0 + x * (ix1 - ix0)) + y * (ix2 + x * (ix3 - ix2));
		float iy = x * iy0 + (1 - x) * iy1;

		return new Point4((int) ix, (int) iy, 0);
	}

	// Replaces outlying x values in each column by the mean of both neighbours or the column's most common x.
	public void smoothPoints(int max) {
		// Points whose x lies more than 50 from their column's most common x count as outliers.
		int threshold = 50;
		int[] bins = new int[period];
		int[] counts = new int[period];

		int[] selection = Page.getSelection();
		boolean enter1 = selection == null;
		for (int i = 0; enter1 ? i < period : true; enter1 = true, i++) {
			// Histogram of the column's x values; every non-null x must lie in 0..max-1, or the
			// increment throws ArrayIndexOutOfBoundsException.
			int[] buckets = new int[max];
			boolean enter2 = selection == null;
			for (int k = 0; enter2 ? k < buckets.length : true; enter2 = true, k++) {
				buckets[k] = 0;
			}
			boolean enter3 = selection == null;
			for (int j = 0; enter3 ? j < size : true; enter3 = true, j++) {
				Point4 e = this.points[i][j];
				if (e != null) {
					buckets[e.x]++;
				}
			}
			
			bins[i] = -1;
			counts[i] = 0;
			boolean enter4 = selection == null;
			for (int k = 0; enter4 ? k < buckets.length : true; enter4 = true, k++) {
				int count = buckets[k];
				// The strict comparison keeps the smallest x among equally frequent values; a
				// column with only nulls leaves its bin at -1.
				if (count != 0 && count > counts[i]) {
					bins[i] = k;
					counts[i] = count;
				}
			}
		}
		
		// Inliers are flagged before any point changes, so corrections made below never turn a
		// neighbour into a usable one.
		boolean[][] interpolators = new boolean[period][size];
		enter1 = selection == null;
		for (int i = 0; enter1 ? i < period : true; enter1 = true, i++) {
			boolean enter2 = selection == null;
			for (int j = 0; enter2 ? j < size : true; enter2 = true, j++) {
				interpolators[i][j] = false;
			}
		}

		enter1 = selection == null;
		for (int i = 0; enter1 ? i < period : true; enter1 = true, i++) {
			boolean enter2 = selection == null;
			for (int j = 0; enter2 ? j < size : true; enter2 = true, j++) {
				Point4 e = this.points[i][j];
				if (e == null) {
					continue;
				}
				if (Math.abs(e.x - bins[i]) <= threshold) {
					interpolators[i][j] = true;
				}
			}
		}

		enter1 = selection == null;
		for (int i = 0; enter1 ? i < period : true; enter1 = true, i++) {
			boolean enter2 = selection == null;
			for (int j = 0; enter2 ? j < size : true; enter2 = true, j++) {
				Point4 e = this.points[i][j];
				if (e == null) {
					continue;
				}
				if (Math.abs(e.x - bins[i]) > threshold) {
					// Neighbour columns wrap around at period.
					boolean leftFound = interpolators[(i - 1 + period) % period][j];
					boolean rightFound = interpolators[(i + 1) % period][j];
					if (leftFound && rightFound) {
						int leftVal = this.points[(i - 1 + period) % period][j].x;
						int rightVal = this.points[(i + 1) % period][j].x;
						// Averages across the wrap: with max 360, left 10 and right 350, left
						// becomes 370 and the mean is 360 % 360 = 0.
						if (leftVal < rightVal) {
							leftVal += max;
						}
						e.x = (int) (0.5 * (leftVal + rightVal)) % max;
						if (selection != null) {
							e.x = bins[i];
						}
					} else {
						// Without two inlier neighbours, the outlier takes the column's most
						// common x.
						e.x = bins[i];
					}
				}
			}
		}
	}	

}
