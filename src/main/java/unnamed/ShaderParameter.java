package unnamed;

import org.jogamp.java3d.ShaderAttributeValue;

/** A uniform of a shader appearance whose value can be changed while the scene is live. */
public class ShaderParameter<T> {

	private final ShaderAttributeValue attribute;
	private final Class<T> type;

	public ShaderParameter(ShaderAttributeValue attribute, Class<T> type) {
		this.attribute = attribute;
		this.type = type;
	}

	public void set(T value) {
		attribute.setValue(type.cast(value));
	}


}
