/*
 * A horizontal status strip: a hidden status label, a progress bar from 0 to 100 and a hidden
 * cancel button, with methods and null-tolerant static helpers to show, hide and drive them. Every
 * progress setter writes the float field and the bar together while holding the panel's lock, so
 * the field and the bar stay in step. Other components can also drive the bar by sending
 * property-change events. Text keys come from a table that a static block builds before any
 * instance exists.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ProgressPanel extends JPanel implements ActionListener, PropertyChangeListener {
	
	/**
	 * When true, closeDialog also disposes the window holding this panel; it is false by default.
	 */
	public void setDisposeOnClose(boolean dispose) {
		disposeOnClose = dispose;

	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public JLabel getStatusLabel() {
		return statusLabel;
	}

	private JLabel statusLabel;

	private JProgressBar progressBar;
	private boolean disposeOnClose = false;
	/**
	 * Kept as a float so fractional steps add up even though the bar only shows whole numbers.
	 */
	private float progress = 0.0f;
	private JButton cancelButton;
	/**
	 * Package-visible so startTask can clear it; isCancelled and wasCancelled read it.
	 */
	boolean cancelled = false;

	/**
	 * Filled once by the static block below; the constructor and propertyChange index into its
	 * seven entries.
	 */
	private static final String[] stringTable;

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Returns early if the button does not exist yet. setAction reconfigures the button from the
	 * action's properties, which can replace or clear the icon, so the current icon is saved and
	 * put back afterwards.
	 */
	public void setCancelAction(Action action) {
		if(cancelButton == null) {
			return;
		}
		cancelButton.getText();
		cancelButton.getToolTipText();
		Icon icon = cancelButton.getIcon();
		cancelButton.setAction(action);
		if (icon != null)
			cancelButton.setIcon(icon);
	}

	/**
	 * Skips any part that is null, then validates so the layout reflects the new visibility.
	 */
	public void setComponentsVisible(boolean visible) {
		if (progressBar != null) {
			progressBar.setVisible(visible);
		}
		if (cancelButton != null) {
			cancelButton.setVisible(visible);
		}
		if (statusLabel != null) {
			statusLabel.setVisible(visible);
		}
		validate();
	}

	/**
	 * Sets visibility, label text and bar value in one call; the int progress also resets the
	 * float field, dropping any fraction.
	 */
	public void configure(boolean progressBarVisible, boolean buttonVisible, boolean labelVisible, String labelText,
			int progress) {
		this.progress = progress;
		if (progressBar != null) {
			progressBar.setVisible(progressBarVisible);
			progressBar.setValue(progress);
		}
		if (cancelButton != null) {
			cancelButton.setVisible(buttonVisible);
		}
		if (statusLabel != null) {
			statusLabel.setText(labelText);
			statusLabel.setVisible(labelVisible);
		}
		validate();
	}
	public void setStatusText(String text) {
		statusLabel.setText(text);
		
	}
	public void setLabelVisible(boolean visible) {
		
		statusLabel.setVisible(visible);
		
	}
	public ProgressPanel() {
		this(true);
		
	}
	/**
	 * Parts are added left to right as label, bar, button; the label and button start hidden.
	 */
	public ProgressPanel(boolean addDelay) {
		String defaultText = "";
		if (!addDelay) {
			String alternateText = stringTable[2];
		}
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		statusLabel = new JLabel(stringTable[4], SwingConstants.RIGHT);
		add(statusLabel);
		statusLabel.setVisible(false);

		progressBar = new JProgressBar(0, 100);
		// Must follow creating the bar, because setProgressValue writes to it.
		setProgressValue(0);
		progressBar.setStringPainted(true);
		progressBar.setForeground(Palette.progressForeground);

		// UIManager.put changes application-wide defaults, not just this bar.
		UIManager.put(stringTable[3], Color.black);
		UIManager.put(stringTable[6], Color.black);
		progressBar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(0, 0, 0, 5)));

		add(progressBar);

		cancelButton = new JButton();
		ImageIcon icon = IconLoader.loadIcon(stringTable[0], stringTable[5], 12);
		cancelButton.setIcon(icon);
		cancelButton.setVisible(false);
		add(cancelButton);
		// Going through setCancelAction keeps the icon that was just set.
		setCancelAction(new ProgressAction(this, ""));
		setOpaque(true);

		validate();

	}

	public void closeDialog() {
		// A null cursor makes the panel use its parent's cursor again.
		setCursor(null);
		if (disposeOnClose) {
			ComponentUtil.getWindow(this).dispose();
		}
	}

	/**
	 * Adding 0.4 three times leaves 1.2 in the field and shows 1 on the bar.
	 */
	public void addProgress(float progress) {
		synchronized (this) {
			this.progress += progress;
			progressBar.setValue((int) this.progress);
		}
	}
	public void setProgress(float progress) {
		synchronized (this) {
			this.progress = progress;
			progressBar.setValue((int) this.progress);
		}
	}
	public void setProgressValue(int value) {
		synchronized (this) {
			progress = value;
			progressBar.setValue((int) progress);
		}
	}

	public void setProgressRatio(long current, long all) {
		// With current 30 and all 120 this gives 25. If all is 0, the double division gives
		// infinity or NaN, and the cast turns that into Integer.MAX_VALUE or 0; the bar's model
		// clamps to 0..100 while the field keeps the raw number.
		int ratio = (int) ((100.0 * current) / all);
		synchronized (this) {
			progress = ratio;
			progressBar.setValue((int) progress);
		}
	}
	/**
	 * Reads the field without taking the lock that the setters use.
	 */
	public float getProgress() {
		return progress;
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		// Compares references, and the table entries are interned. The event's new value must be
		// an Integer, or the cast throws.
		if (stringTable[1] == pce.getPropertyName()) {
			setProgressValue(((Integer) pce.getNewValue()).intValue());
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
	}

	/** Shows the progress parts while work runs and hides them when it stops. */
	public void setRunning(boolean running) {
		setComponentsVisible(running);
	}

	/** An endless progress while the amount of work is unknown. */
	public void setBusy(boolean busy) {
		setIndeterminate(busy);
	}

	/**
	 * A fraction of 0.25 becomes 25 on the bar.
	 */
	public void setFraction(float fraction) {
		setProgress(fraction * 100f);
	}

	/**
	 * Sets the text first, then reveals the label, which starts hidden.
	 */
	public void setHeading(String heading) {
		setStatusText(heading);
		setLabelVisible(true);
	}

	public void setIndeterminate(boolean indeterminate) {
		progressBar.setIndeterminate(indeterminate);
	}

	/**
	 * The bar's visibility follows the panel's; the label and button keep their own.
	 */
	@Override
	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
		progressBar.setVisible(isVisible);
		validate();
	}

	public void setPartsVisible(boolean progress, boolean button, boolean label) {
		// Calls super so the override above does not force the bar to match; the panel hides when
		// all three flags are false.
		super.setVisible(progress || button || label);
		if (progressBar != null) {
			progressBar.setVisible(progress);
		}
		if (cancelButton != null) {
			cancelButton.setVisible(button);
		}
		if (statusLabel != null) {
			statusLabel.setVisible(label);
		}
		validate();
	}

	/**
	 * A null panel counts as not cancelled.
	 */
	public static boolean wasCancelled(ProgressPanel panel) {
		if(panel != null && panel.isCancelled()) return true;
		return false;
		
	}
	public static void startTask(ProgressPanel panel, String taskName) {
		if (panel != null) { 
			// Clears the flag, then shows all three parts with the task name and a zero bar.
			panel.cancelled = false; // Reset the cancelled flag
			panel.configure(true, true, true, taskName, 0); 
			panel.setProgressValue(0);
		}
	}
	public static void hideProgress(ProgressPanel panel) {
		if(panel != null) {
			panel.setComponentsVisible(false);
		}
	}
	
	// Decodes the string table
	static {
		// Each pass takes a chunk, XORs every char with the key combined with one of seven masks
		// cycling by position, and interns the result. Each chunk after the first takes its length
		// from the character just before it. When the first data string runs out, the second is
		// read with its own key and start length, and the loop ends when that one runs out.
		String[] table = new String[7];
		int count = 0;
		String data = "\033\021d.pl(\023\004b'b7/\035\034\b\002\000d'q&5\001";
		int dataLength = data.length();
		int chunkLength = 16;
		int position = -1;
		int key = 96;
		boolean lastBlock = false;
		while (true) {
			position++;
			// The increment skips the length character that sits before each chunk after the
			// first.
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 18;
					break;
				case 2:
					mask = 107;
					break;
				case 3:
					mask = 32;
					break;
				case 4:
					mask = 99;
					break;
				case 5:
					mask = 35;
					break;
				default:
					mask = 38;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "X`\004V^WU/\u007f\004R\031L^||\037_}\031Z\f[H|M\027OPM^cj\025I\027QUI`\004X\031LTza\022\001/\006ln\030^\033R\037_}\031Z\f[H|M\027OPM^cj\025I\027QUMn\025V\031LTza\022";
			dataLength = data.length();
			chunkLength = 16;
			position = -1;
			key = 29;
			lastBlock = true;
		}
		stringTable = table;
	}
	
	/**
	 * Returns 0 for a null panel.
	 */
	public static double getProgressOf(ProgressPanel panel) {
		if (panel != null) 
			return panel.progress;
		return 0;
		
	}
	/**
	 * Does nothing for a null panel; the amount is narrowed to float before it is added.
	 */
	public static void advanceProgress(ProgressPanel panel, double amount) {
		if (panel != null) 
			panel.addProgress((float)amount);
		
		
	}
	public static void updateProgress(ProgressPanel panel, double ratio) {
		if (panel != null) 
			panel.setProgressValue((int)ratio);
		
		
	}
}
