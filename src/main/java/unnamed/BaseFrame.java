package unnamed;

/** A named reference frame that a shape is placed on. */
public class BaseFrame {

	private final String name;
	private final Basis basis;

	public BaseFrame(String name, Basis basis) {
		this.name = name;
		this.basis = basis;
	}

	public String getName() {
		return name;
	}

}
