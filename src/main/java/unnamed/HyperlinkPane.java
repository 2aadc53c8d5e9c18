/*
 * Read-only HTML pane that turns link events into navigation in the page controller's document.
 * Entering a view link stores, as the hover index, the position of the element whose path matches
 * the link; activating a popup link dispatches CREATE_POV_WINDOW for that element, and activating
 * any other link opens the document named by the link's folder path. Leaving a link clears the
 * tooltip and the hover index. The command strings come from the static initializer, and the
 * static state array is shared through getState and setState.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class HyperlinkPane extends JEditorPane
implements HyperlinkListener, MouseListener, MouseMotionListener {
	private int flags;

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getHoverIndex() {
		return hoverIndex;
	}

	public void setHoverIndex(int hoverIndex) {
		this.hoverIndex = hoverIndex;
	}
	
	private HtmlPageView controller = null;
	private HTMLEditorKit editorKit = new HTMLEditorKit();

	public HTMLEditorKit getHtmlEditorKit() {
		return editorKit;
	}

	private int hoverIndex = -1;

	/**
	 * Requests made through this overload are widened to the whole pane, so a change in hover
	 * repaints all of it.
	 */
	@Override
	public void repaint(int x, int y, int width, int height) {
		super.repaint(0, 0, this.getWidth(), this.getHeight());
	}

	public HyperlinkPane(HtmlPageView controller) {
		super();
		int[] flags = getState();
		this.setEditorKit(editorKit);
		this.controller = controller;
		this.hoverIndex = -1;
		this.addHyperlinkListener(this);
		this.addMouseMotionListener(this);
		this.addMouseListener(this);
		this.setEditable(false);
		this.setOpaque(true);
		// SharedState gets a fresh four-slot array only when the static state is null, which the
		// static initializer prevents unless setState(null) has been called.
		if (flags == null) {
			SharedState.setFlags(new int[4]);
		}
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void reset() {
	}

	/**
	 * Process a Hyperlink event.
	 */
	public void hyperlinkUpdate(HyperlinkEvent event) {
		onHyperlink(event);
	}

	public void onHyperlink(HyperlinkEvent event) {
		HyperlinkEvent.EventType kind = event.getEventType();
		URL url = event.getURL();
		JEditorPane pane = (JEditorPane) event.getSource();
		String spec = url.toString();
		// The key is the link's file part with every occurrence of magicString turned into a space
		// and one leading slash removed; it is compared with element paths and split for browsing.
		String f = url.getFile().replace(HyperlinkPane.this.magicString, " ");
		if (f.startsWith("/")) {
			f = f.substring(1);
		}
		DocumentModel root = controller.getNode();
		if (kind == kind.ENTERED) {
			if (spec.contains(HyperlinkPane.this.viewCommand) && root != null) {
				this.setHoverIndex(-1);
				// The hover index becomes the position of the first element whose path string
				// equals the key, and stays -1 when none matches.
				int cnt = 0;
				for (Element4 nx : root.getElements()) {
					if (nx.getPath().toString().equals(f)) {
						this.setHoverIndex(cnt);
						this.repaint();
						break;
					}
					cnt++;
				}
				this.reset();
			}
		} else if (kind == kind.ACTIVATED) {
			if (spec.contains(HyperlinkPane.this.popupCommand)) {
				if (root != null && this.getHoverIndex() != -1) {
					Element4 el = root.getElements().get(getHoverIndex());
					controller.getSite().dispatch(Action2.CREATE_POV_WINDOW, el);
					this.repaint();
				}
			} else {
				// browse item
				String name = "";
				// Backslashes become slashes, the last segment is dropped and the rest are
				// rejoined: docs\guide\page.html gives docs/guide, while a single segment gives an
				// empty name.
				String[] ary = f.replace("\\", "/").split("/");
				int n = 0;
				for (n = 0; n < ary.length - 1; ++n) {
					name = (n == 0 ? ary[n] : name + "/" + ary[n]);
				}
				DocumentModel nd = App.getStore().findDocument(name);
				controller.showNodeAt(nd, null, null, true);
			}
		} else if (kind == kind.EXITED) {
			pane.setToolTipText(null);
			if (this.getHoverIndex() != -1) {
				this.setHoverIndex(-1);
				this.repaint();
			}
		}
		// After any event, the static state is replaced with a new two-slot array whenever
		// SharedState holds flags.
		if (SharedState.getFlags() != null) {
			setState(new int[2]);
		}
	}

	private static String magicString = "";
	private static String viewCommand = "";
	private static String popupCommand = "";

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	private static int[] state;

	static {
		// This block runs after the field initializers above, so the three command strings set
		// here replace their empty defaults, and state holds a five-slot array before any instance
		// is built.
		setState(new int[5]);
		final String[] K = new String[3];
		int x = 0;

		String o2 = new String("Pk0\031\003\0030e\005Vm%\033R");
		int y = o2.length();
		char c = 4;
		int i = -1;
		while (true) {
			i++;
			char[] decode = o2.substring(i, (i + c)).toCharArray();
			int seg = 0;
			int out = decode.length;
			int mod = 127;
			do {
				decode[seg] ^= (mod ^ (((seg % 7) == 0) ? 89 : (((seg % 7) == 1) ? 125 : (((seg % 7) == 2) ? 42
						: (((seg % 7) == 3) ? 17 : (((seg % 7) == 4) ? 93 : (((seg % 7) == 5) ? 60 : 35)))))));
				seg++;
			} while (seg < out);
			K[x++] = (new String(decode)).intern();
			i += c;
			if (i >= y)
				break;
			c = (char) o2.charAt(i);
		}
		magicString = (String) K[1];
		viewCommand = (String) K[0];
		popupCommand = (String) K[2];
	}

	public static void setState(int[] state) {
		HyperlinkPane.state = state;
	}
	public static int[] getState() {
		return state;
	}
}
