package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class EntryLinkDialog extends JFrame implements KeyHandler, MouseListener {
	private JPanel contentPanel;

	DefaultTableModel tableModel;
	JTable table;
	
	Workspace workspace = null;

	public ArrayList<Item4> getSelectedEntries() {
		return selectedEntries;
	}

	private Item4 currentEntry = null;

	Child container = null;
	ArrayList<Item4> selectedEntries = new ArrayList<Item4>();
	private HashMap<String, Item4> entriesByName = new HashMap<String, Item4>();
	private JTextField nameField;
	private JComboBox entryCombo;

	public EntryLinkDialog(String title, Workspace workspace, Item4 currentEntry) {
		this.workspace = workspace;
		this.currentEntry = currentEntry;
		this.container = (Child) currentEntry.getOwner();
		setTitle(title);
		boolean uninitialized = BookingFrame.isUninitialized();
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		this.setPreferredSize(new Dimension(700, 700));

		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[41], strings[37]));

		JPanel entryPanel = new JPanel();
		contentPanel.add(entryPanel, strings[35]);
		entryPanel.setLayout(new MigLayout("", strings[51], strings[67]));
		
		this.addWindowFocusListener(new WindowFocusHandler6(this));

		buildSelectionPanel(entryPanel);

		JPanel tablePanel = new JPanel();
		JScrollPane scrollPane = new JScrollPane();
		tablePanel.setLayout(new MigLayout("", strings[51], strings[3]));
		tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[18], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		tablePanel.add(scrollPane, strings[33]);
		contentPanel.add(tablePanel, strings[59]);
		Object columns[] = new Object[] { strings[36], strings[1], strings[10], strings[39], strings[13], strings[9], strings[27], strings[62] };
		tableModel = new EntryTableModel(this, null, columns);

		if(this.currentEntry.getLinkedEntries().size() > 0){
			if (!uninitialized) {
				StateTracker.record(new int[4]);
			}
        	for (Entry3 nextEntry : this.currentEntry.getLinkedEntries()) {
        		Item4 entry = (Item4) nextEntry;
        		selectedEntries.add(entry);
        		tableModel.addRow(new Object[]{ entry.getIdentifier(), entry.getName(), entry.getModel().getDisplayName(),  entry.getTimeline().getText(), entry.getLagText(),  entry.getDetail(), entry.getTextFor(strings[44]), entry.getValueFor(strings[54]) });
        	}
		}
		table = new EntryTable(this, tableModel);
		scrollPane.setViewportView(table);
		table.addMouseListener(new TableMouseHandler(this));
		
		JPanel buttonsPane = new JPanel();
		contentPanel.add(buttonsPane, strings[57]);
		JButton okButton = new JButton(strings[32]);
		okButton.addActionListener(event -> {
			String eName = (String) entryCombo.getSelectedItem();
			Item4 ge = entriesByName.get(eName);
			if(ge != null){
				this.currentEntry.setParent(ge);
				ge.getChildren().add(this.currentEntry);
			}
			EntryLinkDialog.this.setVisible(false);
		});
		buttonsPane.setLayout(new MigLayout("", strings[23], strings[65]));
		buttonsPane.add(okButton, strings[28]);
		JButton cancelButton = new JButton(strings[20]);
		cancelButton.addActionListener(event -> EntryLinkDialog.this.setVisible(false));
		buttonsPane.add(cancelButton, strings[55]);

		JButton helpButton = ButtonFactory.createButton(null, strings[48], strings[48], strings[48], strings[48], strings[26], null, new PlaceholderDialogAction(this, ""), new Messages(null, buildSummary()), 32);
		helpButton.setSelected(false);
		buttonsPane.add(helpButton, strings[25]);
	}

	public String buildSummary(){
		String title = strings[40];
		String traceDesc = strings[66];
		traceDesc = traceDesc + strings[45];
		if(title != null){
			traceDesc = traceDesc + strings[50] + title + strings[34];
		}
		traceDesc = traceDesc + strings[68];
		traceDesc = traceDesc + strings[49];
		traceDesc = traceDesc + strings[46];
		traceDesc = traceDesc + strings[43];
		traceDesc = traceDesc + strings[5];
		traceDesc = traceDesc + strings[63];
		traceDesc = traceDesc + strings[7];
		traceDesc = traceDesc + strings[11];
		traceDesc = traceDesc + strings[47];
		traceDesc = traceDesc + strings[21];
		traceDesc = traceDesc + strings[8];
		traceDesc = traceDesc + strings[11];
		traceDesc = traceDesc + strings[19];
		traceDesc = traceDesc + strings[42];
		traceDesc = traceDesc + strings[56];
		traceDesc = traceDesc + strings[11];
		traceDesc = traceDesc + strings[2];
		traceDesc = traceDesc + strings[17];
		traceDesc = traceDesc + strings[11];
		traceDesc = traceDesc + strings[0];
		traceDesc = traceDesc + strings[22];
		traceDesc = traceDesc + strings[11];
		traceDesc = traceDesc + strings[30];
		traceDesc = traceDesc + strings[58];
		return traceDesc;
	}

	private void buildSelectionPanel(JPanel entryPanel) {
		boolean existing = BookingFrame.isInitialized();

		String[] entries = new String[container.getEntries().size()- 1];
		int count = 0;
		for(Entry3 entry2: container.getEntries()) {
			Item4 entry = (Item4) entry2;
			if(entry==currentEntry){
				continue;
			}

			entries[count] = entry.getName();
			entriesByName.put(entry.getName(), entry);
			count++;
		}

		JPanel entryDetailsPanel = new JPanel();
		entryDetailsPanel.setLayout(new MigLayout("", strings[51], strings[3]));
		entryDetailsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[31], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		entryPanel.add(entryDetailsPanel, strings[33]);

		JLabel nameLabel = new JLabel(strings[24]);
		entryDetailsPanel.add(nameLabel, strings[15]);

		nameField = new JTextField();
		nameField.setText(currentEntry.getName());
		entryDetailsPanel.add(nameField, strings[61]);
		nameField.setColumns(10);

		JPanel selectionPanel = new JPanel();
		selectionPanel.setLayout(new MigLayout("", strings[51], strings[3]));
		selectionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[38], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		entryPanel.add(selectionPanel, strings[4]);
		JLabel lblEntry = new JLabel(strings[53]);
		selectionPanel.add(lblEntry, strings[12]);
		this.entryCombo = (entries == null || entries.length <= 0 || existing) ? new JComboBox() : new JComboBox(entries);
		entryCombo.addActionListener(event -> {
		});
		selectionPanel.add(this.entryCombo, strings[64]);

		JButton summaryButton = new JButton(strings[6]);
		summaryButton.addActionListener(event -> {
		});
		selectionPanel.add(summaryButton, strings[29]);

		JButton rightButton = new JButton(strings[16]);
		rightButton.addActionListener(event -> {

			String eName  = (String) entryCombo.getSelectedItem();
			Item4 e = entriesByName.get(eName);
			if (e == null) {
				return;
			}
			selectedEntries.add(e);

        		tableModel.addRow(new Object[]{ e.getIdentifier(), e.getName(), e.getModel().getDisplayName(),  e.getTimeline().getText(), e.getLagText(),  e.getDetail(), e.getTextFor(strings[54]), e.getValueFor(strings[54]) });
		});
		selectionPanel.add(rightButton, strings[60]);

		selectionPanel.add(new JSeparator(), strings[52]);
		selectionPanel.add(new JSeparator(), strings[14]);
	}
	
	

	@Override
	public void mouseClicked(MouseEvent e) {
		return;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		return;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		return;

	}

	@Override
	public void mousePressed(MouseEvent e) {
		return;

	}

	@Override
	public void mouseReleased(MouseEvent e) {
		return;		
	}

	@Override
	public boolean onKeyPressed(KeyEvent ke) {
		return false;
	}

	private static final String[] strings;

	// Decodes the packed string table: each part is prefixed by its length and XOR-masked with a per-block key.
	static {
		String[] decoded = new String[69];
		int count = 0;
		String data = "\025-FKU'Rf+CIC&\01310JR\024\"Nf3EICuJ$7^R\024!C#x\004\b9FC\005\b9FC\024\006\035?YIC\b\r%=GJ\024e\013wtLT[\"\004z:Y\030\007\025-FKU'R\030'*N\006X<X2=O\006];\01320N\006@4I*=\005\01320N\006D4Y#6_\b\006\002=_G]9\005\0137OCX\004z:Y\030\b%=GJ\024e\013v\003\n9L\022%=GJ\024e\013tx\037\006\005yL47\\^\b%=GJ\024e\013v\003\007<O\03450DQGu_.=\013HU8Nf7M\006@=Nf=ERF,\005\016\n1EMQ1\013#6_T]0X\007\0059EEQ9\013\006\0059EEQ9\027+9@CGu_.=\013E\\:X#6\013CZ!Y?x\r%0DUQ;\013#6_TM{\f\035\005p{o2Y)/v}i\005\b9FC\016\b%=GJ\024f\013v\n/;DHGzB(>D\005\b7_CG\b%=GJ\024e\013v\b%=GJ\024g\013v\004z:Y\030\005\0036_TM\002\t\023\r%=GJ\024e\013vtLT[\"\004z:Y\030\016%=GJ\024e\013vtLT[\"S\002\017<\n\035\005pAF:\\\033\003v\007\n1EM\024!D\b\0221FCX<E#\f\n1EM\0240E2*BCG\006\035?YIC\b\022%4DUQ&\01320N\006P<J*7L\006\01327\013J];@f1_\b\005(7_CG\026z:\025j];@/6L\006Q;_41NU\bzIx\016'6O\006D'N5+\013gP1\013\003\t\023\013\n/;DHGzB(>D\f/6\013R\\0\013*1XR\024\004z:Y\030\006\035?YIC\b\022%=GJ\024e\013wx\037\006\005yL47\\^\006\0036_TMo\004%7XR\b%=GJ\024d\013v\02011_N[ _f;CGZ2N5v\016%=GJ\024e\013ttLT[\"S\007zwCRY9\025\r%=GJ\024e\013wtLT[\"\b%=GJ\024f\013v\016%=GJ\024d\013vtLT[\"S\004\0057XR";
		int dataLength = data.length();
		char partLength = '%';
		int offset = -1;
		int key = 97;
		boolean secondBlock = false;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 39;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 85;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 74;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = ".\025aiu\025/\007\022{py\024|B\016\001\031cn0@/RPhp\u007f\006w\0029!\006^\024{o|O\0049!T_\020!\024`mc\024/\003\022/g~\005}\033\\";
			dataLength = ".\025aiu\025/\007\022{py\024|B\016\001\031cn0@/RPhp\u007f\006w\0029!\006^\024{o|O\0049!T_\020!\024`mc\024/\003\022/g~\005}\033\\".length();
			partLength = '\u000f';
			offset = -1;
			key = 69;
			secondBlock = true;
		}
		strings = decoded;
	}
}
