/*
 * Swing frame that edits one diary entry wrapped in a Child: a title field, a button that opens a
 * date picker, save and cancel buttons, and a button carrying a summary message. The constructor
 * builds the whole window and shows it, but only when it is given a Child. The save action writes
 * the typed title, and any picked date, back into the entry and hands it to the Child's save.
 * Every label and layout constraint comes from a static table that is decoded once, when the class
 * loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class EntryEditor extends JFrame implements KeyHandler, MouseListener
{
	private JPanel contentPanel;
	private Workspace controller = null;
	private unnamed.DateTimeDialog dateRange;
	Child entryStore = null;
	private DiaryEntry entry = null;
	
	private static final String[] strings;
	
	// unpacks the string table: two packed parts, each chunk prefixed by its length
	static
	{
		// Holds 37 decoded strings, filled in the order their chunks appear across both packed
		// parts; count is the next free slot.
		String[] decoded = new String[37];
		int count = 0;
		String packed = ".\b\000[\u007f&Q\007sI\f\023p8Q\013\013\017\005\025dt\n!\022\026\036\005\034\007\022\002=\005\n\b\020\025d\b,\003\b\013=gO\u007f\006s\016\020\nqj\005\013\007\020\002'\f\024;?:F3\035 \0219<@\r;\tD\024i;\035*F\r\0231t\006\f\007\n\004x8\004s\004\026Y\r,\003\b\013=dO\u007fJ\003\025r#\016\f\016\013\bn1O+\007\020\0023zA\n&\005\013\tn{\006!\000\013\016?\017\007\f==\033<F\000\006i1O\030\b\017\022\002= \007*F\001\ti&\026o\007D\023t \003*JD\002\024;";
		int packedLength = packed.length();
		// The first chunk of each part has a fixed length, and each later chunk's length is the
		// char just before it.
		int chunkLength = 7;
		int position = -1;
		int key = 52;
		boolean secondPart = false;
		while (true)
		{
			// Starting from -1, this step lands on 0 for the first chunk and then steps over each
			// length char.
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			decoded[count++] = decode(chunk, key);
			// After skipping the chunk, a position still inside the string points at the next
			// length char; otherwise the current part is used up.
			if ((position += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondPart)
				break;
			// The second part uses its own first-chunk length (28) and key (117), and the loop
			// ends after it.
			packed = "2E\033c8|ZgIB\006=5JgFW_|p@zU\\\032sw\020\bmBIJ|%\016>\016mBIJ|%\016?\013BT3bV\bUz~A.zYS\016mBIJ|$\016>\013BT3bV\013JNDT%5K`SW_\006ZNQJ9/\bmBIJ|%\016?\bmBIJ|$\016?\006~U@U/5\023aU\005e={MkK\005R35MbHVCr\n2EW\030\027|@j\035\005\006U@WI+H\bmBIJ|%\016>\bU@WI+HuS\004]FSC\004Uz~{\ngDJH/:G`AJ\bmBIJ|$\016>";
			packedLength = packed.length();
			chunkLength = 28;
			position = -1;
			key = 117;
			secondPart = true;
		}
		strings = decoded;
	}
	
	private static String decode(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int index = 0;
		do
		{
			int mask;
			switch (index % 7)
			{
				case 0:
					mask = 123;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 80;
					break;
				case 3:
					mask = 83;
					break;
				case 4:
					mask = 41;
					break;
				case 5:
					mask = 96;
					break;
				default:
					mask = 91;
					break;
			}
			// Each char is XORed with the key XOR a mask chosen by index modulo 7, so the masks
			// repeat every seven chars; for example, index 8 uses the index-1 mask, 82.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		}
		while (index < chars.length);
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
		
	/**
	 * Launch the application.
	 */
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new AppStarter());
	}

	/**
	 * Create the frame.
	 */
	public EntryEditor(Workspace controller, Child editedData)
	{
		setTitle(strings[2]);
		contentPanel = new JPanel();
		this.controller = controller;
		entryStore = editedData;
		// With no Child, the frame keeps only its title: no content is added and it is never made
		// visible.
		if (entryStore == null)
			return;
		JPanel summaryPanel = new JPanel();
		{
			contentPanel.setLayout(new MigLayout("", strings[30], strings[32]));
			contentPanel.add(summaryPanel, strings[12]);
			setContentPane(contentPanel);
			this.addWindowFocusListener(new FocusRefresher(this, controller));
		}
		
		// The data is cast to DiaryEntry only when getType returns 1; otherwise entry stays null,
		// and saving creates a new entry.
		if (entryStore.getType() == 1)
		{
			entry = (unnamed.DiaryEntry) entryStore.getData();
		}
		
		{
			summaryPanel.setLayout(new MigLayout("", strings[21], strings[34]));
			summaryPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				strings[4], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		}
		{
			JLabel lblTitle = new JLabel(strings[24]);
			summaryPanel.add(lblTitle, strings[19]);
		}
		JTextField dateText = new JTextField();
		dateText.setText((entry != null) ? entry.getTitle() : "");
		dateText.setColumns(10);
		summaryPanel.add(dateText, strings[22]);
		{
			JLabel lblSchedule = new JLabel(strings[7]);
			summaryPanel.add(lblSchedule, strings[25]);
		}
		{
			JButton getDate = new JButton(strings[13]);
			getDate.addActionListener( (e) ->
			{
				Date startDate = (entry != null)	? entry.getStartDate().getTime() : new Date();
				// The dialog is kept in a field so that the save action can later read its
				// selected date.
				dateRange = new unnamed.DateTimeDialog(2, startDate);
			});
			summaryPanel.add(getDate, strings[26]);
		}
		JPanel buttonPanel = new JPanel();
		contentPanel.add(buttonPanel, strings[20]);
		JButton btnPush = new JButton(strings[33]);
		btnPush.addActionListener( (event) ->
		{
			String dialogText = dateText.getText();
			if (entry == null)
			{
				entry = new DiaryEntry();
			}
			entry.setTitle(dialogText);
			// Dates change only if the picker was opened; start and end both receive the same
			// selected date.
			if (dateRange != null) {
				entry.getStartDate().setTime(dateRange.getSelectedDate());
				entry.getEndDate().setTime(dateRange.getSelectedDate());
			}
			
			// The frame is hidden, not disposed, after saving.
			entryStore.save(entry);
			setVisible(false);
		});
		buttonPanel.setLayout(new MigLayout("", strings[8], strings[17]));
		buttonPanel.add(btnPush, strings[31]);
		{
			JButton btnCancel = new JButton(strings[10]);
			btnCancel.addActionListener(event ->
			{
				setVisible(false);
			});
			buttonPanel.add(btnCancel, strings[36]);
		}
		{
			Messages summaryMessage = new Messages(buildSummary());
			JButton b3 = ButtonFactory.create(null, strings[14], strings[14], strings[14], strings[14],
				strings[35], null, new Action(this, ""), summaryMessage, 32);

			b3.setSelected(false);
			buttonPanel.add(b3, strings[5]);
		}
		// Bounds are set first, but pack after setVisible resizes the frame to its preferred
		// 400x200 content size.
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		this.setPreferredSize(new Dimension(400, 200));
		setLocationRelativeTo(null);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setVisible(true);
		pack();
	}
	
	public String buildSummary()
	{
		String entryData = strings[23];
		String report = strings[6];
		// The summary is a fixed concatenation of table strings, always joined in this order.
		report += strings[18];
		if (entryData != null)
			report += strings[29] + entryData + strings[11];

		report += strings[16];
		report += strings[15];
		report += strings[0];
		report += strings[27];
		report += strings[3];
		report += strings[9];
		report += strings[28];
		report += strings[1];
		return report;
	}
	
	@Override
	public boolean handleKeyPress(KeyEvent e)
	{
		// Both branches return true, so every key press is reported as handled.
		switch (e.getKeyCode())
		{
			case KeyEvent.VK_CONTROL:
				return true;
			default:
				return true;
		}
	}

	/**
	 * The mouse callbacks are all empty, so the frame takes no action on mouse events.
	 */
	@Override
	public void mouseReleased(MouseEvent e)
	{
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}
}
