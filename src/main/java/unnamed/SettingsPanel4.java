package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel4 extends JPanel {
	private static final long serialVersionUID = 1L;

	public SettingsPanel4() {
		setLayout(new MigLayout("", labels[15], labels[4]));
			{
				JLabel lblMaxLogEntries = new JLabel(Localizer.localize(labels[8]));
				{

					SpinnerNumberModel modelClusters = new SpinnerNumberModel(Defaults2.clusterCount, 3, 10, 1);
					JSpinner spinner = new JSpinner();
					spinner.setModel(modelClusters);
					add(lblMaxLogEntries, labels[17]);
					add(spinner, labels[3]);

					JLabel jLabel = new JLabel(Localizer.localize(labels[12]));
					SpinnerNumberModel modelSliderValue = new SpinnerNumberModel(Defaults2.sliderValue, 0.05, 1, 0.05);
					JSpinner spinner2 = new JSpinner();
					spinner2.setModel(modelSliderValue);
					add(jLabel, labels[11]);
					add(spinner2, labels[10]);

					JLabel jLabel3 = new JLabel(Localizer.localize(labels[14]));
					JSpinner spinner3 = new JSpinner();
					spinner3.setModel(new SpinnerNumberModel(Defaults2.timeValue, 0.1, 1, 0.05));
					add(jLabel3, labels[0]);
					add(spinner3, labels[6]);

					JLabel jLabel4 = new JLabel(Localizer.localize(labels[2]));
					JSpinner spinner4 = new JSpinner();
					spinner4.setModel(new SpinnerNumberModel(Defaults2.recognitionThreshold, 1, 50, 1));
					add(jLabel4, labels[18]);
					add(spinner4, labels[1]);

					JLabel jLabel5 = new JLabel(Localizer.localize(labels[5]));
					JSpinner spinner5 = new JSpinner();
					spinner5.setModel(new SpinnerNumberModel(Defaults2.timeVisible * 1000.0, 0, 10, 0.5)); // milliseconds
					add(jLabel5, labels[9]);
					add(spinner5, labels[16]);

					JButton okBtn = new JButton(Localizer.localize(labels[13]));
					okBtn.addActionListener(event -> {
						int val = (Integer) spinner.getValue();
						Defaults2.clusterCount = val;

						double sliderValue = (Double) spinner2.getValue();
						Defaults2.sliderValue = (float) sliderValue;

						double timeValue = (Double) spinner3.getValue();
						Defaults2.timeValue = (float) timeValue;

						int recognitionThreshold = (Integer) spinner4.getValue();
						
						double time = (Double) spinner5.getValue();
						time /= 1000.0;
						Defaults2.timeVisible = (float) time;
					});
					add(okBtn, labels[7]);
				}
			}

	}

	private static final String[] labels;
	// Decodes the label strings, packed as length-prefixed parts in two blobs.
	static {
		String[] decryptedLabels = new String[19];
		int flen = 0;
		String label = "";
		int len = "".length();
		char lastChar = '\b';
		int labelIndex = -1;
		int key = 44;
		boolean secondBlob = false;
		while (true) {
			decryptedLabels[flen++] = decrypt(label.substring(++labelIndex, labelIndex + lastChar), key);
			if ((labelIndex += lastChar) < len) {
				lastChar = label.charAt(labelIndex);
				continue;
			}
			if (secondBlob) {
				break;
			}
			label = "";
			len = "".length();
			lastChar = '\b';
			labelIndex = -1;
			key = 14;
			secondBlob = true;
		}
		labels = decryptedLabels;
	}

	// XOR-decodes one packed part; the first character is decoded before the length is checked.
	private static String decrypt(String part, int key) {
		char[] chars = part.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 117;
				break;
			case 1:
				mask = 47;
				break;
			case 2:
				mask = 101;
				break;
			case 3:
				mask = 127;
				break;
			case 4:
				mask = 16;
				break;
			case 5:
				mask = 76;
				break;
			default:
				mask = 37;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
