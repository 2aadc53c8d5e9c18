package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/** A small window with a message and a progress bar; for finished work on a folder, it offers to open that folder. */
public class ProgressDialog extends JDialog {
	private final JLabel messageLabel = new JLabel(" ");
	private final JProgressBar progressBar = new JProgressBar(0, 100);
	private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	/** A progress shown beside the notifications of the given tray. */
	public ProgressDialog(NotificationTray tray) {
		super((Window) null);
		build();
	}

	/** The result of work written to the output folder: the folder, a full bar, and buttons to open the folder or close. */
	public ProgressDialog(File output, Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);
		build();
		setTitle(output.getName());
		setMessage(output.getAbsolutePath());
		setProgress(1f);
		JButton open = new JButton("Open");
		open.setEnabled(output.isDirectory() && Desktop.isDesktopSupported());
		open.addActionListener(e -> {
			try {
				Desktop.getDesktop().open(output);
			} catch (IOException ex) {
				Log.logger.debug(Log.describe(ex));
			}
		});
		JButton close = new JButton("OK");
		close.addActionListener(e -> dispose());
		buttons.add(open);
		buttons.add(close);
		pack();
	}

	private void build() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		progressBar.setStringPainted(true);
		content.add(messageLabel, BorderLayout.NORTH);
		content.add(progressBar, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
	}

	/** Sets the done part, from 0 to 1. */
	public void setProgress(float fraction) {
		SwingUtilities.invokeLater(() -> progressBar.setValue(Math.round(100 * Math.max(0f, Math.min(1f, fraction)))));
	}

	public void setMessage(String message) {
		SwingUtilities.invokeLater(() -> messageLabel.setText(message));
	}

	/** Shows the dialog without blocking the caller. */
	public void showProgress() {
		setModal(false);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
