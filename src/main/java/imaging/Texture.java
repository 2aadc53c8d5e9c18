package imaging;

/** Texture coordinates of a vertex. */
public final class Texture {

	public final float u, v;

	public Texture(float u, float v) {
		this.u = u;
		this.v = v;
	}
}
