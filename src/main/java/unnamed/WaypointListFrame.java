/*
 * Shows one route's entries in a Swing table inside an always-on-top frame. The constructor builds
 * the layout, walks the entries of the given Registration through its iterator, and adds one
 * eight-column row per entry to a RouteTableModel shown by a RouteTable. Both buttons only hide
 * the frame. The title, layout constraints, column headers and button labels come from the static
 * strings array, which a static initializer fills by calling decodeStrings twice before any
 * instance exists. A static checked flag, false after class loading, decides whether the first
 * entry is read without a hasNext() test.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings({"serial", "unused"})
public class WaypointListFrame extends JFrame implements KeyHandler, MouseListener {
	private JPanel contentPanel;
	private JTextField searchField;
	private DefaultTableModel tableModel;
	private JTable table;
	// Both fields are set from the constructor arguments, and getWaypoints reads through mission.
	private Workspace mission = null;
	private Registration route = null;
	public Workspace getMission() {
		return mission;
	}
	public void setMission(Workspace mission) {
		this.mission = mission;
	}
	// The getters return these map instances themselves, so callers see and change the same maps;
	// nothing in this class fills them.
	private HashMap<String, CalendarEvent> entriesByName = new HashMap<String, CalendarEvent>();
	private HashMap<String, Registration> routesByName = new HashMap<String, Registration>();
	public HashMap<String, CalendarEvent> getEntriesByName() {
		return entriesByName;
	}
	public HashMap<String, Registration> getRoutesByName() {
		return routesByName;
	}
	public ArrayList<Child> getWaypoints() {
		return mission.getWaypoints();
	}
	private static boolean checked;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Schedules MainWindowTask on the Swing event thread, where Swing components are meant to
		// be built.
		EventQueue.invokeLater(new MainWindowTask());
	}

	/**
	 * Create the frame.
	 */
	public WaypointListFrame(Workspace mission, Registration route) {
		// when the flag is set, the first entry is read without checking hasNext()
		boolean skipFirstCheck = !isUnchecked();
		setTitle(strings[10]);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[14], strings[19]));
		// The listener receives the mission argument directly, because this.mission is only
		// assigned further down.
		addWindowFocusListener(new WindowFocusHandler4(this, mission));
		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, strings[11]);
			panel.setLayout(new MigLayout("", strings[21], strings[16]));
			{
				this.mission = mission;
				this.route = route;
				// route must not be null: its name labels the panel, and its entries fill the
				// table below.
				JLabel lblRouteName = new JLabel(this.route.getName());
				panel.add(lblRouteName, strings[3]);
			}
			{
				{
					{
						{
							{
								{
									{
										{
											JScrollPane scrollPane = new JScrollPane();
											contentPanel.add(scrollPane, strings[9]);
											// This titled etched border replaces the empty border
											// set on contentPanel earlier.
											contentPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), "", TitledBorder.CENTER, TitledBorder.TOP, null, null));
											{
												{
													{
														// These are the eight header cells, and every row
														// built below must keep the same count and column
														// order.
														Object[] arrayOfObject = new Object[8];
														arrayOfObject[0] = strings[0];
														arrayOfObject[1] = strings[22];
														arrayOfObject[2] = strings[6];
														arrayOfObject[3] = strings[15];
														arrayOfObject[4] = strings[20];
														arrayOfObject[5] = strings[17];
														arrayOfObject[6] = strings[12];
														arrayOfObject[7] = strings[13];
														tableModel = new RouteTableModel(this, null, arrayOfObject);
														table = new RouteTable(this, tableModel);
														// When checked is true, the first next() runs
														// without a hasNext() test, so the route must then
														// have at least one entry or next() throws
														// NoSuchElementException.
														Iterator<Entry2> iterator1 = this.route.getEntries().iterator();
														while (skipFirstCheck || iterator1.hasNext()) {
															skipFirstCheck = false;
															Entry2 entry = iterator1.next();
															int number = entry.getNumber();
															double px = entry.getPosition().x;
															double py = entry.getPosition().y;
															double pz = entry.getPosition().z;
															double head = entry.getHeading();
															String name = entry.getName();
															long stime = entry.getTime();
															String tpass = entry.getPassTime();
															// The raw time is formatted for the length column,
															// while the pass time string is stored as read.
															String tlen = AmountFormat.format(stime);
															Object[] arrayOfObject1 = new Object[8];
															arrayOfObject1[0] = number;
															arrayOfObject1[1] = px;
															arrayOfObject1[2] = py;
															arrayOfObject1[3] = pz;
															// The heading is held in radians and shown in
															// degrees, so Math.PI / 2 becomes 90.0.
															arrayOfObject1[4] = (head * 180.0 / Math.PI);
															arrayOfObject1[5] = name;
															arrayOfObject1[6] = tlen;
															arrayOfObject1[7] = tpass;
															tableModel.addRow(arrayOfObject1);
														}
														scrollPane.setViewportView(table);
														table.addMouseListener(new DialogMouseListener(this));
													}
												}
												{
													{
														{
															{
																{
																	{
																		JPanel buttonPane = new JPanel();
																		contentPanel.add(buttonPane, strings[7]);
																		{
																			JButton okButton = new JButton(strings[4]);
																			// OK and Cancel both only hide the frame rather than
																			// dispose it, so it can be shown again with its
																			// table as it was.
																			okButton.addActionListener(event -> WaypointListFrame.this.setVisible(false));
																			buttonPane.setLayout(new MigLayout("", strings[1], strings[2]));
																			buttonPane.add(okButton, strings[5]);
																		}
																		{
																			JButton cancelButton = new JButton(strings[18]);
																			cancelButton.addActionListener(event -> WaypointListFrame.this.setVisible(false));
																			buttonPane.add(cancelButton, strings[8]);
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean consumeKey(KeyEvent event) {
		// Every key is reported as consumed, because the Control case sets the same value the
		// variable already holds.
		boolean ret = true;
		switch(event.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			ret = true;
			break;
		}
		return ret;
	}

	// The frame's own mouse callbacks do nothing; clicks on the table go to the
	// DialogMouseListener added in the constructor.
	@Override
	public void mouseClicked(MouseEvent arg0) {
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
	}

	public static void setChecked(boolean checked) {
		WaypointListFrame.checked = checked;
	}

	public static boolean isChecked() {
		return checked;
	}

	// The constructor negates this again, so skipFirstCheck ends up equal to checked.
	public static boolean isUnchecked() {
		return !isChecked();
	}

	private static final String strings[];

	static {
		// The array has 23 slots. The first call fills it from index 0 and returns how many
		// strings it wrote, and the second call continues from that count.
		String[] decoded = new String[23];
		// Clearing checked here, before any frame can be built, means the loop tests hasNext()
		// first by default.
		setChecked(false);
		int count = decodeStrings("`\000\004u2\035/\002u2\bM\n*\036\\(d\036\002a$\bM\n*\036\\(d\036\001w\025M\n*\036\\(d\034C'\036\025\u007f*VO4\033\033p0\bM\n*\036\\)d\036\rM\n*\036\\(d\037C!\000\023o\ty\016?\002\023q*Z\034\016M\n*\036\\(d\036C!\000\023o<\bj\0324\023\bq+@\t~\0165\001\\l-C\n\006u\b4\035\013E\001t\002u2\004`\016+\027", 2, 25, decoded, 0);
		decodeStrings("a\002$\035\025x\ny>\021\031\002{?\u007f8\027\007j\006+\032\031z/\002y>\001z", 6, 21, decoded, count);
		strings = decoded;
	}

	/**
	 * Decodes a packed run of length-prefixed strings into {@code out},
	 * starting at {@code count}, and returns the new count.
	 */
	private static int decodeStrings(String packed, int firstLength, int seed, String[] out, int count) {
		// Pieces are length-prefixed. The first length is firstLength, and after each piece the
		// char at pos gives the next length as its char code, so a prefix char with code 5 means
		// the next five chars form one string.
		int pos = 0;
		int len = firstLength;
		while (true) {
			char[] chars = packed.substring(pos, pos + len).toCharArray();
			int index = 0;
			// The do-while touches index 0 before testing the length, so every piece must be at
			// least one char long; a zero length would throw ArrayIndexOutOfBoundsException.
			do {
				int mask;
				// The mask cycles through seven values by position, so index 8 uses the same mask
				// as index 1. Each char is XORed with seed XOR mask, and applying the same XOR
				// again restores it.
				switch (index % 7) {
				case 0:
					mask = 55;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 107;
					break;
				case 4:
					mask = 101;
					break;
				case 5:
					mask = 1;
					break;
				default:
					mask = 93;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes equal results share one String instance.
			out[count++] = new String(chars).intern();
			pos += len;
			// No length prefix follows the final piece, so the loop stops once pos reaches the end
			// of packed.
			if (pos >= packed.length()) {
				return count;
			}
			len = packed.charAt(pos);
			pos++;
		}
	}

}
