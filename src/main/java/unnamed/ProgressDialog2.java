package unnamed;

import annotations2.ShapeMarker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class ProgressDialog2 extends JDialog implements KeyHandler
{

	private JPanel contentPane;
	static Point lastLocation;
	private JLabel messageLabel;
	private JPanel buttonPanel;
	private ProgressPanel progressBar;
	private JPanel detailPanel;
	private JTextArea textArea;
	private JPanel statusPanel;
	private JLabel statusLabel;

	private JLabel iconLabel;

	private Component owner;

	private static int depth;

	public JLabel getMessageLabel()
	{
		return this.messageLabel;
	}

	public void setCaption(String caption)
	{
		setTitle(caption);
	}

	public void setMessage(String message)
	{
		this.messageLabel.setText(message);
	}

	public ProgressPanel getProgressBar()
	{
		return this.progressBar;
	}

	public void setProgressBar(ProgressPanel progressBar)
	{
		this.progressBar = progressBar;
	}

	public void setProgress(float progress)
	{
		this.progressBar.setProgress(progress * 100);
	}

	public JLabel getStatusLabel()
	{
		return this.statusLabel;
	}

	public void setStatusLabel(JLabel statusLabel)
	{
		this.statusLabel = statusLabel;
	}

	/**
	 * Create the dialog.
	 */
	public ProgressDialog2(java.awt.Window owner, Dialog.ModalityType modality, String message, boolean includeDetail,
			boolean allowCancel, String iconFilename)
	{
		super(owner, modality);
		this.owner = owner;
		initComponents(message, includeDetail, allowCancel, iconFilename);
	}

	/**
	 * Create the dialog.
	 */
	public ProgressDialog2(JFrame owner, Dialog.ModalityType modality, String message, boolean includeDetail,
			boolean allowCancel, String iconFilename)
	{
		super(owner, modality);
		this.owner = owner;
		initComponents(message, includeDetail, allowCancel, iconFilename);
	}

	public void runTask(@ShapeMarker ProgressWorker pm)
	{
		if (pm != null)
		{
			pm.execute();
		}
		SwingUtilities.invokeLater(() -> {
			synchronized (this)
			{
				if (!pm.isDone())
				{
					this.setVisible(true);
				}
			}
		});
	}

	public final void initComponents(String message, boolean includeDetail, boolean allowCancel, String iconFilename)
	{
		boolean depthSet = (getDepth() != 0);
		this.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

		lastLocation = null;
		setUndecorated(true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(453, 160);
		int width = getWidth();
		contentPane = new JPanel();
		contentPane.setBorder(new LineBorder(new Color(0, 0, 0)));
		setContentPane(contentPane);
		contentPane.setLayout(new MigLayout(strings[8], new StringBuilder(strings[11]).append(width).append(strings[15]).toString(), strings[6]));

		detailPanel = new JPanel();
		detailPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPane.add(detailPanel, strings[5]);
		detailPanel.setLayout(new MigLayout("", strings[3], strings[4]));

		if (iconFilename != null && !iconFilename.equals(""))
		{
			final ImageIcon icon = IconLoader.loadIcon("", iconFilename, 16);
			this.iconLabel = new JLabel("");
			this.iconLabel.setIcon(icon);
			detailPanel.add(iconLabel, strings[9]);
		}

		this.messageLabel = new JLabel(message);
		this.messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		detailPanel.add(this.messageLabel, strings[10]);
		detailPanel.setVisible(true);

		buttonPanel = new JPanel();
		contentPane.add(buttonPanel, strings[1]);
		buttonPanel.setLayout(new MigLayout(strings[12], strings[2], strings[14]));

		progressBar = new ProgressPanel();
		buttonPanel.add(progressBar, strings[0]);

		buttonPanel.setVisible(includeDetail);

		statusPanel = new JPanel();
		((FlowLayout) statusPanel.getLayout()).setAlignment(FlowLayout.LEFT);
		contentPane.add(statusPanel, strings[7]);

		statusLabel = new JLabel("");
		statusLabel.setFont(new Font(strings[13], Font.PLAIN, 9));

		Border border = statusLabel.getBorder();
		EmptyBorder margin = new EmptyBorder(1, 1, 1, 3);
		statusLabel.setBorder(new CompoundBorder(border, margin));
		statusPanel.add(statusLabel);
		setLocationRelativeTo(owner);
		if (depthSet)
		{
			ObservableBase.setFlags(new int[5]);
		}
	}

	public void setStatus(String s)
	{
		if (this.statusLabel == null)
		{
			return;
		}
		this.statusLabel.setText(s);
		this.statusLabel.setToolTipText(s);
	}

	@Override
	public boolean consumeKeyEvent(KeyEvent ks)
	{
		return true;
	}

	public static void setDepth(int depth)
	{
		ProgressDialog2.depth = depth;
	}

	public static int getDepth()
	{
		return ProgressDialog2.depth;
	}

	public static int getDepthCode()
	{
		if (getDepth() == 0)
		{
			return 93;
		}
		return 0;
	}

	private static final String[] strings;
	static
	{
		String[] decoded = new String[16];
		int count = 0;
		String packed = "\030z\005z~q\002K3\016d16\016\030z\005z~q\002J3\016d16Z\006 x\033y)\034\b B2q,.U&\006 x\033y)\034\r\030z\005z~q\002K3\016d16\n x\033y)\034y&D4\016\030z\005z~q\002I3\016d16Z\b\022q\032s*2\002K\b\030z\005z~q\002K\r\030z\005z~p\002K3\016d16\001 \b\022q\032s*2\002N\006?v\bz1&";
		int packedLength = "\030z\005z~q\002K3\016d16\016\030z\005z~q\002J3\016d16Z\006 x\033y)\034\b B2q,.U&\006 x\033y)\034\r\030z\005z~q\002K3\016d16\n x\033y)\034y&D4\016\030z\005z~q\002I3\016d16Z\b\022q\032s*2\002K\b\030z\005z~q\002K\r\030z\005z~p\002K3\016d16\001 \b\022q\032s*2\002N\006?v\bz1&".length();
		char partLength = '\r';
		int pos = -1;
		ProgressDialog2.setDepth(0);
		int key = 119;
		boolean lastBlock = false;
		while (true)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int n = 0;
			// each character is XORed with the block key and a position-dependent mask
			do
			{
				int mask;
				switch (n % 7)
				{
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 41;
					break;
				case 5:
					mask = 54;
					break;
				default:
					mask = 85;
					break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			}
			while (n < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength)
			{
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
			{
				break;
			}
			lastBlock = true;
			packed = "}\037\003V:i";
			packedLength = "}\037\003V:i".length();
			partLength = '\u0002';
			pos = -1;
			key = 42;
		}
		strings = decoded;
	}
}
