package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/** A list of the images of a folder, each shown as a thumbnail that fits the visible area. */
public class ImageBrowser extends JPanel {

	/** The label under each thumbnail; its height is kept free below the image. */
	static final JLabel placeholderLabel = new JLabel(" ");
	/** The thumbnails made so far, emptied when the visible size changes. */
	static final Map<File, ImageIcon> imageCache = new HashMap<>();

	final Dimension initialSize = new Dimension(256, 128);
	final Dimension contentSize = new Dimension(256, 128);
	final List<File> imageFiles = new ArrayList<>();
	final JList<File> fileList;
	private final FileListModel model;

	public ImageBrowser() {
		super(new BorderLayout());
		model = new FileListModel(this);
		fileList = new JList<>(model);
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileList.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
					boolean focus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, selected, focus);
				File file = (File) value;
				label.setText(file.getName());
				label.setIcon(thumbnail(file));
				label.setHorizontalTextPosition(JLabel.CENTER);
				label.setVerticalTextPosition(JLabel.BOTTOM);
				return label;
			}
		});
		JScrollPane pane = new JScrollPane(fileList);
		pane.addComponentListener(new ViewportResizeListener(this, pane));
		add(pane, BorderLayout.CENTER);
	}



	private ImageIcon thumbnail(File file) {
		return imageCache.computeIfAbsent(file, f -> {
			ImageIcon icon = new ImageIcon(f.getAbsolutePath());
			if (icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
				return null;
			}
			Dimension fit = ImageUtil.fitSize(icon.getIconWidth(), icon.getIconHeight(), contentSize);
			return new ImageIcon(icon.getImage().getScaledInstance(fit.width, fit.height, Image.SCALE_FAST));
		});
	}
}
