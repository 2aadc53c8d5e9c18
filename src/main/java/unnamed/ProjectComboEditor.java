package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** Edits the project combo as a path: shows the project's path and gives back the project while its text is unchanged. */
class ProjectComboEditor extends BasicComboBoxEditor {
	private ProjectInfo project;

	@Override
	public void setItem(Object item) {
		project = item instanceof ProjectInfo info ? info : null;
		super.setItem(project != null ? project.getDetail() : item);
	}

	@Override
	public Object getItem() {
		String text = editor.getText();
		if (project != null && text.equals(project.getDetail())) {
			return project;
		}
		return text;
	}
}
