package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Prints the window of the owner (or of the print button), scaled to fit one page. */
class PrintAction extends AbstractAction {
	final Object owner;

	PrintAction(Object owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Component source = owner instanceof Component c ? c : (Component) e.getSource();
		Window window = source instanceof Window w ? w : SwingUtilities.getWindowAncestor(source);
		Component content = window != null ? window : source;
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable((graphics, format, page) -> {
			if (page > 0) {
				return Printable.NO_SUCH_PAGE;
			}
			Graphics2D g = (Graphics2D) graphics;
			g.translate(format.getImageableX(), format.getImageableY());
			double scale = Math.min(1.0, Math.min(format.getImageableWidth() / content.getWidth(),
					format.getImageableHeight() / content.getHeight()));
			g.scale(scale, scale);
			content.printAll(g);
			return Printable.PAGE_EXISTS;
		});
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException ex) {
				JOptionPane.showMessageDialog(window, ex.getMessage(), job.getJobName(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
