package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The calendar of a workspace node: a header of dates from the shown start, over the node's entries. */
public class CalendarView extends JPanel {


	private final ItemSource source;
	private final Child root;
	private final Calendar calendar = Calendar.getInstance();
	private final DateRange range = new DateRange(0.0, Calendar.HOUR_OF_DAY, 24, 800);
	private final TimeFormatterHolder zoomHolder = new TimeFormatterHolder();
	private JScrollPane scrollPane;

	public CalendarView(ItemSource source, Child root) {
		this.source = source;
		this.root = root;
		setBackground(Color.WHITE);
	}



	public Calendar getCalendar() {
		return calendar;
	}

	public DateRange getRange() {
		return range;
	}

	public Object getZoomHolder() {
		return zoomHolder;
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}


	/** The height of the header and one row per entry of the root node. */
	public int getStandardHeight() {
		int rows = root != null ? root.getEntries().size() : 0;
		return CalendarPanel.headerHeight + Math.max(rows, 1) * CalendarPanel.layoutRowHeight;
	}

	/** Shows the calendar from {@code start} moved by {@code offset} units of the calendar field {@code scale}. */
	public void showRange(Calendar start, int scale, int offset) {
		calendar.setTime(start.getTime());
		calendar.add(scale, offset);
		range.scale = scale;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		SimpleDateFormat fmt = new SimpleDateFormat("dd.MM HH:mm");
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(0, 0, getWidth(), CalendarPanel.headerHeight);
		g.setColor(Color.DARK_GRAY);
		Calendar c = (Calendar) calendar.clone();
		for (int x = 0; x < getWidth(); x += CalendarPanel.layoutColumnWidth) {
			g.drawString(fmt.format(c.getTime()), x + 2, CalendarPanel.headerHeight - 10);
			c.add(range.scale, 1);
		}
	}
}
