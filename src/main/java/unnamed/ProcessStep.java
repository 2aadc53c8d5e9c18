package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The processing step a script's function call asks for: the task named by the function, with its arguments. */
public class ProcessStep extends ProcessorTask {
	private final FunctionCall function;

	private ProcessStep(FunctionCall function, TaskType type, List<TaskArgument> arguments) {
		super(type, arguments);
		this.function = function;
	}

	/** The step for a function call, to be added below the given options. */
	public static ProcessResult create(ProcessResult options, FunctionCall fn) {
		List<TaskArgument> arguments = new ArrayList<>();
		for (ScriptValue value : fn.getValues()) {
			arguments.add(new TaskArgument(value.getText()));
		}
		return new ProcessStep(fn, TaskType.valueOf(toConstantName(fn.getText())), arguments);
	}


	/** "addMetaImport" or "add-meta-import" to "ADD_META_IMPORT". */
	private static String toConstantName(String name) {
		return name.trim().replaceAll("([a-z0-9])([A-Z])", "$1_$2").replace('-', '_').toUpperCase();
	}
}
