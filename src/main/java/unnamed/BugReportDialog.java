/*
 * Builds a modal utility dialog that offers two ways to report a problem. The first copies a
 * request string to the clipboard and opens a web address in the browser. The second opens a
 * composed URI built from a recipient, a URL-encoded subject and a URL-encoded body. The
 * constructor calls initContent, which adds the heading label, calls initBody (first addOptions,
 * then addEmailOptions) and ends with addButtonPanel; all of these add to the shared contentPanel
 * and buttonGroup. The isFull flag picks which text variant each label uses. Every literal comes
 * from the strings table, which the static initializer fills when the class loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class BugReportDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	protected final JPanel contentPanel = new JPanel();
	/**
	 * Public and read only when buildReportBody runs at click time, so a change after construction
	 * still reaches the report body.
	 */
	public String infoText = "";
	protected final ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Alias of this, so the listener lambdas can hide or dispose the dialog.
	 */
	private JDialog dialog;
	
	/**
	 * The URI text comes from format strings[50] filled with the recipient unencoded and the
	 * subject and body encoded; a result that is not valid URI syntax raises URISyntaxException
	 * from the URI constructor.
	 */
	public static void browseUrl(String recipient, String subject, String body)
			throws IOException, URISyntaxException {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format(strings[50], recipient, urlEncode(subject), urlEncode(body)));
		Desktop.getDesktop().browse(new URI(sb.toString()));
	}

	private static final String urlEncode(String s) {
		try {
			// Encodes with the charset named by strings[25], then swaps every "+" that URLEncoder
			// emits for spaces with strings[56]; an unknown charset name is rethrown unchecked.
			return URLEncoder.encode(s, strings[25]).replace("+", strings[56]);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public BugReportDialog(JDialog owner, boolean isFull, String errorStr, String infoStr, LicenseManager2 lm) {
		super(owner);

		setResizable(false);
		setType(Type.UTILITY);

		setTitle(Localizer.get(strings[16]));

		// Assigned before initContent so the listeners created there capture a set field.
		dialog = this;

		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// Stored before the content is built; it is not read until a report body is generated.
		infoText = infoStr;
		initContent(isFull, errorStr, lm);

		// pack recomputes the size and replaces the bounds set in initContent; centring on the
		// owner comes after, so it uses the final size.
		this.pack();
		this.setLocationRelativeTo(owner);
	}

	protected void initContent(boolean isFull, String errorStr, LicenseManager2 lm) {
		// These bounds are overridden by the pack call in the constructor.
		setBounds(100, 100, 672, 425);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[34]);
		contentPanel.setLayout(new MigLayout("", strings[0], strings[4])); //$NON-NLS-1$
		{
			String bodyText = ""; //$NON-NLS-1$
			bodyText = Localizer.get(strings[22]);
			// A non-full report replaces the default heading key strings[22] with strings[29].
			if(!isFull) {
				bodyText = Localizer.get(strings[29]);
			}
			JLabel lblNewLabel = new JLabel(bodyText);
			contentPanel.add(lblNewLabel, strings[45]);
		}
		initBody(isFull, errorStr, lm);
		addButtonPanel();
	}

	protected void addButtonPanel() {
		JPanel buttonPane = new JPanel();
		getContentPane().add(buttonPane, strings[18]);
		JButton cancelButton = new JButton(Localizer.get(strings[11]));
		cancelButton.setActionCommand(strings[33]);
		// Disposes rather than hides, so the dialog's resources are released on cancel.
		cancelButton.addActionListener(e -> dialog.dispose());

		buttonPane.setLayout(new MigLayout("", strings[36], strings[53])); //$NON-NLS-1$
		cancelButton.setIcon(IconLoader.loadIcon(strings[39], strings[8], 16));
		buttonPane.add(cancelButton, strings[42]);
		// Making cancel the root pane's default button means Enter closes the dialog.
		getRootPane().setDefaultButton(cancelButton);
	}

	private void initBody(boolean isFull, String errorStr, LicenseManager2 lm) {

		JLabel reportingLabel = new JLabel(Localizer.get(strings[41]));
		contentPanel.add(reportingLabel, strings[26]);

		addOptions(isFull, lm);
		addEmailOptions(isFull, errorStr, lm);

	}

	protected void addOptions(boolean isFull, LicenseManager2 lm) {
		JRadioButton rdbtnNewRadioButton = new JRadioButton(Localizer.get(strings[12]));
		// Starts selected, and both radio buttons share buttonGroup so only one shows as chosen;
		// the action buttons do not read this selection.
		rdbtnNewRadioButton.setSelected(true);
		buttonGroup.add(rdbtnNewRadioButton);
		contentPanel.add(rdbtnNewRadioButton, strings[51]);

		URL theUrl = lm.getUrl(isFull);
		// The button caption is built from fixed fragments, a localized phrase and the host of the
		// address from lm.getUrl(isFull).
		String buttonText = strings[32] + Localizer.get(strings[55]) + strings[30] + theUrl.getHost() + strings[35];

		JButton btnNewButton = new JButton(buttonText);
		btnNewButton.setVerticalAlignment(SwingConstants.TOP);
		// getRequestString is called again on each click, so the copied text reflects the license
		// manager's state at that moment.
		btnNewButton.addActionListener(e -> copyAndBrowse(theUrl, lm.getRequestString(isFull))
		);
		contentPanel.add(btnNewButton, strings[31]);

		JLabel lblNewLabel_1 = new JLabel(Localizer.get(strings[37]));
		contentPanel.add(lblNewLabel_1, strings[49]);

		JLabel lblNewLabel_3 = new JLabel(Localizer.get(strings[59]));
		contentPanel.add(lblNewLabel_3, strings[46]);

		String label10 = Localizer.get(strings[58]);
		// Each label with two variants follows the same pattern: the full key is the default and a
		// non-full key replaces it.
		if(!isFull) {
			label10 = Localizer.get(strings[2]);
		}
		JLabel lblNewLabel_4 = new JLabel(label10);
		contentPanel.add(lblNewLabel_4, strings[17]);

		JLabel lblNewLabel_5 = new JLabel(Localizer.get(strings[24]));
		contentPanel.add(lblNewLabel_5, strings[54]);

		String label13 = Localizer.get(strings[60]);
		if(!isFull) {
			label13 = Localizer.get(strings[48]);
		}
		JLabel lblNewLabel_6 = new JLabel(label13);
		contentPanel.add(lblNewLabel_6, strings[52]);
	}

	/**
	 * The clipboard is written first and stays written even if browsing fails or is unsupported.
	 * The dialog is hidden only after browse returns normally. Without Desktop BROWSE support
	 * nothing further happens and the dialog stays open. Exceptions from toURI or browse are
	 * logged, and the dialog stays open.
	 */
	protected void copyAndBrowse(URL theUrl, String licenseString) {
		StringSelection selection = new StringSelection(licenseString);
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(selection, null);
		try {
			URI uri = theUrl.toURI();
			Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
			if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
				desktop.browse(uri);
				dialog.setVisible(false);
			}
		}
		catch(Exception ioe) {
			Log.logger.error(strings[13] + ioe.getMessage());
		}
	}

	protected void addEmailOptions(boolean isFull, String errorStr, LicenseManager2 lm) {
		JRadioButton rdbtnNewRadioButton_1 = new JRadioButton(Localizer.get(strings[10]));
		buttonGroup.add(rdbtnNewRadioButton_1);
		contentPanel.add(rdbtnNewRadioButton_1, strings[27]);

		JLabel lblNewLabel_7 = new JLabel(Localizer.get(strings[43]));
		contentPanel.add(lblNewLabel_7, strings[57]);

		String buttonText2 = Localizer.get(strings[47]);
		// A non-full report swaps the email button caption key strings[47] for strings[5].
		if(!isFull) {
			buttonText2 = Localizer.get(strings[5]);
		}

		JButton btnNewButton_1 = new JButton(buttonText2);
		// The arguments are captured now, but the subject and body are built only when the button
		// is pressed.
		btnNewButton_1.addActionListener(e -> sendReportEmail(isFull, errorStr, lm)
		);
		contentPanel.add(btnNewButton_1, strings[6]);

		JLabel lblNewLabel_8 = new JLabel(Localizer.get(strings[21]));
		contentPanel.add(lblNewLabel_8, strings[7]);
	}

	protected void sendReportEmail(boolean isFull, String errorStr, LicenseManager2 lm) {
		// Only whether this array is null is used.
		final int[] omi = LicenseManager2.OrdinalMapOverride();
		String emailAddress = ""; //$NON-NLS-1$
		try {
			emailAddress = strings[14];
			String subjectString; 
			// The subject uses key strings[28] only when the report is full and omi is null; in
			// every other case it uses strings[20].
			if(isFull) {
				subjectString = String.format(Localizer.get(strings[28]), lm.getProductString());
				if(omi!=null) {
					subjectString = String.format(Localizer.get(strings[20]), lm.getProductString());
				}
			} else {
				subjectString = String.format(Localizer.get(strings[20]), lm.getProductString());
			}
			String bodyString = buildReportBody(isFull, errorStr, lm);
			browseUrl(emailAddress, subjectString, bodyString);
		} catch (IOException e1) {
			Log.logger.error(strings[15] + e1.getMessage());
		} catch (URISyntaxException e1) {
			Log.logger.error(strings[38] + e1.getMessage());
		}
	}

	protected String buildReportBody(boolean isFull, String errorStr, LicenseManager2 lm) {
		final int[] omi = LicenseManager2.OrdinalMapOverride();
		StringBuilder sb = new StringBuilder();
		// Unlike the subject, a full report with omi non-null gets both the strings[19] line and
		// the strings[44] line; non-full gets only strings[44].
		if(isFull) {
			sb.append(String.format(Localizer.get(strings[19]), lm.getProductString()));
			if(omi!=null) {
				sb.append(String.format(Localizer.get(strings[44]), lm.getProductString()));
			}
		}
		else {
			sb.append(String.format(Localizer.get(strings[44]), lm.getProductString()));
		}
		sb.append(strings[23]);
		sb.append(strings[9]);
		sb.append(BuildInfo.getVersion());
		// Appending an empty string adds nothing, so the build time follows the version directly.
		sb.append(""); //$NON-NLS-1$
		sb.append(BuildInfo.getBuildTime());
		// strings[1] closes each field; strings[3] and strings[40] precede the error and info
		// values. A null errorStr or infoText is appended as the text "null".
		sb.append(strings[1]);
		sb.append(lm.getLicenseId());
		sb.append(strings[1]);
		sb.append(lm.getLicenseKeyString());
		sb.append(strings[1]);
		sb.append(strings[3]);
		sb.append(errorStr);
		sb.append(strings[1]);
		sb.append(strings[40]);
		sb.append(infoText);
		sb.append(strings[1]);
		return sb.toString();
	}
	/**
	 * Holds 61 entries that the rest of the class reaches only by index.
	 */
	private static final String strings[];
	// Decodes the two packed string tables: each segment is prefixed by its length
	// and XORed with a table-specific value combined with a position-dependent mask.
	static{
		// Both tables feed this single array through i, so together they must yield exactly 61
		// segments; one more would overflow the array and fewer would leave null entries.
		String[] decoded = new String[61];
		int i = 0;
		// Starts at -1 so the increment at the top of the loop lands on index 0. The first
		// segment's length is not stored in the text; it comes from c's initial value of 23.
		int si = -1;
		String s = "~Y:R\020_a\tb\bY\016mMx_<n\005ByRY\001/=\026*Ae\003Cb@$\025]\007\020d@u\024P\021D6Lj\025ZBD~@$\007Z\020]6QkAQ\007QuQm\027T\026U6Ql\004\025\016Yu@j\002PL\007`v\023Z\020\n6\032~Y:h9mMx_<n?kK~Y:h9mMx_<n?&va\017QBD~@$\005P\003SbLr\000A\013_x\005v\004D\027UeQ$\003LBU{Dm\r\tFa\rYB\0016\0245\tFa\rYB\0016\0246\006Fe\017V\007\\\tsa\023F\013_x\037$\031va\017QBD~@$\023P\023EsVpAW\033\020sHe\bY\005fh\016F\007\023pw\004\025\026Xs\005k\017Y\013^s\005b\016G\017\034fk\024Y\006\020xJpAZ\022Ux\005p\tPBRdJs\022P\020\n6\023Vq\021E\rBbea\031T\017@z@*\002Z\017!fk\024Y\006\020xJpAZ\022Ux\005p\tPB]wLhAE\020_qWe\f\017B\017im\002P\fSs\005v\004D\027UeQ\bFa\rYB\0016\023\005vk\024A\n\036\000wAY\013SsKg\004\025\003SbLr\000A\013_x\005v\004D\027UeQ\016\037\000wAY\013SsKg\004\025\006UwFp\bC\003D\u007fJjAG\007Ac@w\0253va\017QBD~@$\004X\003Yz\005e\022\025\013D6LwZ\025\026Xs\005e\017F\025Ud\005g\016X\007C6G}AP\017Q\u007fI*4\031l\025X\016\016BMm\022\025\001_{Uq\025P\020\020~DwA[\r\020`Dh\bQB\\\u007fFa\017V\007\020o@pO\tMXbHh_\002/\016(\021*Aa\nU6Im\002P\fSs\005b\bY\007\020uJi\004FBRwFoAW\033\020sHe\bYL\005pP'\030Z\fFa\rYB\0006\024$R\025S\fFa\rYB\0006\034$R\025S\035\000wAY\013SsKg\004\025\003SbLr\000A\013_x\005v\004D\027UeQ5\031l\025X\016\016R@e\002A\013FwQaAA\nU6Im\002P\fSs\005k\007\025\026X\u007fV$\002Z\017@cQa\023\033^\037~Qi\r\013\004\0058\003\013\bFa\rYB\0016\026\006\031l\025X\016\016\006fe\017V\007\\\006fa\017A\007B\013\031+\003\013^\037~Qi\r\013\b~c\023Z\025mMx<\024*Ae\020UeV$\025]\007\020tPp\025Z\f\n6Ql\004\025\020UgPa\022ABYe\005g\016E\013Ur\005p\016\025\026Xs\005g\r\\\022RyDv\005\033\026lj\027T\016Yr\005i\000\\\016\020wA`\023P\021C,\005\006Lg\016[\021\037\rlj\007Z\020]wQm\016[X\020"; //$NON-NLS-1$
		int sl = s.length();
		char c = '\u0017';
		int k = 5;
		boolean last = false;
		while(true) {
			si++;
			// For example, the first segment covers indexes 0 to 22; si then becomes 23, the
			// character there is read as the next length, and the loop increment steps past it.
			String o = s.substring(si, si+c);
			char[] d = o.toCharArray();
			for(int j=0, l=d.length;j<l;j++) {
				int m;
				switch(j % 7) {
				case 0: m = 32; break;
				case 1: m = 1; break;
				case 2: m = 100; break;
				case 3: m = 48; break;
				case 4: m = 103; break;
				case 5: m = 53; break;
				default: m = 19; break;
				}
				// The key mixes the table value k with a mask that repeats every 7 characters. For
				// k = 5, position 0 uses 5 ^ 32 = 37 and position 1 uses 5 ^ 1 = 4.
				d[j] = (char)(d[j] ^ (k ^ m));
			}
			decoded[i++] = new String(d).intern();
			si+=c;
			if(si<sl) {
				c = s.charAt(si);
				continue;
			}
			// Reaching the end of the second table ends the loop; reaching the end of the first
			// loads the second.
			if(last) {
				break;
			}
			s = "^X%&5l\005oX'&&bKb\027&iqp@xSrr9f\005dR#s4pQ)\buR>jq2\005&;OX'tqnD\u007f[rv#lBdV?&>s@xDrq8wM6C:cqq@gB7u%#DzE7g5z\005p^>j4g\005\u007fY| 3Drj8`@xT7&5fDuC;p0wLyYrt4rPsD&\f\fuR>jq3\005&\027a&`\buR>jq2\005#$ER<bqwMs\0273e%jSwC;i?#WsF'c\"w\005tNrc<bLz1#\031rR9f\005z^1c?`@6^!&%k@x\0274t4f\005pX &0mJb_7tq`J{G'r4q\013\buR>jq2\005\"\034{V;j%l\0373Dmu$aOsT&;tp\003tX6\u007fl&V\fuR>jq3\005$\027a&`\buR>jq2\005.\002Mj\buR>jq2\005!\030YG7hqwMs\027 c v@eCr`>qH6V&\0033\005b\tuR>jq2\005'\007/%\031rV0pQs\027&n4#WsF'c\"w\005\u007fY&iqwMs\0274i#n\005wY6&\"fKr\027;r\u007f/$\031r_>vW6U i&p@d\027=v4mV6C:cqoLuR<e4#WsF'c\"w\005pX k\u007f##\031rJ>bA6^&&&jQ~\027&n4#I\u007fT7h2f\005r^3j>d\013"; //$NON-NLS-1$
			sl = s.length();
			// The second table's first segment length is 36 and its key is 54; si is reset so the
			// next increment starts at index 0.
			c = '$';
			si = -1;
			k = 54;
			last = true;
		}
		strings = decoded;
	}
}
