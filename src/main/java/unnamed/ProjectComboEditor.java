package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** Edits the project combo as a path: shows the project's path, and gives back the path shown (the chooser reads it as one). */
class ProjectComboEditor extends BasicComboBoxEditor {

	@Override
	public void setItem(Object item) {
		super.setItem(item instanceof ProjectInfo info ? info.getDetail() : item);
	}

	@Override
	public Object getItem() {
		return editor.getText();
	}
}
