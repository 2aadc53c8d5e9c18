package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/** Dialog editing the image settings the window's jobs run with; OK applies the edits, Cancel drops them. */
public class SettingsDialog extends JDialog {

	private final ImageSettings settings = new ImageSettings();
	private final List<Runnable> loaders = new ArrayList<>();
	private final List<Runnable> appliers = new ArrayList<>();

	public SettingsDialog(JFrame owner) {
		super(owner, Localizer.translate("Settings"), true);
		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
		fields.setBorder(new EmptyBorder(8, 8, 8, 8));
		addCheck(fields, "Dither", s -> s.dither, (s, v) -> s.dither = v);
		addCheck(fields, "Invert", s -> s.invert, (s, v) -> s.invert = v);
		addCheck(fields, "Grayscale", s -> s.grayscale, (s, v) -> s.grayscale = v);
		addCheck(fields, "Sharpen", s -> s.sharpen, (s, v) -> s.sharpen = v);
		addCheck(fields, "Auto levels", s -> s.autoLevels, (s, v) -> s.autoLevels = v);
		addCheck(fields, "Smooth edges", s -> s.smoothEdges, (s, v) -> s.smoothEdges = v);
		addCheck(fields, "Preserve alpha", s -> s.preserveAlpha, (s, v) -> s.preserveAlpha = v);
		addCheck(fields, "Keep metadata", s -> s.keepMetadata, (s, v) -> s.keepMetadata = v);
		addCheck(fields, "Lossless", s -> s.lossless, (s, v) -> s.lossless = v);
		addCheck(fields, "Antialias", s -> s.antialias, (s, v) -> s.antialias = v);
		addCheck(fields, "Crop", s -> s.crop, (s, v) -> s.crop = v);
		addCheck(fields, "Rotate", s -> s.rotate, (s, v) -> s.rotate = v);
		addCheck(fields, "Flip", s -> s.flip, (s, v) -> s.flip = v);
		addCheck(fields, "Skip errors", s -> s.skipErrors, (s, v) -> s.skipErrors = v);
		JSpinner tileSize = new JSpinner(new SpinnerNumberModel(1024, 16, 65536, 16));
		fields.add(new JLabel(Localizer.translate("Tile size")));
		fields.add(tileSize);
		loaders.add(() -> tileSize.setValue(settings.tileSize));
		appliers.add(() -> settings.tileSize = (Integer) tileSize.getValue());
		JSpinner gamma = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 10.0, 0.1));
		fields.add(new JLabel(Localizer.translate("Gamma")));
		fields.add(gamma);
		loaders.add(() -> gamma.setValue(settings.gamma));
		appliers.add(() -> settings.gamma = ((Number) gamma.getValue()).doubleValue());

		JButton ok = new JButton(Localizer.translate("OK"));
		ok.addActionListener(e -> {
			appliers.forEach(Runnable::run);
			setVisible(false);
		});
		JButton cancel = new JButton(Localizer.translate("Cancel"));
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	private void addCheck(JPanel panel, String label, Function<ImageSettings, Boolean> get,
			BiConsumer<ImageSettings, Boolean> set) {
		JCheckBox box = new JCheckBox(Localizer.translate(label));
		panel.add(box);
		loaders.add(() -> box.setSelected(get.apply(settings)));
		appliers.add(() -> set.accept(settings, box.isSelected()));
	}

	/** Shows the current settings in the fields each time the dialog opens. */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			loaders.forEach(Runnable::run);
		}
		super.setVisible(visible);
	}

	public ImageSettings getSettings() {
		return settings;
	}
}
