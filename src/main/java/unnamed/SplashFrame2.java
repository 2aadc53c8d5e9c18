package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class SplashFrame2 extends JFrame implements ProgressView, KeyHandler {

	private static final long serialVersionUID = 1L;

	private Defaults context;
	static ResourceLocator2 resources;
	static boolean ready;
	private ProgressPanel progressBar;
	private JLabel statusLabel;
	private static final String[] strings;

	static {
		String[] decoded = new String[50];
		int count = 0;
		String encoded = ".Io)mIP\016\033Iq!,\026\021J\000z?cPI\003X\001=\016\033Iq!,\027\021H\000z?cPI\001X\b\033Iq!,\026\021H\006<E|!c@\b\033Iq!,\027\021I\r\033Iq!,\027\021H\000z?cP";
		int encodedLength = encoded.length();
		char partLength = '\u0007';
		int index = -1;
		decode: while (true) {
			int key = 47;
			index++;
			String part = encoded.substring(index, index + partLength);
			boolean secondTable = false;
			while (true) {
				char[] chars = part.toCharArray();
				int pos = 0;
				// each character is XOR-ed with the key and a position-dependent mask
				do {
					int mask;
					switch (pos % 7) {
						case 0:
							mask = 87;
							break;
						case 1:
							mask = 3;
							break;
						case 2:
							mask = 50;
							break;
						case 3:
							mask = 98;
							break;
						case 4:
							mask = 35;
							break;
						case 5:
							mask = 8;
							break;
						default:
							mask = 30;
							break;
					}
					chars[pos] = (char) (chars[pos] ^ (key ^ mask));
					pos++;
				} while (pos < chars.length);

				decoded[count++] = new String(chars).intern();
				index += partLength;

				if (secondTable) {
					if (index >= encodedLength) {
						break decode;
					}
					partLength = encoded.charAt(index);
				} else {
					if (index < encodedLength) {
						partLength = encoded.charAt(index);
						continue decode;
					}
					encoded = "h\0337`4\022\004\001\021-f0\035\034N\007=.\016B\020(xuNH\020Y#f:\t\020\nz\0226{\"#3|.\031\016B\020(xuNH\021Y#f:\t\020\013r\001%f!\027\006F[j:\006z(\037I\016#\nz(\037s'\021\037|.\031\020q\024*q9P\n@\026/s'\021\035O\021\025B\020(xuLH\021Y%x<\031\006YU6}2\026\034\026B\020(xuNH\021Y%x<\031\006YU'q;\n\rS\rd\0332}'\021\006L\020*`o^\bB\020(xuNH\021\007w\0206g<\021\006\fe\0207w'\027\030U\034+zo\016B\020(xuNH\023Y#f:\t\020\tr\024*g\006\033\032H\023\026B\020(xuNH\020Y%x<\031\006YU'q;\n\rS\007w\020*p:\fR\006z\0226{\"#\003\001\td\006z\0226{\"#\006z(\037I\016#\001\001\tr\024\"qu\023\007E\020\bH\0337q!\rH\024\006z\0226{\"#3o\032dd4\035\003\001\006!x0\035\034D\021h4!\026\r\001\0064x4\r\000\001\006'f0\033\006\001\026%z;\021\034\001\027!4&\026\007V\033\016B\020(xuNH\020Y#f:\t\020\bB\020(xuNH\023\006z\0226{\"#\bB\020(xuNH\021\rB\020(xuNH\020Y#f:\t\bB\020(xuOH\020\bB\020(xuOH\021\tr\024*g\006\033\032H\023\026B\020(xuNH\023Y%x<\031\006YU'q;\n\rS\bz(\037s'\021\037|\004z(\037I*b\0321x1^\006N\001dv \027\004EU0|0^\033Q\031%g=^\033B\007!q;RHD\r-`<\020\017\bz(\037s'\021\037|\002z(";
					encodedLength = encoded.length();
					partLength = '\u0012';
					index = -1;
				}

				key = 118;
				index++;
				part = encoded.substring(index, index + partLength);
				secondTable = true;
			}
		}
		strings = decoded;
		resources = new ResourceLocator2();
	}

	@Override
	public void setStatus(String text) {
		statusLabel.setText(text + " ");
	}

	@Override
	public void setProgress(double ratio) {

		int maxValue = progressBar.getProgressBar().getMaximum();
		int minValue = progressBar.getProgressBar().getMinimum();

		int value = (int) (minValue + (maxValue - minValue) * ratio);
		progressBar.getProgressBar().setValue(value);
	}

	@Override
	public void hideWindow() {
		setVisible(false);
	}

	static Point dragOrigin = null;

	public SplashFrame2(Defaults _context, String applicationName, Pack currentPack) {
		super();

		try {
			setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator2.getDefaultIconUrl()));
			context = _context;
			Container contentPane = this.getContentPane();

			this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			this.setTitle(applicationName);
			this.setUndecorated(true);

			dragOrigin = null;

			this.addMouseListener(new DragStartListener(this));
			this.addMouseMotionListener(new DragMotionListener(this));

			getContentPane().setLayout(new MigLayout("", strings[34], strings[11]));
			{
				final JPanel panel = new JPanel();
				panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
				panel.setBackground(UIManager.getColor(strings[16]));
				contentPane.add(panel, strings[8]);
				{
					panel.setLayout(new MigLayout("", strings[27], strings[48]));
					{
						JPanel panel_1111 = new JPanel();

						try
						{

							panel.add(panel_1111, strings[12]);
						}
						catch (IllegalArgumentException error)
						{

							throw passThrough(error);
						}

						panel_1111.setLayout(new MigLayout("", strings[29], strings[30]));

						if (currentPack == null) {
							Log.logger.error(strings[35]);
							System.exit(1);
						}

						JLabel lblName = new JLabel(currentPack.getName());
						panel_1111.add(lblName, strings[18]);
						lblName.setHorizontalAlignment(SwingConstants.CENTER);
						lblName.setFont(new Font(strings[0], Font.BOLD, 14));

						JLabel lblPackAndVersion = new JLabel(currentPack.getProductName() + strings[31] + currentPack.getVersion());
						panel_1111.add(lblPackAndVersion, strings[25]);
						lblPackAndVersion.setHorizontalAlignment(SwingConstants.CENTER);
						lblPackAndVersion.setFont(new Font(strings[6], Font.BOLD, 14));

						JLabel lblVeriontime = new JLabel(Localizer.translate(strings[21]) + strings[4] + currentPack.getVersion());
						panel_1111.add(lblVeriontime, strings[44]);
						lblVeriontime.setHorizontalAlignment(SwingConstants.CENTER);
						lblVeriontime.setFont(new Font(strings[6], Font.BOLD, 14));
					}

					JPanel infoPanel = new JPanel();
					panel.add(infoPanel, strings[40]);
					infoPanel.setLayout(new MigLayout("", strings[45], strings[14]));

					JLabel lblVendor = new JLabel(Localizer.translate(strings[26]));
					infoPanel.add(lblVendor, strings[20]);
					lblVendor.setFont(new Font(strings[43], Font.PLAIN, 10));

					JLabel lblDynamicVendor = new JLabel(context.getVendor());
					infoPanel.add(lblDynamicVendor, strings[42]);
					lblDynamicVendor.setFont(new Font(strings[24], Font.PLAIN, 10));

					JLabel lblDescription = new JLabel(Localizer.translate(strings[22]));
					infoPanel.add(lblDescription, strings[7]);
					lblDescription.setFont(new Font(strings[24], Font.PLAIN, 10));

					JLabel lblDynamicDescription = new JLabel(currentPack.getDescription());
					infoPanel.add(lblDynamicDescription, strings[41]);
					lblDynamicDescription.setToolTipText(lblDynamicDescription.getText());
					lblDynamicDescription.setFont(new Font(strings[24], Font.PLAIN, 10));
					lblDynamicDescription.setMaximumSize(new Dimension(430, 20));

					ComponentUtil.fitTooltip(this, lblDynamicDescription, currentPack.getTooltip());

					JLabel lblInstallDirectory = new JLabel(Localizer.translate(strings[9]));
					infoPanel.add(lblInstallDirectory, strings[37]);
					lblInstallDirectory.setFont(new Font(strings[24], Font.PLAIN, 10));

					Path installDir = context.getOutputPath(currentPack, false);
					JLabel lblDynamicInstallDirectory = new JLabel(installDir.toString());
					infoPanel.add(lblDynamicInstallDirectory, strings[1]);
					lblDynamicInstallDirectory.setToolTipText(lblDynamicInstallDirectory.getText());
					lblDynamicInstallDirectory.setFont(new Font(strings[24], Font.PLAIN, 10));
					lblDynamicInstallDirectory.setMaximumSize(new Dimension(430, 20));

					ComponentUtil.fitTooltip(this, lblDynamicInstallDirectory, String.valueOf(installDir));

				}
			}
			{
				JPanel panel_3 = new JPanel();
				panel_3.setBorder(null);
				getContentPane().add(panel_3, strings[10]);
				panel_3.setLayout(new MigLayout("", strings[15], strings[49]));
				{
					JLabel lblLogo = new JLabel("");

					lblLogo.setIcon(ResourceLocator2.getIcon(false));
					panel_3.add(lblLogo, strings[39]);
				}
				{

					// Get the name of this language in the current locale, e.g. "English" or
					// "Deutsch".

					final Locale defaultLanguageLocale = Localizer.getLocale();
					final String defaultLanguageName = defaultLanguageLocale.getDisplayLanguage(defaultLanguageLocale);

					JLabel lblLangCode = new JLabel();
					lblLangCode.setText(defaultLanguageName);
					lblLangCode.setHorizontalAlignment(SwingConstants.LEFT);
					lblLangCode.setFont(new Font(strings[6], Font.ITALIC, 9));
					panel_3.add(lblLangCode, strings[5]);
				}
				{
					String infoText = Messages.format(strings[19], new Object[0])
							+ context.getSettings().getEnvironment().getLabel()
							+ strings[28]
							+ BuildInfo.getVersion()
							+ strings[28]
							+ BuildInfo.getBuildTime();
					if (CheckStatus.SafeMode.isEnabled()) {
						infoText = infoText
								+ strings[2]
								+ Messages.format(strings[32], new Object[0])
								+ "";
					}

					JLabel lblBuildInfo = new JLabel();
					lblBuildInfo.setText(infoText);
					lblBuildInfo.setHorizontalAlignment(SwingConstants.RIGHT);
					lblBuildInfo.setFont(new Font(strings[6], Font.ITALIC, 9));
					panel_3.add(lblBuildInfo, strings[17]);
				}
			}
			{
				JPanel progressPanel = new JPanel();
				getContentPane().add(progressPanel, strings[23]);
				progressPanel.setLayout(new MigLayout(strings[33], strings[38], strings[46]));

				statusLabel = new JLabel(strings[13]);
				statusLabel.setFont(new Font(strings[24], Font.ITALIC, 10));
				progressPanel.add(statusLabel, strings[3]);

				progressBar = new ProgressPanel();
				progressBar.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				progressBar.getProgressBar().setBounds(10, 260, 348, 18);
				progressPanel.add(progressBar.getProgressBar(), strings[36]);

			}

			setSize(508, 375);
			pack();

			setLocationRelativeTo(null);

			if (CheckStatus.TOUCH_SCREEN.isEnabled()) {
				setAlwaysOnTop(true);
				toFront();
			}
		} catch (IllegalArgumentException | SecurityException error)
		{
			Log.logger.error(error.getMessage());
			Log.logger.info(strings[47]);
			System.exit(0);
		}
	}

	private static IllegalArgumentException passThrough(IllegalArgumentException e2) {
		return e2;
	}

	@Override
	public boolean acceptKey(KeyEvent e) {
		return true;
	}
}
