package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the reported file when its name on the report window is clicked; shows a hand over it. */
class FileLinkListener extends MouseAdapter {
	final ScanReportFrame frame;
	final LookupHelper report;

	FileLinkListener(ScanReportFrame frame, LookupHelper report) {
		this.frame = frame;
		this.report = report;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		FileSelection.open(report.getFile());
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getDefaultCursor());
	}
}
