package unnamed;

/** A notification that carries its values in a settings map. */
public class Event3 {

	private final Object source;
	private final Settings data;

	public Event3(Object source, Settings data) {
		this.source = source;
		this.data = data;
	}


	public Settings getData() {
		return data;
	}

	public Settings getProperties() {
		return data;
	}
}
