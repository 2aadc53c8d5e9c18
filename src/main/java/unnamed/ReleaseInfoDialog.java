/*
 * Builds and shows a fixed-layout, application-modal dialog with release details, a data path,
 * build and version text, and project and support links. All display text, font names and format
 * strings come from a string table that a static initializer decodes once when the class loads.
 * The constructor registers the dialog with a DialogRegistry and builds every component.
 * Release-specific labels are added only when the application context returns a ColorMap. Every
 * close path calls the overridden dispose, which unregisters the dialog before releasing the
 * window.
 */
package unnamed;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

public class ReleaseInfoDialog extends JDialog implements KeyHandler {
	/**
	 * Registry that tracks open dialogs; the constructor registers this dialog and dispose
	 * unregisters it, so both calls happen once per normal lifecycle.
	 */
	private DialogRegistry manager = null;

	private static final long serialVersionUID = -1544412928926339905L;
	private Defaults defaults;
	Window owner = null;

	/**
	 * Bound to Escape in the constructor; calling dispose here sends Escape through the same
	 * unregistering close path as the window's close button.
	 */
	ActionListener escapeAction = (e) -> this.dispose();

	/**
	 * Filled once by the static initializer; every index used below refers to an entry decoded
	 * there, so the decoding order fixes which index holds which text.
	 */
	private static final String[] strings;

	static {
		// Decodes the packed string table; every chunk after the first is prefixed by its length
		String[] decoded = new String[22];
		// Index of the next free slot in decoded; it ends at 22 only if the two packed strings
		// together hold exactly 22 chunks.
		int count = 0;
		String packed = "-3\nm{ 1\t9\0067v3\002\0030\021va<\005\003MeS\005+?\002k`\037\000#\027ighNG \024n:7\031\t:\023uq|\002\007:Lja\"\021\007%\027\006*\"\nuph\027\000#\027ighNG \024n:7\031\t:\023uq|\002\007:\006,>\002u{5\005.>\017|.\005,6\027|.\022)5\fl`r\025\000>\0209f7\r\r6\020|\006,>\002u{5\005=\003%4,\022M$\\xd\"\\M$Epy3\006\rjFj\005;>\031|.\002Rw &8Ckq>\004\t$\0069}<\007\007%\016x`;\016\006w\002ou;\r\t5\017|\b>2\021j}=\017H\006,>\002u{5\b;\"\023i{ \025R";
		int packedLength = packed.length();
		int chunkLength = 21;
		// Starts at -1 because the loop increments offset before reading, so the first chunk
		// begins at 0 and has no length prefix of its own.
		int offset = -1;
		int key = 5;
		boolean lastPart = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int position = 0;
			do {
				int mask;
				// The mask cycles with period 7 over the chunk position, so position 7 reuses the
				// mask of position 0.
				switch (position % 7) {
				case 0:
					mask = 109;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 102;
					break;
				case 3:
					mask = 28;
					break;
				case 4:
					mask = 17;
					break;
				case 5:
					mask = 87;
					break;
				default:
					mask = 100;
					break;
				}
				// Each char is XORed with key ^ mask. For example, at position 0 in the first
				// string, 5 ^ 109 = 104; in the second string, 61 ^ 109 = 80.
				chars[position] = (char) (chars[position] ^ (key ^ mask));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			// After a chunk, offset lands on the next length prefix if data remains. The loop's
			// offset++ then skips that prefix char before the next substring.
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			// Reached when the current packed string is exhausted; the flag tells apart the end of
			// the first string, which switches input, from the end of the second, which stops
			// decoding.
			if (lastPart) {
				break;
			}
			// Second packed string, decoded by the same loop with its own first-chunk length and
			// key.
			packed = "\022\0322MXPy\006\024\006:MC\r\r\000\0354KI\t-p\037:FIP";
			packedLength = packed.length();
			chunkLength = 7;
			offset = -1;
			key = 61;
			lastPart = true;
		}
		strings = decoded;
	}

