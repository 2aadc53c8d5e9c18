/*
 * Modal dialog that lets the user pick a date, a time of day to the second, or both, starting from
 * a given Date (the current moment by default). The constructor builds the panels, shows the date
 * picker unless mode is MODE_TIME and the hour, minute and second spinners unless mode is
 * MODE_DATE, then centres itself and shows itself if asked. Because the dialog is modal, a visible
 * dialog blocks the constructor until a button disposes it. Callers then read isConfirmed and
 * getSelectedDate, which share the calendar field that the confirm handler overwrites.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Any mode other than MODE_DATE and MODE_TIME shows both the date and the time panels, not only
 * MODE_DATE_TIME, because the checks below compare against those two values alone.
 */
public class DateTimeDialog extends JDialog {public final static int MODE_DATE = 0;public final static int MODE_TIME  = 1;
	public final static int MODE_DATE_TIME = 2;
    /**
     * Set true only by the confirm button and back to false by cancel; closing the window any
     * other way leaves it false.
     */
    private boolean confirmed;
    /**
     * Holds the starting date and, after confirm, the chosen one; without confirm, getSelectedDate
     * returns the date that was passed in.
     */
    private Calendar calendar;
    
    private JSpinner hourSpinner;
    private JSpinner minuteSpinner;
	private JSpinner secondSpinner;
	private static final String[] strings;

