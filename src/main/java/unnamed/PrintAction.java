package unnamed;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class PrintAction extends AbstractAction 
{
	final ToolBarPanel owner;

	PrintAction(final ToolBarPanel owner, String str) {
		super(str);
		this.owner = owner;
	}

	/** The item window that is printed, scaled to fit one page, when the action is not a tool bar's. */
	private MainWindow3 window;

	PrintAction(MainWindow3 window, String name) {
		super(name);
		this.owner = null;
		this.window = window;
	}

	@Override
		public void actionPerformed(ActionEvent event) 
		{
			if (window != null) { print(); return; }
			owner.controller.runDJ();
		}

	private void print() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable((graphics, format, page) -> {
			if (page > 0) {
				return Printable.NO_SUCH_PAGE;
			}
			Graphics2D g = (Graphics2D) graphics;
			g.translate(format.getImageableX(), format.getImageableY());
			double scale = Math.min(1.0, Math.min(format.getImageableWidth() / window.getWidth(),
					format.getImageableHeight() / window.getHeight()));
			g.scale(scale, scale);
			window.printAll(g);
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