	public ReleaseInfoDialog(DialogRegistry manager, Window owner, Defaults defaults) {
		// APPLICATION_MODAL makes the dialog block input to every other window of the application
		// while it is visible.
		super(owner, ModalityType.APPLICATION_MODAL);

		this.manager = manager;

		// DISPOSE_ON_CLOSE makes the window's close button call dispose, so closing that way also
		// unregisters from the manager.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.manager.register(this);

		final KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(escapeAction, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);

		addComponentListener(new ComponentEventHandler(this));
		this.owner = owner;

		setResizable(false);
		setTitle(Localizer.translate(strings[9]));
		this.defaults = defaults;
		// A null layout means every component is placed by its setBounds coordinates, so sizes and
		// positions must be adjusted by hand if text or fonts change.
		getContentPane().setLayout(null);

		JPanel releaseInfoPanel = new JPanel();

		releaseInfoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		boolean flowFlag = FlowState.isSet();
		releaseInfoPanel.setBackground(UIManager.getColor(strings[0]));
		releaseInfoPanel.setBounds(10, 102, 528, 256);
		releaseInfoPanel.setLayout(null);
		getContentPane().add(releaseInfoPanel);

		ColorMap releaseInfo = AppContext4.getInstance().getColorMap();
		// With no ColorMap, only a warning is logged and the name, title, artist, chart, size,
		// date and path rows are never added.
		if (releaseInfo != null) {
			setReleaseInfoFromFileName(releaseInfoPanel, releaseInfo);
			if (flowFlag) {
				FlowMarker.mark(new int[3]);
				Log.LOGGER.warn(strings[15]);
			}
		} else {
			Log.LOGGER.warn(strings[15]);
		}

		ColorMap baseMap = AppContext4.getInstance().getColorMap();

		// The data path label is placed at y 205, the same row as the title label that
		// setReleaseInfoFromFileName adds at x 10.
		Path p1 = defaults.getDataPath(baseMap, false);

		JLabel fileLocationLabel = new JLabel(p1.toString());

		fileLocationLabel.setToolTipText(p1.toString());
		ComponentUtil.linkPath(this, fileLocationLabel, p1);
		fileLocationLabel.setFont(new Font(strings[10], Font.PLAIN, 10));
		fileLocationLabel.setBounds(62, 205, 342, 14);
		releaseInfoPanel.add(fileLocationLabel);

		JLabel buildLabel = new JLabel(Localizer.translate(strings[4]));
		buildLabel.setBounds(10, 116, 56, 14);
		releaseInfoPanel.add(buildLabel);
		buildLabel.setFont(new Font(strings[17], Font.PLAIN, 10));

		JLabel buildInfoLabel = new JLabel((String) null);
		buildInfoLabel.setBounds(62, 116, 342, 14);
		releaseInfoPanel.add(buildInfoLabel);
		buildInfoLabel.setFont(new Font(strings[17], Font.PLAIN, 10));

		JLabel buildDateLabel = new JLabel(Localizer.translate(strings[19]));
		buildDateLabel.setFont(new Font(strings[17], Font.PLAIN, 10));
		buildDateLabel.setBounds(10, 133, 56, 14);
		releaseInfoPanel.add(buildDateLabel);

		JLabel projectLabel = new JLabel(Localizer.translate(strings[21]));
		projectLabel.setFont(new Font(strings[17], Font.PLAIN, 10));
		projectLabel.setBounds(10, 150, 95, 14);
		releaseInfoPanel.add(projectLabel);

		String projectLink = strings[5];
		JLabel projectLinkLabel = new JLabel(projectLink);
		
		projectLinkLabel.addMouseListener(new ProjectLinkListener(this, projectLink));
		projectLinkLabel.setForeground(ComponentUtil.linkColor());
		projectLinkLabel.setFont(new Font(strings[17], Font.ITALIC, 10));
		projectLinkLabel.setBounds(98, 150, 112, 14);
		releaseInfoPanel.add(projectLinkLabel);

		JLabel supportLabel = new JLabel(Localizer.translate(strings[18]));
		supportLabel.setFont(new Font(strings[17], Font.PLAIN, 10));
		supportLabel.setBounds(10, 223, 95, 14);
		releaseInfoPanel.add(supportLabel);

		String supportLink = strings[3];
				
		JLabel supportLinkLabel = new JLabel(supportLink);
		supportLinkLabel.addMouseListener(new SupportLinkListener(this, supportLink));
		supportLinkLabel.setForeground(ComponentUtil.linkColor());
		supportLinkLabel.setFont(new Font(strings[17], Font.ITALIC, 10));
		supportLinkLabel.setBounds(98, 223, 112, 14);
		releaseInfoPanel.add(supportLinkLabel);

		// Shows the text of the settings entry in the row beside the build date label at y 133.
		JLabel buildDetail = new JLabel(defaults.getSettings().getEntry().getText());
		buildDetail.setFont(new Font(strings[17], Font.PLAIN, 10));
		buildDetail.setBounds(62, 133, 342, 14);
		releaseInfoPanel.add(buildDetail);

		JPanel header = new JPanel();
		header.setBorder(null);
		header.setBounds(10, 11, 528, 92);
		getContentPane().add(header);
		header.setLayout(null);

		JLabel buildVersionLabel = new JLabel();
		// The version line joins the translated prefix, the version and the build time, with a
		// single space between the last two.
		buildVersionLabel.setText(Localizer.translate(strings[16]) + BuildInfo.getVersion() + " " + BuildInfo.getBuildTime());
		buildVersionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		buildVersionLabel.setFont(new Font(strings[20], Font.PLAIN, 10));
		buildVersionLabel.setBounds(32, 68, 486, 24);
		header.add(buildVersionLabel);

		JLabel iconLabel = new JLabel("");
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setIcon(ResourceLocator2.getIcon(false));
		iconLabel.setBounds(0, 0, 528, 72);
		header.add(iconLabel);

		// 552 px fits the 528 px panels at x 10 plus the window frame; the height fits the header
		// and the panel, which ends at y 358.
		setSize(552, 395);
		setLocationRelativeTo(this.owner);
	}

