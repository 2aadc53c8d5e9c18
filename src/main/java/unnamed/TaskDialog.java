package unnamed;

/** The dialog that edits a task (its model's placement, offsets, ranges and timeline link): the task editor. */
public class TaskDialog extends SpellEditorDialog {

	public TaskDialog(String title, ItemSource source, Item4 task) {
		super(title, source, task);
	}
}
