package unnamed;

/** The editor of a task (its model's placement, offsets, ranges and timeline link). */
public class TaskEditor extends SpellEditorDialog {

	public TaskEditor(String title, ItemSource source, Item4 task) {
		super(title, source, task);
	}
}