	/**
	 * Adds release rows to the panel in place. The four centered bold rows sit at y 8, 28, 48 and
	 * 68, then come small labels for size, date and file location at y 178, 191 and 205.
	 */
	private void setReleaseInfoFromFileName(JPanel releaseInfoPanel, ColorMap releaseInfo) {
		JLabel releaseLabel = new JLabel(releaseInfo.getName());
        releaseLabel.setHorizontalAlignment(SwingConstants.CENTER);
        releaseLabel.setFont(new Font(strings[6], Font.BOLD, 14));
        releaseLabel.setBounds(10, 8, 528, 18);
        releaseInfoPanel.add(releaseLabel);
        JLabel titleLabel = new JLabel(releaseInfo.getTitle());
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setFont(new Font(strings[6], Font.BOLD, 14));
        titleLabel.setBounds(10, 28, 528, 18);
        releaseInfoPanel.add(titleLabel);
        JLabel artistLabel = new JLabel(releaseInfo.getArtist());
        artistLabel.setHorizontalAlignment(SwingConstants.CENTER);
        artistLabel.setFont(new Font(strings[6], Font.BOLD, 14));
        artistLabel.setBounds(10, 48, 528, 18);
        releaseInfoPanel.add(artistLabel);
        // The chart row joins a translated prefix, an untranslated separator from the table and
        // the chart value.
        JLabel chartLabel = new JLabel( Localizer.translate(strings[2]) + strings[14] + releaseInfo.getChart());
        chartLabel.setHorizontalAlignment(SwingConstants.CENTER);
        chartLabel.setFont(new Font(strings[6], Font.BOLD, 14));
        chartLabel.setBounds(10, 68, 528, 18);
        releaseInfoPanel.add(chartLabel);

        JLabel imageSizeLabel = new JLabel(Localizer.translate(strings[13]));
        imageSizeLabel.setFont(new Font(strings[17], Font.PLAIN, 10));
        imageSizeLabel.setBounds(10, 178, 56, 14);
        releaseInfoPanel.add(imageSizeLabel);

        JLabel dateLabel = new JLabel(Localizer.translate(strings[8]));
        dateLabel.setFont(new Font(strings[17], Font.PLAIN, 10));
        dateLabel.setBounds(10, 191, 56, 14);
        releaseInfoPanel.add(dateLabel);

        JLabel fileLocationTitleLabel = new JLabel(Localizer.translate(strings[7]));
        fileLocationTitleLabel.setFont(new Font(strings[17], Font.PLAIN, 10));
        fileLocationTitleLabel.setBounds(10, 205, 56, 14);
        releaseInfoPanel.add(fileLocationTitleLabel);

        // The size text comes from defaults, not from the ColorMap.
        JLabel filesizeLabel = new JLabel(defaults.getSizeText());
        filesizeLabel.setFont(new Font(strings[17], Font.PLAIN, 10));
        filesizeLabel.setBounds(62, 178, 276, 14);
        releaseInfoPanel.add(filesizeLabel);
        
        Path releaseInfoFilepathPath = releaseInfo.getPath();
        JLabel fileLocationLabel = new JLabel(releaseInfoFilepathPath.toString());
        
        fileLocationLabel.setToolTipText(releaseInfoFilepathPath.toString());
        // Linking the label lets it act on the release file path, the same way as the data path
        // label in the constructor.
        ComponentUtil.linkPath(this, fileLocationLabel, releaseInfoFilepathPath);
        fileLocationLabel.setFont(new Font(strings[17], Font.PLAIN, 10));
        fileLocationLabel.setBounds(62, 191, 342, 14);
        releaseInfoPanel.add(fileLocationLabel);
	}

    /**
     * Fills a format template from the table with the base followed by the two encoded values. If
     * the desktop or its BROWSE action is unavailable, the method returns without doing anything.
     * A malformed result throws URISyntaxException.
     */
    public static void openBrowserUrl(String base, String ai, String imageId) throws IOException, URISyntaxException {
        String uri = String.format(strings[12], base, urlEncode(ai), urlEncode(imageId));
        java.awt.Desktop desktop = java.awt.Desktop.isDesktopSupported() ? java.awt.Desktop.getDesktop() : null;

        if ((desktop != null) && desktop.isSupported(java.awt.Desktop.Action.BROWSE))
            java.awt.Desktop.getDesktop().browse(new java.net.URI(uri));
    }

    private static final String urlEncode(String string) {
        try {
            // URLEncoder encodes spaces as "+", so each "+" is replaced with a table string. A
            // literal "+" in the input is already encoded as %2B and is not affected.
            return URLEncoder.encode(string, strings[11]).replace("+", strings[1]);
        } catch (UnsupportedEncodingException e) {
            // Wraps the checked exception so callers need not declare it; it is thrown only if the
            // encoding name in the table is not supported.
            throw new RuntimeException(e);
        }
    }
	
	@Override
	public void dispose() {
		// Unregisters before super.dispose, so the registry drops the dialog before its native
		// resources are released.
		this.manager.unregister(this);
		super.dispose();
	}

	@Override
	public boolean handleKey(KeyEvent e) {
		// Returns true for every key event without looking at it; Escape is handled by the root
		// pane binding instead.
		return true;
	}

}
