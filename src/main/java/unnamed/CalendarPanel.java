package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The timeline of the main frame: a header of dates over one row per time span and per entry of the workspace. */
public class CalendarPanel extends JPanel {


	public static int layoutLeft = 0;
	public static int layoutTop = 0;
	public static int layoutWidth = 800;
	public static int layoutHeight = 600;
	public static int layoutRowHeight = 20;
	public static int layoutColumnWidth = 60;
	public static int headerHeight = 30;
	public static int topOffset = 30;

	/** Milliseconds one pixel spans at level 0. */
	private static final double MS_PER_PIXEL = 60000.0;

	private final MainFrame7 frame;
	private final Calendar calendar = Calendar.getInstance();
	private final DateRange dateRange = new DateRange(0.0, Calendar.HOUR_OF_DAY, 24, 800);
	private JScrollPane scrollPane;
	private Object selection;
	/** The entry under the mouse and the selected one, as the entries draw themselves. */
	private final RenderContext renderContext = new RenderContext(false, false, false, false);

	public CalendarPanel(MainFrame7 frame) {
		this.frame = frame;
		setBackground(Color.WHITE);
	}

	/**
	 * The x position of a date on a bar area of the given width whose left edge is {@code start}, scrolled by
	 * {@code offset} (a pixel a minute, as the header's columns).
	 */
	public static double toPixel(Calendar date, Calendar start, double offset, int width) {
		if (date == null || start == null)
			return 0.0;
		double ms = date.getTimeInMillis() - start.getTimeInMillis();
		return ms / MS_PER_PIXEL - offset;
	}

	/** The entries of the workspace (those of its nodes, the clips, in their order): a row each. */
	public List<Item4> getEntries() {
		return frame != null && frame.getController() != null ? frame.getController().getEntries() : new ArrayList<>();
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}


	/** The height the rows of all time spans and entries need, below the header. */
	public int computeHeight() {
		int rows = 0;
		if (frame != null && frame.getController() != null) {
			List<?> spans = frame.getController().getTimeSpans();
			rows = spans == null ? 0 : spans.size();
		}
		int entries = 0;
		for (Item4 entry : getEntries())
			entries += entry.getLayout().rowHeight;
		return headerHeight + rows * layoutRowHeight + entries;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public Calendar getViewCalendar() {
		return calendar;
	}

	public DateRange getDateRange() {
		return dateRange;
	}

	public Object getSelection() {
		return selection;
	}


	public void setDate(Date date) {
		if (date != null) {
			calendar.setTime(date);
			revalidate();
			repaint();
		}
	}

	/** A copy of the calendar moved by {@code amount} units of the calendar field {@code scale}. */
	public Calendar shift(Calendar from, int scale, int amount) {
		Calendar c = (Calendar) from.clone();
		c.add(scale, amount);
		return c;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		return new Dimension(Math.max(d.width, layoutWidth), Math.max(d.height, computeHeight()));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		SimpleDateFormat fmt = new SimpleDateFormat("dd.MM HH:mm");
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(0, 0, getWidth(), headerHeight);
		g.setColor(Color.DARK_GRAY);
		Calendar c = (Calendar) calendar.clone();
		for (int x = layoutLeft; x < getWidth(); x += layoutColumnWidth) {
			g.drawLine(x, headerHeight - 5, x, headerHeight);
			g.drawString(fmt.format(c.getTime()), x + 2, headerHeight - 10);
			c.add(Calendar.MINUTE, (int) (layoutColumnWidth * MS_PER_PIXEL / 60000.0));
		}
		g.setColor(new Color(230, 230, 230));
		for (int y = headerHeight + layoutRowHeight; y < getHeight(); y += layoutRowHeight)
			g.drawLine(0, y, getWidth(), y);
		// the entries draw their rows: the label, then the bar from their start to their end
		int y = headerHeight;
		for (Item4 entry : getEntries()) {
			entry.setYPosition(y);
			entry.drawLabel(true, null, (Graphics2D) g, calendar, dateRange, renderContext, getWidth());
			entry.drawBar(true, null, (Graphics2D) g, calendar, dateRange, renderContext, getWidth());
			y += entry.getLayout().rowHeight;
		}
	}
}
