package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.GLSLShaderProgram;
import org.jogamp.java3d.Shader;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttribute;
import org.jogamp.java3d.ShaderAttributeSet;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.java3d.SourceCodeShader;

/**
 * Builds shader appearances from a GLSL program (the resources {@code /shaders/<name>.vert} and
 * {@code /shaders/<name>.frag}), and sets the uniforms of those appearances.
 */
public class ShaderBuilder {

	static final String FOLDER = "/shaders/";

	/**
	 * One builder per program name, shared across threads; computeIfAbsent builds each one at most
	 * once.
	 */
	private static final Map<String, ShaderBuilder> builders = new ConcurrentHashMap<>();

	private final String name;
	private final GLSLShaderProgram program;

	private ShaderBuilder(String name) {
		this.name = name;
		// Both sources are read eagerly. A missing resource throws UncheckedIOException out of
		// forName, and nothing is cached for that name.
		Shader[] shaders = {
				new SourceCodeShader(Shader.SHADING_LANGUAGE_GLSL, Shader.SHADER_TYPE_VERTEX, readSource(name + ".vert")),
				new SourceCodeShader(Shader.SHADING_LANGUAGE_GLSL, Shader.SHADER_TYPE_FRAGMENT, readSource(name + ".frag")) };
		this.program = new GLSLShaderProgram();
		this.program.setShaders(shaders);
	}

	private static String readSource(String file) {
		// The leading slash makes FOLDER resolve from the classpath root, not from this class's
		// package.
		try (InputStream in = ShaderBuilder.class.getResourceAsStream(FOLDER + file)) {
			if (in == null) throw new IOException("shader not found: " + FOLDER + file);
			// Sources are decoded as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The builder of the named program; each program is read once. */
	public static ShaderBuilder forName(String name) {
		return builders.computeIfAbsent(name, ShaderBuilder::new);
	}

	/** Same as {@link #forName(String)}. */
	public static ShaderBuilder fromKey(String key) {
		return forName(key);
	}


	/** A new appearance running the program, whose uniforms can be added and changed while live. */
	public ShaderAppearance newAppearance(Canvas3D canvas) {
		ShaderAppearance appearance = new ShaderAppearance();
		// Capabilities must be set before the appearance is live. They let uniforms be read and
		// replaced later.
		appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_READ);
		appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_WRITE);
		appearance.setShaderProgram(program);
		ShaderAttributeSet attributes = new ShaderAttributeSet();
		attributes.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_READ);
		attributes.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_WRITE);
		appearance.setShaderAttributeSet(attributes);
		return appearance;
	}

	/** Same as {@link #newAppearance(Canvas3D)}. */
	public ShaderAppearance createAppearance(Canvas3D canvas) {
		return newAppearance(canvas);
	}

	private ShaderAttributeValue attribute(ShaderAppearance appearance, String uniform, Object initial) {
		ShaderAttributeSet attributes = appearance.getShaderAttributeSet();
		ShaderAttribute existing = attributes.get(uniform);
		// An existing value is reused and the initial value is ignored. An attribute of another
		// kind under the same name is replaced.
		if (existing instanceof ShaderAttributeValue) return (ShaderAttributeValue) existing;
		ShaderAttributeValue value = new ShaderAttributeValue(uniform, initial);
		value.setCapability(ShaderAttributeValue.ALLOW_VALUE_READ);
		value.setCapability(ShaderAttributeValue.ALLOW_VALUE_WRITE);
		attributes.put(value);
		// the program's uniform names can only change while it is not yet in a live scene
		String[] names = program.isLive() || program.isCompiled() ? null : program.getShaderAttrNames();
		if (!program.isLive() && !program.isCompiled()
				&& (names == null || !java.util.Arrays.asList(names).contains(uniform))) {
			// Appends the uniform to the names, e.g. [a, b] becomes [a, b, uniform]; with no names
			// it becomes the only one.
			String[] all = names == null ? new String[1] : java.util.Arrays.copyOf(names, names.length + 1);
			all[all.length - 1] = uniform;
			program.setShaderAttrNames(all);
		}
		return value;
	}

	/** Sets the uniform of the appearance, adding it on first use. */
	public void setValue(ShaderAppearance appearance, String uniform, Object value) {
		ShaderAttributeValue attribute = attribute(appearance, uniform, value);
		// On first use this sets the same value the attribute was created with.
		attribute.setValue(value);
	}

	/** Sets the appearance's uniforms again, so that a live scene picks up their changes. */
	public void update(ShaderAppearance appearance) {
		appearance.setShaderAttributeSet(appearance.getShaderAttributeSet());
	}

	/** Same as {@link #setValue(ShaderAppearance, String, Object)}. */
	public void setParameter(ShaderAppearance appearance, String uniform, Object value) {
		setValue(appearance, uniform, value);
	}

	/** A handle on the uniform of the appearance, to change it later; it starts at the type's zero value. */
	public <T> ShaderParameter<T> createParameter(ShaderAppearance appearance, String uniform, Class<T> type) {
		Object initial;
		if (type == Integer.class) {
			initial = 0;
		} else if (type == Float.class) {
			initial = 0f;
		} else {
			try {
				// Other types need an accessible no-argument constructor. Boolean has none, so it
				// ends in IllegalArgumentException.
				initial = type.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException("unsupported uniform type " + type.getName(), e);
			}
		}
		return new ShaderParameter<>(attribute(appearance, uniform, initial), type);
	}
}
