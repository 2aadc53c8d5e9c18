package unnamed;

import unnamed.ActionDispatcher.SelectableEntry;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class OptionsPanel extends JPanel {

	private static final long serialVersionUID = -6351478280801270029L;

	private static final int SETTINGS_GAP = 6;

	private JLabel label;
	protected JComboBox<String> modeBox;
	protected JCheckBox patchCheckBox;
	protected JCheckBox hqCheckBox;
	protected JCheckBox virtualCheckBox;
	protected JCheckBox augmentCheckBox;

	protected final SelectableEntry settings;
	
	@ShapeMarker
	protected final Runnable onChange;

	/**
	 * Creates the MigLayout, initializes the components, reads settings from the provided
	 * settings object and adds components to the layout.
	 * 
	 * @param settings
	 *            Provides settings with which GUI controls will be initialized.
	 */
	OptionsPanel(@ShapeMarker final SelectableEntry settings, @ShapeMarker final String caption, @MarkerTag final Runnable onChange) {
		super(new MigLayout(texts[0], texts[7], texts[11]));
		this.settings = Objects.requireNonNull(settings);
		this.onChange = onChange;
		buildControls(caption);
	}
	
	@ShapeMarker
	public SelectableEntry getSettings() {
		return this.settings;
	}

	/**
	 * Initializes GUI controls, adds listeners and reads settings.
	 */
	protected final void buildControls(final String caption) {
		this.label = new JLabel(caption);
		this.add( this.label, texts[5]);
		
		this.add( createModeBox() );

		this.patchCheckBox = new JCheckBox( texts[2] );
		this.patchCheckBox
				.addActionListener((action) -> {
					notifyChanged();
				});
		this.add( this.patchCheckBox );
		
		this.hqCheckBox = new JCheckBox( texts[6] );
		this.hqCheckBox
				.addActionListener((ActionEvent e) -> {
					notifyChanged();
				});
		this.add( this.hqCheckBox );
		
		this.virtualCheckBox = new JCheckBox( texts[13] );
		this.virtualCheckBox
				.addActionListener((ActionEvent e) -> {
					notifyChanged();
				});
		this.add( this.virtualCheckBox );
		
		this.augmentCheckBox = new JCheckBox( texts[10] );
		this.augmentCheckBox
				.addActionListener((ActionEvent e) -> {
					notifyChanged();
				});
		this.add( this.augmentCheckBox );

		// Read the values for initial state:
		readSettings();
	}

	/**
	 * Sets the selection state of the controls according to input settings.
	 * 
	 * @return always true.
	 */
	public final boolean readSettings() {
		this.modeBox.setSelectedIndex( this.settings.getModeIndex() );
		
		this.patchCheckBox.setSelected( this.settings.isPatch() );
		this.hqCheckBox.setSelected( this.settings.isHq() );
		this.virtualCheckBox.setSelected( this.settings.isVirtual() );
		this.augmentCheckBox.setSelected( this.settings.isAugment() );
		
		return true;
	}

	/**
	 * Writes the current control selection state to the {@link #settings} object.
	 * 
	 * @return always true.
	 */
	public final boolean writeSettings() {
		this.settings.setModeIndex(this.modeBox.getSelectedIndex(), true, true);

		this.settings.setPatch( this.patchCheckBox.isSelected() );
		this.settings.setHq( this.hqCheckBox.isSelected() );
		this.settings.setVirtual( this.virtualCheckBox.isSelected() );
		this.settings.setAugment( this.augmentCheckBox.isSelected() );
		
		return true;
	}
	
	protected void notifyChanged() {
		if (this.onChange != null) {
			this.onChange.run();
		}
	}

	private JComboBox<String> createModeBox() {
		this.modeBox = new JComboBox<>();

		this.modeBox.addItem( Messages.get(texts[3], new Object[0]) );
		this.modeBox.addItem( Messages.get(texts[12], new Object[0]) );
		this.modeBox.addItem( Messages.get(texts[4], new Object[0]) );
		this.modeBox.addItem( Messages.get(texts[1], new Object[0]) );
		String t = Messages.get(texts[8], new Object[0]);
		for (int i = 4; i <= 6; i++) {
			this.modeBox.addItem( String.format( texts[9], t, i ));
		}
		this.modeBox.addActionListener((ActionEvent e) -> {
			notifyChanged();
		});
		return this.modeBox;
	}
	
	/**
	 * Returns <code>true</code> if the internal state of the components in <code>other</code>
	 * represent the same state as this component. This method returns <code>true</code> if both
	 * <code>this</code> object and <code>other</code> represents the same component, or if the
	 * internal state of <code>other</code> is <b>equal</b> to the internal state of this component.
	 * 
	 * Two internal states are 'equal' if and only if the selected item in each component is considered
	 * to be 'equal'.
	 * 
	 * @param other The component to compare with.
	 * @return <code>true</code> if the internal state of <code>other</code> is equal.
	 */
	boolean isSameState(@MarkerTag final OptionsPanel other) {
		// Same component.
		if (Objects.equals(this, other)) return true;

		// 'Equal internal state'
		if ((this.modeBox.getSelectedIndex() == other.modeBox.getSelectedIndex())
			&&
			(this.patchCheckBox.isSelected() == other.patchCheckBox.isSelected())
			&&
			(this.hqCheckBox.isSelected() == other.hqCheckBox.isSelected())
			&&
			(this.virtualCheckBox.isSelected() == other.virtualCheckBox.isSelected()) 
			&&
			(this.augmentCheckBox.isSelected() == other.augmentCheckBox.isSelected())) {
			return true;
		}

		return false;
	}

	public void setError(final boolean isError) {
		this.label.setForeground( isError ? Color.RED : getForeground());
	}
	
	private static final String[] texts;

	// Decodes the text table in two parts, each with its own key.
	static {
		String __text = "SW@qv\004rPT9\005jXG2.\003u_U\006w\\W83r";
		int __limit = __text.length();
		int __offset = 5;
		int __key = 71;
		boolean __lastPart = false;
		String[] __dest = new String[14];
		int __destIndex = 0;
		
		for (int i = -1; ;) {
            char[] __letters = __text.substring(++i, i + __offset).toCharArray();
            int j = 0;
            do {
                int __xor;
                switch (j % 7) {
                    case 0:
                        __xor = 125;
                        break;
                    case 1:
                        __xor = 126;
                        break;
                    case 2:
                        __xor = 116;
                        break;
                    case 3:
                        __xor = 22;
                        break;
                    case 4:
                        __xor = 1;
                        break;
                    case 5:
                        __xor = 88;
                        break;
                    default:
                        __xor = 108;
                }
                __letters[j] = (char)(__letters[j] ^ (__key ^ __xor));
                j++;
            } while (j < __letters.length);
            __dest[__destIndex++] = new String(__letters).intern();
            i += __offset;
            if (i < __limit) {
                __offset = __text.charAt(i);
                continue;
            }
            if (__lastPart) {
                break;
            }
            __text = "tzu\031\007H$ysz\nEWeedu\031\001D$$&\f]\u007f{\026IAqtzu\n\020\fNKG#2m_HMA%4\005Ysj\033\005\0050e<[\r\tTc{\023\f^ppr\002NK\003Yyk\007C\u007fn\n\034Qh";
            __limit = __text.length();
            __offset = 23;
            __key = 104;
            __lastPart = true;
            i = -1;
		}
		
		texts = __dest;
	}

}
