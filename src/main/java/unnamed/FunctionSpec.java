package unnamed;

/** A function a script may call: its keyword and the number of arguments it takes. */
public interface FunctionSpec {
	String getKeyword();

	int getArgumentCount();
}
