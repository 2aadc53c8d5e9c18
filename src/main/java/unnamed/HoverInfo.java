package unnamed;

/** The part of a shape under the mouse: a vertex, edge or face, by its index, and where it lies. */
public class HoverInfo {

	public final ElementKind kind;
	public final int index;
	public final TargetScope scope;

	public HoverInfo(ElementKind kind, int index, TargetScope scope) {
		this.kind = kind;
		this.index = index;
		this.scope = scope;
	}
}
