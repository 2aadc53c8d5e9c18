package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * The settings of an entry opened from a field set: the slider ranges of the entry's view transform that the flags
 * select (pan x/y/z, roll, tilt, zoom), edited in the field set's forms, and the transform fields of the field set.
 */
public class SettingsDialog2 extends BasePanel {
	private final FieldSet owner;
	private final boolean[] shown;

	public SettingsDialog2(FieldSet owner, String title, MainFrame7 source, Item4 item, boolean showX, boolean showY,
			boolean showZ, boolean showRoll, boolean showTilt, boolean showZoom) {
		super(title, source, item);
		this.owner = owner;
		this.shown = new boolean[] { showX, showY, showZ, showRoll, showTilt, showZoom };
	}

	/** The field set that opened the dialog. */
	static FieldSet getFieldSet(SettingsDialog2 dialog) {
		return dialog.owner;
	}

	private SliderRange[] ranges() {
		ExtraData data = item.getExtraData();
		return new SliderRange[] { data.xRange, data.yRange, data.zRange, data.rollRange, data.tiltRange, data.zoomRange };
	}

	@Override
	protected void buildOptionsRow() {
		optionsPanel.add(new JLabel("Set"), "cell 0 0");
		optionsPanel.add(new JLabel("Shown"), "cell 1 0");
		optionsPanel.add(new JLabel("Min"), "cell 2 0");
		optionsPanel.add(new JLabel("Max"), "cell 3 0");
		optionsPanel.add(new JLabel("Step"), "cell 4 0");
		String[] titles = { "Pan X", "Pan Y", "Pan Z", "Roll", "Tilt", "Zoom" };
		CheckBoxForm[] forms = new CheckBoxForm[6];
		SliderRange[] ranges = item != null ? ranges() : null;
		for (int i = 0; i < 6; i++) {
			if (!shown[i]) {
				continue;
			}
			forms[i] = AmountFormat.createCheckBoxForm(optionsPanel, titles[i], i + 1, "", "", "", false, true);
			if (ranges != null) {
				AmountFormat.fillEditor(ranges[i], forms[i]);
			}
		}
		owner.firstAction = forms[0];
		owner.secondAction = forms[1];
		owner.thirdAction = forms[2];
		owner.fourthAction = forms[3];
		owner.fifthAction = forms[4];
		owner.sixthAction = forms[5];
		JButton transformButton = new JButton("Transform...");
		transformButton.addActionListener(e -> {
			CalcFieldsPanel fields = new CalcFieldsPanel(this, getTitle(), itemSource, item);
			fields.mainPanel.remove(fields.tablePanel);
			fields.buildDetailsPanel();
			fields.buildOptionsRow();
			fields.buildButtonPanel();
			fields.setVisible(true);
		});
		optionsPanel.add(transformButton, "cell 0 7");
	}

	@Override
	public void refresh() {
		reloadRows();
	}

	@Override
	protected void addActionButtons() {
		JButton okButton = new JButton("OK");
		okButton.addActionListener(e -> {
			if (item != null) {
				CheckBoxForm[] forms = { owner.firstAction, owner.secondAction, owner.thirdAction, owner.fourthAction,
						owner.fifthAction, owner.sixthAction };
				SliderRange[] ranges = ranges();
				for (int i = 0; i < 6; i++) {
					if (shown[i] && forms[i] != null) {
						AmountFormat.storeEditor(forms[i], ranges[i]);
					}
				}
			}
			owner.refresh();
			setVisible(false);
		});
		buttonPanel.add(okButton, "cell 0 0");
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> setVisible(false));
		buttonPanel.add(cancelButton, "cell 1 0");
	}
}
