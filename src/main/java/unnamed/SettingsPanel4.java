/*
 * Lays out five labelled number spinners in a MigLayout grid, each starting from a static field of
 * Defaults2, plus an OK button that writes every spinner value back to those fields. Nothing in
 * Defaults2 changes until OK is pressed, and each press rewrites all five from the current
 * spinners. Label keys and layout constraints come from labels, which the static initializer fills
 * before any panel is built.
 */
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

					// SpinnerNumberModel throws IllegalArgumentException when the start value lies
					// outside minimum to maximum, so each Defaults2 field must already be in range
					// (here 3 to 10).
					SpinnerNumberModel modelClusters = new SpinnerNumberModel(Defaults2.clusterCount, 3, 10, 1);
					JSpinner spinner = new JSpinner();
					spinner.setModel(modelClusters);
					add(lblMaxLogEntries, labels[17]);
					add(spinner, labels[3]);

					JLabel jLabel = new JLabel(Localizer.localize(labels[12]));
					// The double bounds make this model hold Double values, matching the cast in
					// the OK handler; Defaults2.sliderValue must lie between 0.05 and 1.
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
					// Shown multiplied by 1000 within 0 to 10, so Defaults2.timeVisible must be
					// between 0 and 0.01; 0.005 shows as 5.0, and OK divides by 1000 to store
					// 0.005 again.
					spinner5.setModel(new SpinnerNumberModel(Defaults2.timeVisible * 1000.0, 0, 10, 0.5)); // milliseconds
					add(jLabel5, labels[9]);
					add(spinner5, labels[16]);

					JButton okBtn = new JButton(Localizer.localize(labels[13]));
					okBtn.addActionListener(event -> {
						// The casts require the first and fourth models to hold Integer and the
						// others Double, or they throw ClassCastException.
						int val = (Integer) spinner.getValue();
						Defaults2.clusterCount = val;

						double sliderValue = (Double) spinner2.getValue();
						// Doubles are narrowed to float on store, so a value such as 0.05 is kept
						// only to float precision.
						Defaults2.sliderValue = (float) sliderValue;

						double timeValue = (Double) spinner3.getValue();
						Defaults2.timeValue = (float) timeValue;

						int recognitionThreshold = (Integer) spinner4.getValue();
						Defaults2.recognitionThreshold = recognitionThreshold;
						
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
		String label = ":f%?\034P)k\016:f%?\034Q)j/.!S\027q\026\013f*<[\016`-j&=\034\024a+f:;S\fmc\016:f%?\034Q)i/.!S\027q\f\002^\022\016g=R\004X\024\ba\022\rj$6\034\026`*j+?Y@!4p`i\016:f%?\034Q)k/.!S\027q\025:f%?\034Q)l/(?U\007g!#;:[\b}\t\032o< H\005{*9";
		int len = ":f%?\034P)k\016:f%?\034Q)j/.!S\027q\026\013f*<[\016`-j&=\034\024a+f:;S\fmc\016:f%?\034Q)i/.!S\027q\f\002^\022\016g=R\004X\024\ba\022\rj$6\034\026`*j+?Y@!4p`i\016:f%?\034Q)k/.!S\027q\025:f%?\034Q)l/(?U\007g!#;:[\b}\t\032o< H\005{*9".length();
		// Both blobs begin with a part of length 8 and use keys 44 and 14; together they must
		// yield at most 19 parts.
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
			label = "\030D\007\035>r\013O\016\030D\007\035>s\013J\r\f\003q5S\b\030D\007\035>r\013J\r(M\002\025{0\013\r@\007\004{x\0024j\013/H\006\024>4J\027T\016K\b |0\026l-\\&\016\030D\007\035>s\013O\r\f\003q5S\b\030D\007\035>r\013K\b\030D\007\035>r\013H";
			len = "\030D\007\035>r\013O\016\030D\007\035>s\013J\r\f\003q5S\b\030D\007\035>r\013J\r(M\002\025{0\013\r@\007\004{x\0024j\013/H\006\024>4J\027T\016K\b |0\026l-\\&\016\030D\007\035>s\013O\r\f\003q5S\b\030D\007\035>r\013K\b\030D\007\035>r\013H".length();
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
			// With key 44 the first character is XORed with 44 ^ 117 = 89; positions seven apart
			// share a mask.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
