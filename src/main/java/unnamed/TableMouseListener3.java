/*
 * Handles presses on the track editor's point table. A press on the delete column asks for
 * confirmation, removes the row and its entry, and renumbers the rest. A press on the duration
 * column opens a small window to set, add to or subtract from that entry's duration. Table rows
 * and track entries are matched by index, so both must stay in the same order, and all dialog
 * texts, column keys and layout constraints come from the label table.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Vec2;

import net.miginfocom.swing.MigLayout;

class TableMouseListener3 implements MouseListener {
	final TrackEditorFrame view;
	private static final String[] labels;
	static {
		String a = "\035#hb\031\000GNjebPV\t\006fhk_EK\r!$l\004%\033_S\017:#hkMTG\t'}~VX\t\n";
		int aLen = a.length();
		String[] ct = new String[27];
		int p = -1, iSum = 0, key = 68, sup = 25;
		String raw = "{E\bdm(1\023\006VN\bsm8$\025\016ZT\re|3$G\013LRy.9\b\001\n{E\0017\025\000N}C\007\006cy43\002\003\006c}4$\002\035\032C}6<G_\031\0204;<\016\bWX8(9\000\007M\fk=p\005\006d}65\023\n\005sw/$\017\025d}65\023\n\031Tp3#G\030XYh59\t\033\006\003a|>\003a|>\bC}6<G_\031\020\003s}.\bC}6<G]\031\020\003s}.\022{\u007f(?\020CKI\u007f2$:4UE~.\r\bdm(1\023\006VN\006vy6%\002U\016C}6<G^\031\0214=\"\b\030A\bsm8$\025\016ZT\002oS\016C}6<G^\031\0204=\"\b\030A";
		int rawLen = raw.length();
		boolean lastPart = false;
		while (true) {
			p = p + 1;
			String s = a.substring(p, p + sup);
			char[] c = s.toCharArray();
			int j, len = c.length;
			for (j = 0; j == 0 || j < len; j++) {
				c[j] = (char) (c[j] ^ (key ^ ((j % 7 == 0) ? 58 : ((j % 7 == 1) ? 2 : ((j % 7 == 2) ? 64 : ((j % 7 == 3) ? 74 : ((j % 7 == 4) ? 125 : ((j % 7 == 5) ? 117 : 35))))))));
			}
			ct[iSum++] = new String(c).intern();
			if ((p = p + sup) < aLen) {
				sup = a.charAt(p);
			} else if (lastPart) {
				break;
			} else {
				// the remaining labels come from a second block with another key
				a = raw;
				aLen = rawLen;
				sup = 2;
				p = -1;
				key = 26;
				lastPart = true;
			}
		}
		labels = ct;
	}


	TableMouseListener3(TrackEditorFrame trackEditorFrame) {
		this.view = trackEditorFrame;
	}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent evt) {
		new Vec2(evt.getX(), evt.getY());
		boolean unchecked = WaypointListFrame.isUnchecked();
		// A left press falls through to the right-press case only when isUnchecked is false; a
		// right press is always handled.
		switch (evt.getButton()) {
			case MouseEvent.BUTTON1:
				if (unchecked)
					return;
			case MouseEvent.BUTTON3:
				{
					int row = view.pointTable.rowAtPoint(evt.getPoint());
					int column = view.pointTable.columnAtPoint(evt.getPoint());
					// rowAtPoint gives -1 when the press lands outside every row, so nothing
					// happens there.
					if (row < 0)
						return;
					Entry2 entry = view.track.entries.get(row);
					// 	delete row
					if (column == view.columnIndex.get(labels[11])) {
						int result = JOptionPane.showConfirmDialog(view, labels[13], labels[2],
								JOptionPane.YES_NO_OPTION);
						if (result == JOptionPane.YES_OPTION) {
							view.tableModel.removeRow(row);
							view.track.removeEntry(entry);
							// 	reset positions (indexes)
							int i = 0;
							for (Entry2 e : view.track.getEntries()) {
								e.setPosition(i);
								view.tableModel.setValueAt(i, i, 0);
								i++;
							}
						}
					}		
						// 	open window to adjust field values
					else if (column == view.columnIndex.get(labels[4])) {
						JFrame frame1 = new JFrame(labels[6]); 
						JPanel contentPane = new JPanel();
						JPanel fieldsPanel = new JPanel();
						contentPane.add(fieldsPanel, labels[9]);
						fieldsPanel.setLayout(new MigLayout("", labels[7], labels[1]));
						fieldsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[21], TitledBorder.CENTER, TitledBorder.TOP, null, null));
						fieldsPanel.add(new JLabel(labels[22]), labels[16]);
						// Shows the duration in the unit AmountFormat picks, divided by the size
						// of one such unit; if one unit were 1000 base units, 2500 would show as
						// 2.5.
						long v = entry.getDuration();
						DurationUnit unit = AmountFormat.unitFor(v);
						double n = (double) v / DurationUnit.factorOf(1, unit);
						JTextField fieldValue = new JTextField();
						fieldValue.setText(n + "");
						fieldValue.setColumns(10);
						fieldsPanel.add(fieldValue, labels[26]);
						JComboBox<DurationUnit> fieldUnits = new JComboBox<DurationUnit>(DurationUnit.values());
						fieldUnits.setSelectedItem(unit);
						fieldsPanel.add(fieldUnits, labels[18]);
						String[] options = new String[] {labels[17], labels[14],	labels[24]};
						JComboBox<String> operationBox = new JComboBox<String>(options);
						fieldsPanel.add(operationBox, labels[23]);
						JPanel buttonPanel = new JPanel();
						contentPane.add(buttonPanel, labels[12]);
						JButton okButton = new JButton(labels[25]);
						okButton.addActionListener(ee -> {
							boolean checked = WaypointListFrame.isChecked();
							// Text that is not a number makes parseDouble throw, so the window
							// stays open and the duration is left unchanged.
							double v1 = Double.parseDouble(fieldValue.getText());
							DurationUnit unit1 = (DurationUnit)fieldUnits.getSelectedItem();
							long v2 = (long) DurationUnit.factorOf(v1, unit1);
							String op = (String)operationBox.getSelectedItem();
							// When isChecked is false, a match on labels[19] replaces the duration
							// and one on labels[15] adds to it, each finishing at once; otherwise
							// w keeps the last matching branch's value, with labels[5]
							// subtracting, and if none matches the duration becomes zero.
							long w = 0;
							if (op.equals(labels[19])) {
								w = v2;
								if (!checked) {
									entry.setDuration(w);
									view.tableModel.setValueAt(AmountFormat.format(w), row, column);
									frame1.setVisible(false);
									return;
								}
							}
							if (op.equals(labels[15])) {
								w = entry.getDuration() + v2;
								if (!checked) {
									entry.setDuration(w);
									view.tableModel.setValueAt(AmountFormat.format(w), row, column);
									frame1.setVisible(false);
									return;
								}
							}
							if (op.equals(labels[5]))
								w = entry.getDuration() - v2;
							entry.setDuration(w);
							view.tableModel.setValueAt(AmountFormat.format(w), row, column);
							frame1.setVisible(false);
						});
						buttonPanel.setLayout(new MigLayout("", labels[20], labels[3]));
						buttonPanel.add(okButton, labels[10]);
						JButton cancelButton = new JButton(labels[8]);
						cancelButton.addActionListener(ee -> frame1.setVisible(false));
						buttonPanel.add(cancelButton, labels[0]);
						frame1.setAlwaysOnTop(true);
						frame1.setBounds(100, 100, 450, 200);
						frame1.add(contentPane);
						// Centering on the screen overrides the 100, 100 position from setBounds
						// but keeps the 450 by 200 size.
						frame1.setLocationRelativeTo(null);
						frame1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
						frame1.setVisible(true);
					}
				}
		}
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {}
	@Override
	public void mouseEntered(MouseEvent e) {}
	@Override
	public void mouseExited(MouseEvent e) {} 
	
}
