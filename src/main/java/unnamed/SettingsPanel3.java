/*
 * Builds a Swing form out of nested MigLayout panels: a toolbar, a bordered settings group, a
 * position editor, an editable table and a legend of labels. Every layout constraint and label
 * text comes from the static array texts by index, so the static initializer must have filled it
 * before any constructor runs, which class initialization guarantees. The constructor also asks
 * Diagnostics3 for a state string and, if that is null, calls Tracker once at the end. main only
 * schedules AppLauncher2 on the event dispatch thread.
 */
package unnamed;

import geometry.Point32;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel3 extends JPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Text field placed in the block marked value, under the label and toggle button row.
	 */
	private JTextField valueField;
	/**
	 * Text field placed in the block marked owner, next to the reference button.
	 */
	private JTextField nameField;
	/**
	 * Text field placed in the block marked title.
	 */
	private JTextField titleField;
	@SuppressWarnings("unused")
	SettingsPanel3 owner;
	/**
	 * Assigned 400 in the static initializer and not read anywhere else in this class.
	 */
	private static int maxCount;
	/**
	 * Text field placed in the block marked name.
	 */
	private JTextField quantityField;
	/**
	 * Created in the quantities block; its model is an ItemTableModel built with this panel as the
	 * first argument.
	 */
	private JTable table;

	/**
	 * Create the panel.
	 */
	public SettingsPanel3()
	{
		owner = this;
		String silent;
		// texts is already filled at this point, because the static initializer runs when the
		// class is initialized, before any instance is constructed.
		setLayout(new MigLayout(texts[14], texts[57], texts[63]));

		{ // begin: toolbar
			JPanel toolbarPanel = new JPanel();
			add(toolbarPanel, texts[39]);
			toolbarPanel.setLayout(new MigLayout(texts[77], texts[26], texts[78]));

			// begin: play group
			JPanel panel = new JPanel();
			toolbarPanel.add(panel, texts[43]);
			// The play and mode buttons are created with empty text and get no icons here, so they
			// show no content.
			JToggleButton playButton = new JToggleButton("");
			panel.add(playButton);
			// end: play group

			// begin: mode group
			JPanel modePanel = new JPanel();
			toolbarPanel.add(modePanel, texts[18]);
			modePanel.setLayout(new MigLayout("", texts[4], texts[66]));
			JToggleButton modeArrowButton = new JToggleButton("");
			modePanel.add(modeArrowButton, texts[13]);
			JToggleButton modeSelectButton = new JToggleButton("");
			modePanel.add(modeSelectButton, texts[5]);
			JToggleButton btnNewToggleButton = new JToggleButton("");
			modePanel.add(btnNewToggleButton, texts[72]);
			JButton btnNewButton = new JButton("");
			modePanel.add(btnNewButton, texts[2]);
			// end: mode group

			// begin: show group
			JCheckBox chckbxNewCheckBox = new JCheckBox(texts[31]);
			toolbarPanel.add(chckbxNewCheckBox, texts[81]);
			// end: show group
		} // end: toolbar

		{ // begin: group settings
			JPanel settingsPanel = new JPanel();
			// A lowered etched border visually separates the settings group; null colours let the
			// border derive its colours from the component.
			settingsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			add(settingsPanel, texts[62]);
			settingsPanel.setLayout(new MigLayout("", texts[1], texts[80]));

			{ // begin: title
				JPanel titlePanel = new JPanel();
				settingsPanel.add(titlePanel, texts[70]);
				titlePanel.setLayout(new MigLayout(texts[77], texts[9], texts[15]));

				JLabel label = new JLabel(texts[21]);
				titlePanel.add(label, texts[3]);

				titleField = new JTextField();
				titleField.setColumns(10);
				titlePanel.add(titleField, texts[49]);
			} // end: title

			{ // begin: name
				JPanel namePanel = new JPanel();
				settingsPanel.add(namePanel, texts[8]);
				namePanel.setLayout(new MigLayout(texts[77], texts[59], texts[19]));

				JLabel label = new JLabel(texts[45]);
				namePanel.add(label, texts[11]);

				quantityField = new JTextField();
				quantityField.setColumns(10);
				namePanel.add(quantityField, texts[73]);
			} // end: name

			{ // begin: value
				JPanel valuePanel = new JPanel();
				settingsPanel.add(valuePanel, texts[36]);
				valuePanel.setLayout(new MigLayout(texts[77], texts[59], texts[48]));

				JPanel panel_1 = new JPanel();
				valuePanel.add(panel_1, texts[33]);
				panel_1.setLayout(new MigLayout(texts[77], texts[22], texts[60]));

				JLabel label = new JLabel(texts[76]);
				panel_1.add(label, texts[25]);

				JToggleButton settingsButton = new JToggleButton("");
				panel_1.add(settingsButton, texts[28]);
				settingsButton.setHorizontalTextPosition(SwingConstants.LEFT);
				settingsButton.setHorizontalAlignment(SwingConstants.RIGHT);
				// A zero margin together with the unpainted border, focus ring and content area
				// further down leaves only the icon visible, so the button reads as a bare icon
				// next to the label.
				settingsButton.setMargin(new Insets(0, 0, 0, 0));
				settingsButton.setBorderPainted(false);
				settingsButton.setFocusPainted(false);

				// Read here and checked only after the whole form has been built; a null result
				// leads to the Tracker call at the end of the constructor.
				silent = Diagnostics3.getState();

				{
					settingsButton.setContentAreaFilled(false);
					// The empty border replaces the default border entirely, so no inset space is
					// kept even with painting disabled.
					settingsButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				}

				{
					Icon icon = IconLoader.loadIcon(texts[50], texts[17], 16);
					settingsButton.setIcon(icon);
				}

				{
					// Swing shows the selected icon instead of the normal one while the toggle
					// button is in its selected state.
					Icon selectedIcon = IconLoader.loadIcon(texts[20], texts[61], 16);
					settingsButton.setSelectedIcon(selectedIcon);
				}

				valueField = new JTextField();
				valuePanel.add(valueField, texts[71]);
				valueField.setColumns(10);
			}

			{ // begin: note
				JPanel notePanel = new JPanel();
				settingsPanel.add(notePanel, texts[37]);
				notePanel.setLayout(new MigLayout(texts[77], texts[59], texts[65]));

				JPanel panel_1 = new JPanel();
				notePanel.add(panel_1, texts[33]);
				panel_1.setLayout(new MigLayout(texts[77], texts[53], texts[24]));

				JLabel lblNote = new JLabel(texts[64]);
				lblNote.setHorizontalAlignment(SwingConstants.LEFT);
				panel_1.add(lblNote, texts[27]);

				// Styled the same way as settingsButton, but with a different pair of icons, so
				// the two toggles look alike.
				JToggleButton filterButton = new JToggleButton("");
				panel_1.add(filterButton, texts[75]);
				filterButton.setMargin(new Insets(0, 0, 0, 0));
				filterButton.setHorizontalTextPosition(SwingConstants.LEFT);
				filterButton.setHorizontalAlignment(SwingConstants.RIGHT);
				filterButton.setFocusPainted(false);
				filterButton.setContentAreaFilled(false);
				filterButton.setBorderPainted(false);
				filterButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

				{
					Icon icon = IconLoader.loadIcon(texts[20], texts[34], 16);
					filterButton.setIcon(icon);
				}

				{
					Icon icon2 = IconLoader.loadIcon(texts[20], texts[42], 16);
					filterButton.setSelectedIcon(icon2);
				}

				JTextArea noteArea = new JTextArea();
				// The grey line border is set because JTextArea has no visible border of its own
				// when it is not inside a scroll pane.
				noteArea.setText(texts[68]);
				noteArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
				notePanel.add(noteArea, texts[71]);
			} // end: note

			{ // begin: owner
				JPanel ownerPanel = new JPanel();
				settingsPanel.add(ownerPanel, texts[54]);
				ownerPanel.setLayout(new MigLayout(texts[77], texts[59], texts[69]));

				JLabel label = new JLabel(texts[0]);
				ownerPanel.add(label, texts[35]);

				nameField = new JTextField();
				nameField.setColumns(10);
				ownerPanel.add(nameField, texts[82]);

				JButton refButton = new JButton(texts[23]);
				ownerPanel.add(refButton, texts[38]);
			} // end: owner

		} // end: group settings

		{ // begin: position
			JPanel pointPanel = new JPanel();
			add(pointPanel, texts[79]);
			pointPanel.setLayout(new MigLayout("", texts[59], texts[19]));

			JLabel label = new JLabel(texts[46]);
			pointPanel.add(label, texts[7]);

			// The last argument is passed as null, and FieldType.POSITION3 selects the field type
			// for this editor.
			PositionEditor editor = new PositionEditor(Messages.shared, false, FieldType.POSITION3, Availability.ENABLED, null);
			pointPanel.add(editor, texts[71]);
			// Seeds the editor with a fixed point whose three coordinates are about 500480, 600879
			// and 7000.
			editor.setPosition(new Point32(500_480.123, 600_879.345, 7_000.678));
		} // end: position

		{ // begin: quantities
			JPanel tablePanel = new JPanel();
			add(tablePanel, texts[44]);
			tablePanel.setLayout(new MigLayout("", texts[1], texts[1]));

			JScrollPane scrollPane = new JScrollPane();
			tablePanel.add(scrollPane, texts[33]);

			{
				table = new JTable();
				table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				table.setBackground(SystemColor.controlLtHighlight);
				table.setBorder(null);
				table.setCellSelectionEnabled(true);
				
				// Four rows by five columns, with every cell null except the last cell of the
				// first row, which holds an empty string. The five header names come from texts.
				table.setModel(new ItemTableModel(this, new Object[][] { { null, null, null, null, "" }, { null, null, null, null, null }, { null, null, null, null, null }, { null, null, null, null, null }, }, new String[] { texts[55], texts[10], texts[56], texts[58], texts[51], }));
				
				table.getColumnModel().getColumn(0).setPreferredWidth(25);
				table.getColumnModel().getColumn(0).setMinWidth(25);
				// Equal preferred, minimum and maximum widths pin column 0 at 25 pixels, so
				// resizing the table never changes it.
				table.getColumnModel().getColumn(0).setMaxWidth(25);
				table.getColumnModel().getColumn(1).setPreferredWidth(60);
				table.getColumnModel().getColumn(2).setPreferredWidth(150);
				table.getColumnModel().getColumn(2).setMinWidth(60);
				// Column 4 can still range between 25 and 40 pixels as the table width changes,
				// but the user cannot drag its edge. Column 3 gets no width settings and takes up
				// the remaining space.
				table.getColumnModel().getColumn(4).setResizable(false);
				table.getColumnModel().getColumn(4).setPreferredWidth(40);
				table.getColumnModel().getColumn(4).setMinWidth(25);
				table.getColumnModel().getColumn(4).setMaxWidth(40);
			}
			// The table goes into the viewport instead of straight into the panel so that its
			// header is shown and it scrolls.
			scrollPane.setViewportView(table);
		} // end: quantities

		{ // begin: legend
			JPanel legendPanel = new JPanel();
			add(legendPanel, texts[12]);
			legendPanel.setLayout(new MigLayout("", texts[29], texts[67]));

			JLabel panelEdge = new JLabel(texts[6]);
			legendPanel.add(panelEdge, texts[7]);

			JLabel rootEdge = new JLabel(texts[40]);
			legendPanel.add(rootEdge, texts[32]);

			JLabel ownerEdge = new JLabel(texts[30]);
			legendPanel.add(ownerEdge, texts[74]);

			JLabel ownerEx = new JLabel(texts[52]);
			legendPanel.add(ownerEx, texts[16]);

			JLabel objectEdge = new JLabel(texts[41]);
			legendPanel.add(objectEdge, texts[47]);
		} // end: legend

		if (silent == null)
		{
			// Runs at most once per construction and only when the state read earlier was null;
			// the argument is a new one-element int array holding zero.
			Tracker.record(new int[1]);
		}
	}

	public static void main(String[] args)
	{
		// Builds the UI on the event dispatch thread instead of the main thread, as Swing
		// requires.
		EventQueue.invokeLater(new AppLauncher2());
	}

	/**
	 * Filled once by the static initializer below, with 83 slots indexed by the constructor.
	 */
	private static final String[] texts;

	// decodes the string table used for layout constraints and labels
	static
	{
		// Sized for exactly 83 entries; count walks through them in order, so adding an entry to
		// the encoded sources without enlarging this array would throw an index error.
		String[] decoded = new String[83];
		int count = 0;
		String source = "B}E9- zlgN\006VmY3(]\bnoG0\u007f34=";
		int sourceLength = "B}E9- zlgN\006VmY3(]\bnoG0\u007f34=".length();
		// Length of the first entry of the first source. Each later entry's length is the
		// character that comes right after the previous entry.
		char partLength = '\n';
		// Starts at -1 because the loop increments before reading, which puts the first read at 0.
		// After each entry, offset lands on the next length character and the increment at the top
		// skips over it.
		int offset = -1;
		int key = 56;
		boolean lastSource = false;
		while (true)
		{
			offset++;
			char[] chars = source.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do
			{
				int mask;
				// The mask cycles through seven values by position within the entry, so position 7
				// reuses the mask of position 0.
				switch (pos % 7)
				{
				case 0:
					mask = 53;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 100;
					break;
				case 4:
					mask = 103;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 44;
					break;
				}
				// Each character is XORed with key ^ mask. For the first source, position 0 uses
				// 56 ^ 53 = 13. Applying the same XOR again restores the input.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			}
			while (pos < chars.length);
			// Interning makes entries with equal text share one String instance.
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			// While offset is still inside the source, the character there gives the next entry's
			// length. Once past the end, the loop either stops or switches to the second source.
			if (offset < sourceLength)
			{
				partLength = source.charAt(offset);
				continue;
			}
			if (lastSource)
			{
				break;
			}
			// Switches to the second encoded source with its own starting length of 8 and key 113.
			// lastSource makes the loop stop after this source is used up.
			source = "'&\016y6y}t\b\037\0369HM\024\006\031\b'&\016y6x}t\n\024\"\fpzi8 $\007\b'&\016y6y}t\016'&\016y6y}uo\005gy>%\b\037\0369rd&*\031\004\n\"\017p\b'&\016y6y}t\016'&\016y6y}po\005gy>%\b'&\016y6y}t\b--\021pb:}q\002\037\036\b'&\016y6z}t\b7&\026a\u007f':7\b'&\016y6x}t\002\037\036\005- \r{e\006\020*\026yss\b\037$\020za\024\006\031\003jmL\002\037\036\b'&\016y6y}t\n\037\0369HM./+4?\b'&\016y6y}t\b'&\016y6x}t\n\037\0369HM\024\006\031\030?\n\0134\fpdi8 $\007\b\027+\rb6(1(\b'&\016y6x}t\r'&\016y6y}to\005gy>\0067&\016pu=\b'&\016y6y}t\r'&\016y6y}vo\005gy>\r'&\016y6y}wo\005gy>\b'&\016y6{}t\016'&\016y6y}to\005gy>%\t\026,\ra6,9#&\013\013!\bpu=}!'\005p\t7&\016pu=\002+-\b'&\016y6y}t\r'&\016y6y}wo\005gy>\t\0256\003{b )=y\t\024,\021|b 2*y\b'&\016y6}}t\004\037\0369H\016'&\016y6x}to\005gy>%\005- \r{e\004\021-\013a\r\0134\fpdi8<\"\017ez,\b\037$\020za\024\006\031\016'&\016y6y}po\005gy>%\001g\013\000&\021vd -0*\r{\006\037$\020za\024\005\022\"\016`s\006\037$\020za\024\002\037\036\t7&\016pu=\002+-\r'&\016y6y}uo\005gy>\022\037\0369rd&*\031\030?Nq;23\0369H\004\n,\026p\b\037\0369rd&*\031\002\037\036\002\037\036\026\n,\026pei<&,\027a6=5-0Brd&(4\002\037\036\016'&\016y6y}to\005gy>%\016'&\016y6y}uo\005gy>%\b'&\016y6{}t\016'&\016y6x}to\005gy>%\b'&\016y6{}t\b'&\016y6x}t\006\022\"\016`ss\b--\021pb:}t\002\037\036\016'&\016y6y}vo\005gy>%\022\037\0369HM./+4?Nq;23\0369H\b'&\016y6{}t\016'&\016y6x}to\005gy>%";
			sourceLength = "'&\016y6y}t\b\037\0369HM\024\006\031\b'&\016y6x}t\n\024\"\fpzi8 $\007\b'&\016y6y}t\016'&\016y6y}uo\005gy>%\b\037\0369rd&*\031\004\n\"\017p\b'&\016y6y}t\016'&\016y6y}po\005gy>%\b'&\016y6y}t\b--\021pb:}q\002\037\036\b'&\016y6z}t\b7&\026a\u007f':7\b'&\016y6x}t\002\037\036\005- \r{e\006\020*\026yss\b\037$\020za\024\006\031\003jmL\002\037\036\b'&\016y6y}t\n\037\0369HM./+4?\b'&\016y6y}t\b'&\016y6x}t\n\037\0369HM\024\006\031\030?\n\0134\fpdi8 $\007\b\027+\rb6(1(\b'&\016y6x}t\r'&\016y6y}to\005gy>\0067&\016pu=\b'&\016y6y}t\r'&\016y6y}vo\005gy>\r'&\016y6y}wo\005gy>\b'&\016y6{}t\016'&\016y6y}to\005gy>%\t\026,\ra6,9#&\013\013!\bpu=}!'\005p\t7&\016pu=\002+-\b'&\016y6y}t\r'&\016y6y}wo\005gy>\t\0256\003{b )=y\t\024,\021|b 2*y\b'&\016y6}}t\004\037\0369H\016'&\016y6x}to\005gy>%\005- \r{e\004\021-\013a\r\0134\fpdi8<\"\017ez,\b\037$\020za\024\006\031\016'&\016y6y}po\005gy>%\001g\013\000&\021vd -0*\r{\006\037$\020za\024\005\022\"\016`s\006\037$\020za\024\002\037\036\t7&\016pu=\002+-\r'&\016y6y}uo\005gy>\022\037\0369rd&*\031\030?Nq;23\0369H\004\n,\026p\b\037\0369rd&*\031\002\037\036\002\037\036\026\n,\026pei<&,\027a6=5-0Brd&(4\002\037\036\016'&\016y6y}to\005gy>%\016'&\016y6y}uo\005gy>%\b'&\016y6{}t\016'&\016y6x}to\005gy>%\b'&\016y6{}t\b'&\016y6x}t\006\022\"\016`ss\b--\021pb:}t\002\037\036\016'&\016y6y}vo\005gy>%\022\037\0369HM./+4?Nq;23\0369H\b'&\016y6{}t\016'&\016y6x}to\005gy>%".length();
			partLength = '\b';
			offset = -1;
			key = 113;
			lastSource = true;
		}
		// Assigned only after every entry is decoded, so the final field never refers to a partly
		// filled array.
		texts = decoded;
		maxCount = 400;
	}
}
