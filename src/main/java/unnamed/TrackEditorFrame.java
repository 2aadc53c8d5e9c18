package unnamed;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** Editable table of the waypoints of a track: a row per entry, with a column to delete it. */
public class TrackEditorFrame extends JFrame {


	static final String[] COLUMNS = { "#", "X", "Y", "Z", "Heading", "Name", "Duration", "Pass time", "Delete" };

	final Workspace manager;
	final Registration track;
	final DefaultTableModel tableModel;
	final JTable pointTable;
	final Map<String, Integer> columnIndex = new HashMap<>();

	/** The editor of the track's points; without a track, of a new route, which OK adds to the workspace's routes. */
	public TrackEditorFrame(Workspace manager, Registration track) {
		this.manager = manager;
		if (track == null) {
			int number = manager.getRoutes().size() + 1;
			track = new Registration(manager, number, "Route " + number);
		}
		this.track = track;
		setTitle(track.getName());
		setBounds(100, 100, 600, 300);
		for (int i = 0; i < COLUMNS.length; i++) {
			columnIndex.put(COLUMNS[i], i);
		}
		tableModel = new DefaultTableModel(COLUMNS, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (Entry2 entry : track.getEntries()) {
			tableModel.addRow(new Object[] { entry.getNumber(), entry.getPosition().x, entry.getPosition().y,
					entry.getPosition().z, entry.getHeading() * 180.0 / Math.PI, entry.getName(),
					AmountFormat.format(entry.getDuration()), entry.getPassTime(), "X" });
		}
		pointTable = new JTable(tableModel);
		pointTable.addMouseListener(new TableMouseListener3(this));
		JPanel content = new JPanel(new BorderLayout());
		content.add(new JScrollPane(pointTable), BorderLayout.CENTER);
		JButton close = new JButton("OK");
		close.addActionListener(e -> {
			if (!manager.getRoutes().contains(this.track)) manager.addRoute(this.track);
			setVisible(false);
		});
		JPanel buttons = new JPanel();
		buttons.add(close);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
	}
}
