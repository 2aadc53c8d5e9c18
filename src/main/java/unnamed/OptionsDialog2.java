package unnamed;

import javax.swing.JLabel;
import javax.swing.JTextField;

/** The extended options of a field set: the container of the entry shown, which the dialog opens in the field set. */
public class OptionsDialog2 extends BasePanel {
	private final FieldSet owner;
	/** The container of the entry shown. */
	final ContainerIndex context = container;

	public OptionsDialog2(FieldSet owner, String title, MainFrame7 source, Item4 item) {
		super(title, source, item);
		this.owner = owner;
	}

	/** The field set that opened the dialog. */
	static FieldSet resolveOwner(OptionsDialog2 dialog) {
		return dialog.owner;
	}

	@Override
	public void refresh() {
		reloadRows();
	}

	@Override
	protected void buildOptionsRow() {
		optionsPanel.add(new JLabel("Container:"), "cell 0 0");
		JTextField containerField = new JTextField(context != null ? context.getName() : "");
		containerField.setEditable(false);
		optionsPanel.add(containerField, "cell 1 0,growx");
		optionsPanel.add(new JLabel("Description:"), "cell 0 1");
		JTextField descriptionField = new JTextField(context != null ? context.getDescription() : "");
		descriptionField.setEditable(false);
		optionsPanel.add(descriptionField, "cell 1 1,growx");
	}
}
