package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A processing step of a given type with its arguments. */
public class ProcessorTask extends ProcessResult {
	private final TaskType type;
	private final List<TaskArgument> arguments;

	public ProcessorTask(TaskType type, List<TaskArgument> arguments) {
		this.type = type;
		this.arguments = new ArrayList<>(arguments);
	}

	public TaskType getType() {
		return type;
	}

	public List<TaskArgument> getArguments() {
		return arguments;
	}
}
