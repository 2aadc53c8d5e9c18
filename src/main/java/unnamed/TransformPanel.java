/*
 * Edits a bounding box through two vector editors, one for the box center and one for its size,
 * and builds a new box on each edit. Each new box goes through setState, which stores it and hands
 * a copy to each registered listener. Toggling the check box re-sends the current box the same
 * way. setVisible shows the panel in a popup over the anchor component and registers or
 * unregisters it with the App instance, and as a key handler it accepts every key except Escape.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import geometry.Point32;
import geometry.Vector3;
import net.miginfocom.swing.MigLayout;

public class TransformPanel extends JPanel implements KeyHandler
{
	private Component anchor;
	private JPopupMenu popup;
	/**
	 * Current box; translation and scale edits replace it with a newly built box rather than
	 * changing it in place.
	 */
	private BoundingBox2 path;

	/**
	 * Copy-on-write, so a listener may add or remove listeners during notification.
	 */
	private final List<Consumer<BoundingBox2>> listeners = new CopyOnWriteArrayList<>();
	private JCheckBox checkBox;
	private JTextField textField;

	private static final String[] strings;

	static
	{
		// decodes the string table, read in two parts with different keys
		String[] decoded = new String[13];
		int index = 0;
		String data = "m.\006e\fhVXm\023a\fhJ[!\002j\035!VP\b](\013eIx\031\017\003\016cW\bn\"\024`\035!VP\022](\013eIx\031\fmU)Xd^L\"\020q\tj?\006g\032.VL \020u(\002yI8KQ=\b{\035!VP>\fe*\025f\036\025bY?\b~4\b](\013eIy\031\017\022u(\002yI<Q[m\023{\b&JX\"\025d\006e\020<T2\025";
		int size = data.length();
		char interval = 22;
		int offset = -1;
		int key = 79;
		boolean lastPart = false;
		while (true)
		{
			offset++;
			char[] chars = data.substring(offset, offset + interval).toCharArray();
			int i = 0;
			do
			{
				int mask;
				switch (i % 7)
				{
					case 0:
						mask = 113;
						break;
					case 1:
						mask = 2;
						break;
					case 2:
						mask = 40;
						break;
					case 3:
						mask = 70;
						break;
					case 4:
						mask = 38;
						break;
					case 5:
						mask = 7;
						break;
					default:
						mask = 118;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[index++] = new String(chars).intern();
			if ((offset += interval) < size)
			{
				interval = data.charAt(offset);
				continue;
			}
			if (lastPart)
				break;
			data = "\017zY7\033*K\\3R)Tm\r\017zY7\033+K\\3R)Tm";
			size = data.length();
			interval = 13;
			offset = -1;
			key = 29;
			lastPart = true;
		}
		strings = decoded;
	}

	/**
	 * Starts MainWindow2 on the event dispatch thread, so MainWindow2 must be a Runnable.
	 */
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new MainWindow2());
	}

	/**
	 * Creates the panel with the default title.
	 *
	 * @param parent
	 * 		the component the popup is shown on
	 * @param bounds
	 * 		the initial bounding box, or {@code null} for a box from -1 to 1
	 * @param sticky
	 * 		the initial state of the check box
	 */
	public TransformPanel(Component parent, BoundingBox2 bounds, boolean sticky)
	{
		this(parent, strings[5], bounds, sticky);
	}

	public TransformPanel(Component parent, String title, BoundingBox2 bounds, boolean sticky)
	{
		anchor = parent;
		path = new BoundingBox2();
		// With no box given, builds one spanning -1 to 1 on every axis; setState notifies nobody
		// here, since no listener exists yet.
		if (bounds == null)
		{
			path.addCoordinates(-1.0, -1.0, -1.0);
			path.addCoordinates(1.0, 1.0, 1.0);
		} else
		{
			setState(bounds);
		}
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), title));
		setLayout(new MigLayout("", strings[7], strings[10]));

		VectorSpinnerPanel translation = new VectorSpinnerPanel(strings[3]);
		// Both editors read path, so they must be built after it is settled above.
		translation.setVector(path.getCenter());
		translation.addListener(this::applyTranslation);
		add(translation, strings[11]);

		VectorSpinnerPanel scale = new VectorSpinnerPanel(strings[0], false);
		scale.addListener(this::applyScale);
		scale.setVector(new Point32(path.getSize()));
		add(scale, strings[12]);

		JCheckBox proportional = new JCheckBox(strings[6]);
		proportional.setEnabled(false);
		add(proportional, strings[1]);

		checkBox = new JCheckBox(strings[9], sticky);
		add(checkBox, strings[8]);

		textField = new JTextField();
		textField.setText(strings[2]);
		add(textField, strings[4]);
		textField.setColumns(10);
		// Toggling the check box re-sends a copy of the unchanged box to all listeners.
		checkBox.addActionListener(this::onActionPerformed);
	}

	private synchronized void setState(BoundingBox2 bounds)
	{
		path = bounds;
		notifyListeners();
	}

	private void onActionPerformed(ActionEvent e)
	{
		notifyListeners();
	}

	private void notifyListeners()
	{
		Iterator<Consumer<BoundingBox2>> iter = listeners.iterator();
		while (iter.hasNext())
			iter.next().accept(path.copy());
	}

	public boolean addListener(Consumer<BoundingBox2> listener)
	{
		// Duplicates are allowed, so a listener added twice is notified twice per change, and
		// remove drops one occurrence at a time.
		return listeners.add(listener);
	}

	public boolean removeListener(Consumer<BoundingBox2> listener)
	{
		return listeners.remove(listener);
	}

	private void applyTranslation(Point32 point2)
	{
		BoundingBox2 newPath = new BoundingBox2();

		// Both corners are combined with the same vector p, taken from the old center and the
		// requested center, and the result is stored through setState.
		Vector3 p = VectorMath.difference(path.getCenter(), point2);
		Point32 point1 = VectorMath.combine(path.getMin(), p);
		Point32 point3 = VectorMath.combine(path.getMax(), p);
		newPath.addPoint(point1);
		newPath.addPoint(point3);
		setState(newPath);
	}

	private void applyScale(Point32 point2)
	{
		BoundingBox2 newPath = new BoundingBox2();

		Point32 center = path.getCenter();
		Vector3 p = new Vector3(point2);
		// Halves the requested size, e.g. (4, 2, 2) becomes (2, 1, 1); the corners come from
		// applying that half-vector to the center by combine and combineInverse.
		p.scale(0.5);
		Point32 point1 = VectorMath.combine(center, p);
		Point32 point3 = VectorMath.combineInverse(center, p);
		newPath.addPoint(point3);
		newPath.addPoint(point1);
		setState(newPath);
	}

	public boolean isChecked()
	{
		return checkBox.isSelected();
	}

	@Override
	public void setVisible(boolean visible)
	{
		App application = App.getInstance();
		if (visible)
		{
			// Registration with the App happens even when no popup is shown because the anchor is
			// missing or hidden.
			if (application != null)
				application.register(this);
			if (anchor == null || !anchor.isVisible())
				return;
			Point componentPosition = anchor.getLocationOnScreen();
			// A new popup is made on each show, and only the latest one is hidden later.
			popup = new JPopupMenu();
			popup.add(this);
			popup.show(anchor, componentPosition.x + 5, componentPosition.y + 5);
			popup.addPopupMenuListener(new PopupListener(this));
			return;
		}
		if (application != null)
			application.unregister(this);
		if (popup != null)
			popup.setVisible(false);
	}

	@Override
	public boolean isKeyAccepted(KeyEvent key)
	{
		int c = key.getKeyCode();
		switch (c)
		{
			// Escape is refused and every other key code is accepted.
			case KeyEvent.VK_ESCAPE : return false;
			default : return true;
		}
	}

}
