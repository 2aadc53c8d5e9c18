package unnamed;

/** Display options of a panorama sphere shown in a view. */
public class SphereOptions {

	private final AudioDevice device;

	public SphereOptions(AudioDevice device) {
		this.device = device;
	}

}