	// decodes the string table: chunks of the first block with key 103, then chunks of the second block with key 72
	static {
		String[] decoded = new String[23];
		int count = 0;
		String data = "x>+cy>\006x>+cy>";
		int dataLength = "x>+cy>\006x>+cy>".length();
		// Each later chunk is preceded by a char whose code gives that chunk's length, and pos++
		// steps past it; only the first chunk's length is fixed here.
		char chunkLength = 6;
		int pos = -1;
		int key = 103;
		boolean secondBlock = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: mask = 68; break;
				case 1: mask = 62; break;
				case 2: mask = 62; break;
				case 3: mask = 107; break;
				case 4: mask = 105; break;
				case 5: mask = 4; break;
				default: mask = 83; break;
				}
				// The mask cycles with the char's position inside the chunk, repeating every 7
				// chars, and is combined with the current block key.
				chars[index] ^= key ^ mask;
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "o\023\032O\001|;=Z\021QN;c\002C=\002W+\003B\031\001\030O\036\031LR);x\036\023\003E-oiV\027MEloe\033\023\bo\023\032O\001|;<\rO\036\031LR);mV\002JL)\007_\023\025LO(!\rH\027\002F\001-uhV\002JL)\bo\023\032O\001};<\rO\036\031LR);mV\022BU)\nW\021\004LV\021@Q-+\005D\031\003Q\033\007A\037\030VU)!\006O\027\030@D \bW\021\004LV\021@Q\bo\023\032O\001~;<\nu\017\017Z\f\001V!\022\022\004W+-~\ro\023\032O\001|;<Z\021QN;\bo\023\032O\001};<";
			dataLength = "o\023\032O\001|;=Z\021QN;c\002C=\002W+\003B\031\001\030O\036\031LR);x\036\023\003E-oiV\027MEloe\033\023\bo\023\032O\001|;<\rO\036\031LR);mV\002JL)\007_\023\025LO(!\rH\027\002F\001-uhV\002JL)\bo\023\032O\001};<\rO\036\031LR);mV\022BU)\nW\021\004LV\021@Q-+\005D\031\003Q\033\007A\037\030VU)!\006O\027\030@D \bW\021\004LV\021@Q\bo\023\032O\001~;<\nu\017\017Z\f\001V!\022\022\004W+-~\ro\023\032O\001|;<Z\021QN;\bo\023\032O\001};<".length();
			chunkLength = 14;
			pos = -1;
			key = 72;
			secondBlock = true;
		}
		strings = decoded;
	}

	/**
	 * The shorter constructors default the date to now and visibility to true, and all end in the
	 * four-argument one. Whenever BookingFrame.isInitialized() returns true, the title ends up as
	 * strings[6] whatever the mode.
	 */
	public DateTimeDialog(int mode) {this(mode, new Date());} public DateTimeDialog(int mode, boolean isVisible) {this(mode, new Date(), isVisible);} public DateTimeDialog(int mode, Date date) {this(mode, date, true);}public DateTimeDialog(int mode, Date date, boolean isVisible) {boolean init=BookingFrame.isInitialized();		confirmed = false;if(mode == MODE_DATE) {setTitle(strings[12]);
			if(init) {this.setTitle(strings[6]);}
		}else if(mode == MODE_TIME) {this.setTitle(strings[8]);if(init) {this.setTitle(strings[6]);}
		}else
			this.setTitle(strings[6]);
				this.setModal(true);JPanel panel = new JPanel();panel.setLayout(new MigLayout("", strings[1], strings[17]));setContentPane(panel);
		JPanel pnlDateAndTime = new JPanel();		panel.add(pnlDateAndTime, strings[21]);
		new JButton(strings[5]);
				pnlDateAndTime.setLayout(new MigLayout("", strings[20], strings[4]));
		pnlDateAndTime.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[10], TitledBorder.CENTER, TitledBorder.TOP, null, null));
						
				// Calendar.getInstance uses the default time zone and locale, so the hour, minute
				// and second read below are local values.
				calendar = Calendar.getInstance();
		calendar.setTime(date);
		
				JPanel pnlDate = new JPanel();		
				JXDatePicker datePicker = new JXDatePicker();
		datePicker.setDate(calendar.getTime());
		datePicker.setFormats(new DateFormat[] {new SimpleDateFormat(strings[19])});pnlDate.add(datePicker);
						
		if(mode != MODE_TIME) {
			pnlDateAndTime.add(pnlDate, strings[7]);		}
		
				JPanel pnlTime = new JPanel();pnlTime.setLayout(new FlowLayout(FlowLayout.CENTER));
		
				// The spinners start at the calendar's hour of day (0 to 23), minute and second,
				// and each model also receives this dialog.
				pnlTime.add(new JLabel(strings[14]));		hourSpinner = new JSpinner(new MinuteSpinnerModel2(this, calendar.get(Calendar.HOUR_OF_DAY)));				pnlTime.add(hourSpinner);
				pnlTime.add(new JLabel(strings[15]));		minuteSpinner = new JSpinner(new HourSpinnerModel(this, calendar.get(Calendar.MINUTE)));				pnlTime.add(minuteSpinner);
		
				pnlTime.add(new JLabel(strings[9]));		secondSpinner = new JSpinner(new MinuteSpinnerModel(this, calendar.get(Calendar.SECOND)));				pnlTime.add(secondSpinner);
		
		if(mode != MODE_DATE) {
			pnlDateAndTime.add(pnlTime, strings[22]);		}
		
				JPanel pnlButtons = new JPanel();		
		panel.add(pnlButtons, strings[2]);
		JButton btnConfirm = new JButton(strings[3]);btnConfirm.addActionListener((event) -> {
			confirmed = true;Calendar cal = Calendar.getInstance();
			cal.setTime(datePicker.getDate());
			
			// Year, month and day come from the picker and the rest from the spinners. set leaves
			// MILLISECOND untouched, so a start of 10:15:30.250 confirmed as 11:00:00 gives
			// 11:00:00.250 on the picked day.
			calendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), ((Number)hourSpinner.getValue()).intValue(), ((Number)minuteSpinner.getValue()).intValue(), ((Number)secondSpinner.getValue()).intValue());
			dispose();
		});
				pnlButtons.setLayout(new MigLayout("", strings[13], strings[0]));
				pnlButtons.add(btnConfirm, strings[11]);JButton btnCancel = new JButton(strings[16]);btnCancel.addActionListener((event) -> {
			confirmed = false;				dispose();
		});
				pnlButtons.add(btnCancel, strings[18]);
				this.pack();
		
		// pack must run first so the width and height are real. Example: a 1920x1080 screen and a
		// 400x200 dialog put it at (760, 440).
		Dimension dim	 = Toolkit.getDefaultToolkit().getScreenSize();this.setLocation((dim.width - this.getWidth())/2, (dim.height - this.getHeight())/2);
		// With isVisible true, this modal setVisible call returns only after dispose. Afterwards,
		// when ObservableBase.getFlags() is non-null, BookingFrame's initialized flag is set to
		// the opposite of the value read at the start.
		this.setAlwaysOnTop(true);this.setVisible(isVisible);if(ObservableBase.getFlags()!=null) {BookingFrame.setInitialized(!init);}}public boolean isConfirmed() {return confirmed;}public Date getSelectedDate() {return	this.calendar.getTime();}
	
}
