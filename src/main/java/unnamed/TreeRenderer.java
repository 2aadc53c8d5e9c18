package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * Tree cell renderer of the file tree: the node's key property as text, with the first image found among the
 * secondary properties as a thumbnail of the given size.
 */
public class TreeRenderer extends DefaultTreeCellRenderer {

	/**
	 * Properties tried in list order for the thumbnail; the first one holding an image wins.
	 */
	private final List<String> iconKeys;
	private final String key;
	private final int width;
	private final int thumbSize;

	public TreeRenderer(List<String> iconKeys, String key, int width, int thumbSize) {
		this.iconKeys = iconKeys;
		this.key = key;
		this.width = width;
		this.thumbSize = thumbSize;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// The super call goes first so selection colours, the default icon and the text are set.
		// The thumbnail then replaces only the icon, and the default icon stays when no image is
		// found.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// Values that are not TreeTableNodes, or user objects that are not EntityTransferable,
		// keep the text and icon the super call set.
		Object user = value instanceof TreeTableNode node ? node.getUserObject() : null;
		if (user instanceof EntityTransferable entity) {
			Object text = read(entity, key);
			setText(text == null ? "" : text.toString());
			Icon thumb = thumbnail(entity);
			if (thumb != null) {
				setIcon(thumb);
			}
		}
		// The width is fixed whatever the text. The height is at least thumbSize so the thumbnail
		// fits: thumbSize 48 with a 16-pixel text row gives 48.
		setPreferredSize(new Dimension(width, Math.max(thumbSize, getPreferredSize().height)));
		return this;
	}

	private Icon thumbnail(EntityTransferable entity) {
		for (String prop : iconKeys) {
			Object v = read(entity, prop);
			// Only an ImageIcon or an Image counts; any other value is skipped.
			Image image = v instanceof ImageIcon icon ? icon.getImage() : v instanceof Image img ? img : null;
			if (image != null) {
				// Both sides are scaled to thumbSize, so the aspect ratio is not kept: 256x128
				// becomes 48x48 for thumbSize 48.
				return new ImageIcon(image.getScaledInstance(thumbSize, thumbSize, Image.SCALE_SMOOTH));
			}
		}
		return null;
	}

	private static Object read(EntityTransferable entity, String prop) {
		try {
			return entity.readProperty(prop);
		} catch (Exception e) {
			return null;
		}
	}
}
