/*
 * Builds a Swing panel with two titled sections: a device picker that lists the devices reported
 * by the shared BufferUtils instance and switches the active one on selection, and a group of
 * buttons that each open a DemoValidator dialog in a given DemoMode. Layout constraints, titles
 * and message keys come from the static texts table, which a static initializer fills when the
 * class loads, so it is ready before the constructor runs. The constructor fetches the
 * ProjectManager, BufferUtils and ReportWindow singletons, then builds the selector and then the
 * buttons. When the device list is empty, both sections are disabled.
 */
package unnamed;

import app.bench.BufferUtils;

import com.jogamp.opencl.CLDevice;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class DemoPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	BufferUtils buffers;
	ProjectManager projectManager;
	ReportWindow consolePanel;
	/**
	 * Transient, so it is skipped by serialization. Its indices match the combo box items one to
	 * one, which lets the listener map a selected index straight to a device.
	 */
	private transient List<CLDevice> devices;

	/**
	 * Create the panel.
	 */
	public DemoPanel() {
		setLayout( new MigLayout(texts[2], texts[4], texts[7]));

		this.projectManager = ProjectManager.getInstance();
		this.buffers = BufferUtils.getInstance();
		this.consolePanel = ReportWindow.getInstance();

		// Must run before buildButtons, because it is what assigns devices; buildButtons reads
		// devices.isEmpty() and would throw a NullPointerException if the order were swapped.
		buildDeviceSelector();
		buildButtons();
	}

	private void buildDeviceSelector() {
		final boolean normalMode = PreferencesDialog2.isNormalMode();
		int defaultDeviceIndex = -1;
		Vector<String> deviceItems = new Vector<>();
		// Falls back to an empty list when buffers are unavailable, so the loop adds nothing and
		// the panel is later disabled instead of failing.
		this.devices = this.buffers.isAvailable() ? this.buffers.getDevices() : new ArrayList<>();
		for (int i=0;
				i < this.devices.size();
				i++) {
			deviceItems.add( this.devices.get(i).getName());
			// Compares by identity, so the default is found only if getDevices returns the same
			// object as getCurrentDevice.
			if (this.devices.get(i) == this.buffers.getCurrentDevice()) {
				defaultDeviceIndex = i;
			}
		}
		JPanel devicePanel = new JPanel();
		devicePanel.setBorder(new TitledBorder(null, texts[10], 4, 2, null, null ));
		devicePanel.setLayout( new MigLayout("", texts[1], texts[27]));
		add( devicePanel, texts[22]);
		devicePanel.add( new JLabel(Messages.get(texts[12], new Object[0]) + ""), texts[14]);
		final JComboBox<String> deviceItemSelector = new JComboBox<>(deviceItems);
		devicePanel.add( deviceItemSelector, texts[23]);
		// If no device matched, the index stays -1 and the box shows no selection. This runs
		// before the listener is attached, so setting the default does not trigger a device
		// switch.
		deviceItemSelector.setSelectedIndex( defaultDeviceIndex);
		deviceItemSelector
				.addActionListener((ActionEvent e) -> {
					final boolean inNormalMode = PreferencesDialog2.isNormalMode();
					if (!this.buffers.isAvailable()) {
						return;
					}
					int selectedDeviceIndex = deviceItemSelector.getSelectedIndex();
					// Guards against -1 (no selection) and any index outside the captured device
					// list.
					if ((selectedDeviceIndex < 0) ||
						(selectedDeviceIndex >= this.devices.size())) {
						return;
					}
					MainWindow mainIF = MainWindow.getInstance();
					// The display is refreshed only when selectDevice reports success; when it
					// returns false, control falls through to the warning dialog.
					if (this.buffers.selectDevice(this.devices.get(selectedDeviceIndex))) {
						mainIF.getContent().getDisplay().refresh();
						if (inNormalMode) {
							return;
						}
					}
					// Switching the device was unsuccessful, inform the user
					JFrame mainFrame = mainIF.getFrame();
					JOptionPane.showMessageDialog( mainFrame, texts[15], texts[30], JOptionPane.WARNING_MESSAGE);
				});
		// If no devices are available, disable the panel
		if (this.devices.isEmpty()) {
			ComponentUtil.setComponentsEnabled( devicePanel, false );
		}
	}

	private void buildButtons() {
		JPanel patchesPanel = new JPanel();
		patchesPanel.setBorder(new TitledBorder(null, Messages.get(texts[11], new Object[0]), 4, 2, null, null ));
		add( patchesPanel, texts[8] );
		patchesPanel.setLayout( new MigLayout("", texts[0], texts[27]));

		patchesPanel.add( new JLabel( Messages.get(texts[25], new Object[0]) + ""), texts[24]);
		JButton patchesButton = new JButton( Messages.get(texts[19], new Object[0]) + texts[26]);
		patchesPanel.add( patchesButton, texts[16]);
		patchesButton
				.addActionListener((ActionEvent e) -> {
					DemoValidator.openDialog(
							SwingUtilities.getWindowAncestor( this ),
							DemoMode.DEMO_PATCH,
							true );
				});

		JButton hqButton = new JButton( Messages.get(texts[6], new Object[0]) + texts[13]);
		patchesPanel.add( hqButton, texts[20]);
		hqButton
				.addActionListener((ActionEvent e) -> {
					DemoValidator.openDialog(
							SwingUtilities.getWindowAncestor( this ),
							DemoMode.DEMO_HQ_FLATTEN,
							true );
				});

		// One flag gates the patch, HQ and virtual buttons together.
		boolean hasDemoFiles = CheckStatus.DEMOL_EDIT.isEnabled();
		
		patchesButton.setEnabled( hasDemoFiles );
		hqButton.setEnabled( hasDemoFiles );
		
		patchesPanel.add( new JLabel(Messages.get(texts[17], new Object[0]) + ""), texts[28]);
		JButton virtualButton = new JButton( Messages.get(texts[29], new Object[0])  + texts[13]);
		virtualButton.setEnabled( hasDemoFiles );
		patchesPanel.add( virtualButton, texts[18]);
		virtualButton
				.addActionListener((ActionEvent e) -> {
					DemoValidator.openDialog(
							SwingUtilities.getWindowAncestor( this ),
							DemoMode.VIRTUAL,
							false );				
				});
		
		JLabel augmentLabel = new JLabel(Messages.get(texts[3], new Object[0]) + "");
		patchesPanel.add( augmentLabel, texts[9]);
		JButton augmentButton = new JButton( Messages.get(texts[21], new Object[0])  + texts[13]);
		patchesPanel.add( augmentButton, texts[5]);
		augmentButton
				.addActionListener((ActionEvent e) -> {
					DemoValidator.openDialog(
							SwingUtilities.getWindowAncestor( this ),
							DemoMode.AUGMENT,
							false );
				});
		// The augment label and button are always disabled, whatever hasDemoFiles is.
		augmentLabel.setEnabled( false );
		augmentButton.setEnabled( false );
		
		// If no devices are available, disable the panel
		if (this.devices.isEmpty()) {
			ComponentUtil.setComponentsEnabled( patchesPanel, false );
		}
	}

	private static final String[] texts;

	// Decodes the text table in two parts, each with its own key.
	static {
		String __text = "t6Q}\033S&t`\026\"\034\007\035Fk\b\0200\032N\037w\034\0200L\t@p9\btZ?*\031D\fr\017Fi\027(\037X[\032+\023?\n[[\036\027nr\003 \016E\017JcD?\016J\027Fs\035m\017N\026@=\006t`\026\"\034v\016Lb\b!K\032[\034+\003?\004\\\003\fgn\003%KZ\016Nk\r9\022\004tZ?\020";
		int __limit = __text.length();
		int __offset = 31;
		int __key = 106;
		boolean __lastPart = false;
		String[] __dest = new String[31];
		int __destIndex = 0;
		
		// Each pass reads one entry of __offset chars starting at i+1. Every char is XORed with
		// __key combined with a value chosen by its position modulo seven, and the result is
		// interned into __dest. Across both parts this fills 31 entries.
		for (int i = -1; ;) {
            char[] __letters = __text.substring(++i, i + __offset).toCharArray();
            int j = 0;
            do {
                int __xor;
                switch (j % 7) {
                    case 0:
                        __xor = 69;
                        break;
                    case 1:
                        __xor = 109;
                        break;
                    case 2:
                        __xor = 14;
                        break;
                    case 3:
                        __xor = 39;
                        break;
                    case 4:
                        __xor = 1;
                        break;
                    case 5:
                        __xor = 65;
                        break;
                    default:
                        __xor = 17;
                }
                __letters[j] = (char)(__letters[j] ^ (__key ^ __xor));
                j++;
            } while (j < __letters.length);
            __dest[__destIndex++] = new String(__letters).intern();
            i += __offset;
            if (i < __limit) {
                // The char right after an entry holds the length of the next entry, so lengths and
                // data are interleaved.
                __offset = __text.charAt(i);
                continue;
            }
            // Reaching the end of the second text ends decoding; reaching the end of the first
            // switches to the second.
            if (__lastPart) {
                break;
            }
            __text = "Fh\002+A\021Q\024!\t5\016V\bFh\002+A\021Q\026\006ah\030.\002D\rah\003(AQ\003Jg\013$\025R\007ah\030.\002DK\003\013#@\bFh\002+A\021Q\025!qe\013g\005D\007Ln\013g\002N\004IiN)\016UQGhN4\026H\005Fe\013#O\016Fh\002+A\020Q\025!\t5\016V\t\022sd\0343\024@\035\005y\0012\023\001\025@`\001}\016Fh\002+A\020Q\027!\t5\016V\t\fj}\013)AQ\020Qn\006\"\022\016Fh\002+A\020Q\024!\t5\016V\t\005vy\0175\025\016Fh\002+A\021Q\025!\t5\016V\t\016Fh\002+A\020Q\025!\t5\016V\t\bFh\002+A\021Q\025\rul\032$\tD\002\005i\013*\016\033\004\005#@i\b~P5\032:|*x\bFh\002+A\021Q\027\tj}\013)AU\036P\u007f\006ah\030.\002D";
            __limit = __text.length();
            __offset = 13;
            __key = 96;
            __lastPart = true;
            // Reset to -1 because the next pass pre-increments i before taking the substring, so
            // reading starts at index 0.
            i = -1;
		}
		
		texts = __dest;
	}

}
