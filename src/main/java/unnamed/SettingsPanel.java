/*
 * Builds a scrolling settings form of three check-group panels plus two titled subpanels of
 * checkboxes and spinners, and moves values between those controls and WindowState,
 * AbstractViewMover, the Device and the AppContext5 settings object. Each subpanel adds one
 * RunnablePair to bindings: the first runnable loads stored values into the controls, the second
 * writes control values back. The constructor builds everything and then calls commit(), so the
 * controls must exist before any load runs. confirmAndApply() refuses to write while any group
 * reports matches, and every control edit goes through notifyChanged(), which runs onChange and
 * recounts those matches.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel extends JPanel {
	
	private static final long serialVersionUID = 4624285160587398383L;
	

	/**
	 * Bounds for the five integer spinner models and their tooltips; the trigger and scale
	 * spinners use their own double bounds.
	 */
	private static final int MAX_VALUE = 40;
	private static final int MIN_VALUE = 1;
	
	/**
	 * May be null: notifyChanged() checks for null, but addGroup() passes the value unchanged to
	 * each CheckGroupPanel.
	 */
	@MarkerTag protected Runnable onChange;

	@ShapeMarker protected List<CheckGroupPanel> groups = new ArrayList<>();
	/**
	 * Each call to createSmoothPanel() or createOtherPanel() appends one pair, so calling them
	 * again after construction adds a second pair that is also run.
	 */
	@ShapeMarker List<RunnablePair> bindings = new ArrayList<>();
	
	private JCheckBox smoothBox;
	private JCheckBox invertBox;
	private JSpinner amountSpinner;
	private JCheckBox applyNowBox;
	
	private JSpinner speedSpinner;
	
	private JCheckBox nextBox;
	private JSpinner nextSpinner;
	
	private JCheckBox holdBox;
	private JSpinner holdSpinner;
	@ShapeMarker 
	private AppContext5 settings;

	/**
	 * Filled once by the static block below; indexes into it supply layout constraints, message
	 * keys and border keys throughout the class.
	 */
	private static final String[] STRINGS;

	// Decodes the string table, chunk by chunk
	static {
		// The two data blocks together must yield exactly 49 chunks, or the array store throws.
		String[] strings = new String[49];
		int count = 0;
		String data = "0o=3+X)\013t-:<\022\t\013t-:<\b\007c%3n\rKT\b?[\022\002\025a09\n*c1+nO\037\001vs\n?[\022\002\025[\031\013q\024!0t 8)Y\031Dp(3;YK\006c=(+Y\005D}y\"n]\005\000&2n3";
		int dataLength = "0o=3+X)\013t-:<\022\t\013t-:<\b\007c%3n\rKT\b?[\022\002\025a09\n*c1+nO\037\001vs\n?[\022\002\025[\031\013q\024!0t 8)Y\031Dp(3;YK\006c=(+Y\005D}y\"n]\005\000&2n3".length();
		// Only the first chunk's length is given here; each later length is the char right after
		// the previous chunk. Starting at -1 and pre-incrementing skips that length char: position
		// becomes 0 and reads 19 chars (0 to 18), then position += 19 lands on the length char at
		// 19, and the next pass starts at 20.
		char chunkLength = '\u0013';
		int position = -1;
		int key = 93;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask restarts at index 0 for every chunk and cycles through seven values,
				// and each char is XORed with key ^ mask.
				switch (index % 7) {
					case 0:
						mask = 57;
						break;
					case 1:
						mask = 91;
						break;
					case 2:
						mask = 20;
						break;
					case 3:
						mask = 2;
						break;
					case 4:
						mask = 19;
						break;
					case 5:
						mask = 97;
						break;
					default:
						mask = 54;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Strings are interned once, when the class loads.
			strings[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// When the first block runs out, the loop switches to the second block with its own
			// first chunk length and key; running out of that block ends the loop.
			if (lastBlock) {
				STRINGS = strings;
				break;
			}
			data = "1o\"<hI\b\026t&7/IM\003r*y&U\031Bv.5!^WBc +:_\016\026 ;1-W\b\001e#5h\nMQ\0171m 6<RM\017o9<%_\003\026\b\001e#5h\bMS\0061p*<,\000\r\001e#5h\nMR,(+'M\b\001e#5h\nMR\035*o#=hN\004\017eo;-N\032\007e!y3\n\020Ba!=hA\\\037\b\001e#5h\013MV\b\001e#5h\013MS\016-t'<:\032\036\007t;0&]\036\004*o#=\b\001e#5h\nMS\0211c.5-\032\002\004 ;1-\032\033\013e8\n9]\024\004\023g6?[\022\b\001e#5h\nMQ\020+n98$S\tBs*-<S\003\005s\b\001e#5h\nMR\006+n9<:N\0311p*<,\032\017\007t8<-TM\03102y)T\tB{~$\0069g=6?g\006\025r.)h\013\0069g=6?g\b\001e#5h\013MQ\035,e7-hI\031\007po;-N\032\007e!y3\n\020Ba!=hA\\\037\032#m ,&NM\000e;.-_\003B{\u007f$h[\003\006 4h5\b\001e#5h\bMR\b\001e#5h\013MR\b\001e#5h\nMS\n*o#=hN\004\017eu\0236i;5-^/\rr+<:\024\017\rr+<:\b\001e#5h\nMP\n9]\024\004\023]\037\rw\022\b\001e#5h\bMR\t1m 6<R\004\fg\0029]\b\001e#5h\013MQ\t,e7-hI\031\007p\0061c.5-\000\0166r&>/_\037Bv.5=_W\b\001e#5h\nMV\007#m ,&NW\t#p?51\032\003\rw";
			dataLength = "1o\"<hI\b\026t&7/IM\003r*y&U\031Bv.5!^WBc +:_\016\026 ;1-W\b\001e#5h\nMQ\0171m 6<RM\017o9<%_\003\026\b\001e#5h\bMS\0061p*<,\000\r\001e#5h\nMR,(+'M\b\001e#5h\nMR\035*o#=hN\004\017eo;-N\032\007e!y3\n\020Ba!=hA\\\037\b\001e#5h\013MV\b\001e#5h\013MS\016-t'<:\032\036\007t;0&]\036\004*o#=\b\001e#5h\nMS\0211c.5-\032\002\004 ;1-\032\033\013e8\n9]\024\004\023g6?[\022\b\001e#5h\nMQ\020+n98$S\tBs*-<S\003\005s\b\001e#5h\nMR\006+n9<:N\0311p*<,\032\017\007t8<-TM\03102y)T\tB{~$\0069g=6?g\006\025r.)h\013\0069g=6?g\b\001e#5h\013MQ\035,e7-hI\031\007po;-N\032\007e!y3\n\020Ba!=hA\\\037\032#m ,&NM\000e;.-_\003B{\u007f$h[\003\006 4h5\b\001e#5h\bMR\b\001e#5h\013MR\b\001e#5h\nMS\n*o#=hN\004\017eu\0236i;5-^/\rr+<:\024\017\rr+<:\b\001e#5h\nMP\n9]\024\004\023]\037\rw\022\b\001e#5h\bMR\t1m 6<R\004\fg\0029]\b\001e#5h\013MQ\t,e7-hI\031\007p\0061c.5-\000\0166r&>/_\037Bv.5=_W\b\001e#5h\nMV\007#m ,&NW\t#p?51\032\003\rw".length();
			chunkLength = ')';
			position = -1;
			key = 91;
			lastBlock = true;
		}
	}

	@ShapeMarker
	AppContext5 getSettings(){
		return settings;
	}
	/**
	 * Relies on settings being non-null, which the constructor enforces.
	 */
	@ShapeMarker
	Device getDevice() {
		return getSettings().getDevice();
	}
	/**
	 * onChange is assigned before addGroups() because addGroup() hands it to each CheckGroupPanel.
	 * commit() runs last so the load runnables find every control built; spinner values set during
	 * that load can fire the change listeners and so call onChange.
	 */
	SettingsPanel( AppContext5 settings, @MarkerTag Runnable onChange) {
		this.settings= Objects.requireNonNull(settings);
		this.onChange = onChange;
		
		setLayout(new MigLayout("", STRINGS[28], STRINGS[26]));
		
		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, STRINGS[11]);
		
		JPanel panel = new JPanel();
		scrollPane.setViewportView(panel);
		panel.setLayout(new MigLayout(STRINGS[27], STRINGS[26], STRINGS[41]));
		bindings.clear();
		addGroups(panel);
		panel.add(createSmoothPanel());
		panel.add(createOtherPanel());
		commit();
	}
	
	/**
	 * Clearing groups first keeps repeated calls from counting a group twice in computeTotal().
	 */
	protected void addGroups(JPanel panel) {
		groups.clear();
		panel.add(addGroup(
				AbstractViewMover.getBindings(),
				AbstractViewMover.getSourceName().toString()));
		panel.add(addGroup(
				WindowState.getBindings(), 
				WindowState.getSourceName().toString()));
		panel.add(addGroup(
				ZoomControl.getBindings(),
				ZoomControl.getSourceName().toString()));
	}

	/**
	 * onChange runs before the recount; the new total is stored in the field, not returned.
	 */
	private void notifyChanged() {
		if(onChange != null) {
			onChange.run();
		}
		computeTotal();
	}

	/**
	 * Written by computeTotal() and read nowhere else in this class.
	 */
	private int total;
	/**
	 * Sums each group's countMatches(); for example, counts of 0, 2 and 1 give 3, so hasErrors()
	 * is true.
	 */
	protected int computeTotal() {
		total = 0;
		for(CheckGroupPanel panel : groups) {
			total += panel.countMatches();
		}
		return total;
	}

	private CheckGroupPanel addGroup(@ShapeMarker List<ActionDispatcher.ItemModel> items, @ShapeMarker String title) {
		CheckGroupPanel panel = new CheckGroupPanel(items, title, onChange); 
		groups.add(panel);
		return panel;
	}
	/**
	 * All or nothing: every group must pass allValid() before any load runnable runs; otherwise no
	 * control is touched and the spinners keep their model defaults.
	 */
	public boolean applyAll() {
		for(var panel : groups) {
			if(!panel.allValid()) {
				return false;
			}
		}
		
		for(var entry : bindings) {
			entry.runFirst();
		}
		return true;
	}
	/**
	 * Same shape as applyAll(), but it gates on allComplete() and runs the write runnables.
	 */
	public boolean applyAllFlipped() {
		for(var panel : groups) {
			if(!panel.allComplete()) {
				return false;
			}
		}
		for(var entry : bindings) {
			entry.runSecond();
		}
		return true;
	}

	/**
	 * hasErrors() recounts instead of using the cached total; on errors a warning dialog owned by
	 * the settings window is shown and nothing is written.
	 */
	public final boolean confirmAndApply() {
		if(hasErrors()) {
			JOptionPane.showMessageDialog(
					getSettings().getWindow(),
					Messages.format(STRINGS[6], new Object[0]), 
					Messages.format(STRINGS[22], new Object[0]),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return applyAllFlipped();
	}
	private boolean hasErrors() {
		return computeTotal()>0;
	}
	/**
	 * The result of applyAll() is ignored, so this always returns true.
	 */
	public final boolean commit() {
		applyAll();
		return true;
	}
	
	public final JPanel createSmoothPanel() {
		JPanel smoothSubpanel = new JPanel();
		smoothSubpanel.setBorder(new TitledBorder(
				UIManager.getBorder(STRINGS[36]), Localizer.translate(STRINGS[40]), 
				TitledBorder.LEADING, TitledBorder.TOP, null));
		smoothSubpanel.setLayout(new MigLayout(
				"", STRINGS[38], STRINGS[2]));
		
		smoothBox = new JCheckBox(Localizer.translate(STRINGS[8]));
		smoothBox.addActionListener(event->notifyChanged());
		smoothSubpanel.add(smoothBox, STRINGS[23]);
		JLabel amountLabel = new JLabel(Localizer.translate(STRINGS[47]));
		smoothSubpanel.add(amountLabel, STRINGS[33]);
		amountSpinner = new JSpinner();
		amountSpinner.setToolTipText(Messages.format(
				STRINGS[31], 
				MIN_VALUE, MAX_VALUE));
		amountSpinner.addChangeListener(event->notifyChanged());
		// Starts at 5 within 1..40 until a load runnable replaces the value.
		amountSpinner.setModel(new SpinnerNumberModel(5, MIN_VALUE, MAX_VALUE, 1));
		smoothSubpanel.add(amountSpinner, STRINGS[39]);
		
		invertBox = new JCheckBox(Localizer.translate(STRINGS[24]));
		invertBox.addActionListener(event->notifyChanged());
		smoothSubpanel.add(invertBox, STRINGS[34]);
		applyNowBox = new JCheckBox(Localizer.translate(STRINGS[48]));
		applyNowBox.setEnabled(true);
		applyNowBox.addActionListener(event->notifyChanged());
		smoothSubpanel.add(applyNowBox, STRINGS[37]);
		
		JLabel speedLabel = new JLabel(Localizer.translate(STRINGS[10]));
		smoothSubpanel.add(speedLabel, STRINGS[21]);
		speedSpinner = new JSpinner();
		speedSpinner.setEnabled(true);
		speedSpinner.setToolTipText(Messages.format(STRINGS[25],
				MIN_VALUE, MAX_VALUE));
		speedSpinner.addChangeListener(event->notifyChanged());
		speedSpinner.setModel(new SpinnerNumberModel(5, MIN_VALUE, MAX_VALUE, 1));
		// Load: the sign of the amount picks invertBox and its magnitude fills the spinner; for
		// example, -7 checks invertBox and shows 7. Zero becomes the default amount through
		// getRValue().
		bindings.add(new RunnablePair(()->{
			smoothBox.setSelected(WindowState.getSmoothMode()
					== SmoothMode.SMOOTH);
			int amount = getRValue();
			invertBox.setSelected(amount<0);
			amountSpinner.setValue(Math.abs(amount));
			speedSpinner.setValue(Math.abs(getUOrDefault()));
			applyNowBox.setSelected(settings.applyNow);
		},
		()->{
			boolean verbose = PreferencesDialog2.isTestMode();
			SmoothMode smoothState = smoothBox.isSelected() ? SmoothMode.SMOOTH
					: SmoothMode.MANUAL;
			if(verbose) { smoothState= SmoothMode.MANUAL; }
			WindowState.setSmoothMode(smoothState);
			int amount = getSignedAmount();
			WindowState.setAmount(amount);
			int delay = (int) speedSpinner.getValue();
			getDevice().setSpeed(delay);
			settings.speed= delay;
			settings.applyNow= applyNowBox.isSelected();
			getDevice().setApplyNow(applyNowBox.isSelected());
		}
		));
		smoothSubpanel.add(speedSpinner, STRINGS[42]);
		return smoothSubpanel;
	}
	public final JPanel createOtherPanel() {
		JPanel otherSubpanel = new JPanel();
		otherSubpanel.setBorder(new TitledBorder(
				UIManager.getBorder(STRINGS[0]), 
				Localizer.translate(STRINGS[16]), 
				TitledBorder.LEADING, TitledBorder.TOP, null
				));
		otherSubpanel.setLayout(
				new MigLayout("", STRINGS[4], STRINGS[20]));
		nextBox = new JCheckBox(Localizer.translate(STRINGS[43]));
		nextBox.addActionListener(event->notifyChanged());
		otherSubpanel.add(nextBox, STRINGS[12]);
		
		JLabel nextLabel = new JLabel(Localizer.translate(STRINGS[3]));
		otherSubpanel.add(nextLabel, STRINGS[1]);
		nextSpinner = new JSpinner();
		nextSpinner.setToolTipText(Messages.format(
				STRINGS[30],
				MIN_VALUE, MAX_VALUE));
		nextSpinner.addChangeListener(event->notifyChanged());
		nextSpinner.setModel(new SpinnerNumberModel(5, MIN_VALUE, MAX_VALUE, 1));
		otherSubpanel.add(nextSpinner, STRINGS[32]);
		
		holdBox = new JCheckBox(Localizer.translate(STRINGS[17]));
		holdBox.setEnabled(true);
		holdBox.addActionListener(event->notifyChanged());
		otherSubpanel.add(holdBox, STRINGS[18]);
		
		JLabel holdLabel = new JLabel(Localizer.translate(STRINGS[35]));
		otherSubpanel.add(holdLabel, STRINGS[15]);
		
		holdSpinner = new JSpinner();
		holdSpinner.setToolTipText(Messages.format(
				STRINGS[13], MIN_VALUE, MAX_VALUE));
		holdSpinner.setEnabled(true);
		holdSpinner.addChangeListener(event->notifyChanged());
		holdSpinner.setModel(new SpinnerNumberModel(5, MIN_VALUE, MAX_VALUE, 1));
		otherSubpanel.add(holdSpinner, STRINGS[9]);
		
		
		otherSubpanel.add(new JLabel(Localizer.translate(STRINGS[45])), STRINGS[7]);
		JSpinner triggerCommmand = new JSpinner();
		triggerCommmand.setToolTipText(Messages.format(
				STRINGS[5], MIN_VALUE, MAX_VALUE));
		triggerCommmand.setEnabled(true);
		triggerCommmand.addChangeListener(event->notifyChanged());
		triggerCommmand.setModel(new SpinnerNumberModel(
				AppContext.getDefaultTriggerValue(), 0.001, 40, 1));
		otherSubpanel.add(triggerCommmand, STRINGS[29]);
		JSpinner tfBox_ScaleSpinner = new JSpinner();
		tfBox_ScaleSpinner.setModel(new SpinnerNumberModel(
				AppContext.getDefaultScale(), 0.1, 10, 0.2));
		otherSubpanel.add(new JLabel(Localizer.translate(STRINGS[44])), STRINGS[46]);
		otherSubpanel.add(tfBox_ScaleSpinner, STRINGS[14]);
		tfBox_ScaleSpinner.setToolTipText(Messages.format(
				STRINGS[19], new Object[0]));
		tfBox_ScaleSpinner.addChangeListener(event->notifyChanged());
		// Load: the sign of the view-mover speed picks nextBox; for example, -3 leaves it
		// unchecked and shows 3. The trigger and scale spinners are not reloaded here, so they
		// keep their model defaults.
		bindings.add(new RunnablePair(()->{
			int amount = getXOrDefault();
			nextSpinner.setValue(Math.abs(amount));
			nextBox.setSelected(amount>0);
			
			holdSpinner.setValue(Math.abs(getVOrDefault()));
			holdBox.setSelected(settings.hold);
		},
		()->{
			boolean verbose = PreferencesDialog2.isTestMode();

			int nextValue = (int) nextSpinner.getValue();
			if(nextBox.isSelected()) {
				AbstractViewMover.setSpeed(nextValue);
				if(verbose) {
					AbstractViewMover.setSpeed(-nextValue);
				}
			} else {
				AbstractViewMover.setSpeed(-nextValue);
			}
			// The hold value and flag each go to both settings and the device.
			settings.holdValue = (int) holdSpinner.getValue();
			getDevice().setHoldValue((int) holdSpinner.getValue());
			settings.hold = holdBox.isSelected();
			getDevice().setHold(
					holdBox.isSelected());
			WindowState.setTriggerValue(
					(double) triggerCommmand.getValue());
			// The Double from the spinner is narrowed to float for settings.scale.
			settings.scale = (float) (double) tfBox_ScaleSpinner.getValue();
		}
		));
		return otherSubpanel;
	}
	/**
	 * A stored 0 means unset and falls back to the default hold value.
	 */
	private int getVOrDefault() {
		int VHoldSpinner = settings.holdValue!=0 ? settings.holdValue : AppContext.getDefaultHoldValue();
		return VHoldSpinner;
	}
	/**
	 * A speed of 0 falls back to the default next value, whose sign then decides nextBox.
	 */
	private int getXOrDefault() {
		int NextSpinner = AbstractViewMover.getSpeed()!= 0 ? AbstractViewMover.getSpeed() : AppContext.getDefaultNextValue();
		return NextSpinner;
	}
	/**
	 * Inverse of the load split in createSmoothPanel(): spinner 7 with invertBox checked gives -7.
	 */
	private int getSignedAmount() {
		int amount = (int) amountSpinner.getValue();
		if(invertBox.isSelected()) {
			amount = -amount;
		}
		return amount;
	}
	/**
	 * An amount of 0 falls back to the default, and the chosen value is cast to int.
	 */
	private int getRValue() {
		int amount = (int) (WindowState.getAmount() != 0 ? WindowState.getAmount() : AppContext.getDefaultAmount());
		return amount;
	}
	/**
	 * A stored speed of 0 falls back to the default speed.
	 */
	private int getUOrDefault() {
		int speed = settings.speed!=0 ? settings.speed : AppContext.getDefaultSpeed();
		return speed;
	}

}
