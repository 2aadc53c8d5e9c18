/*
 * Dockable panel that shows a BasePanel inside a scroll pane and takes its title text from
 * Localizer, using a fixed key built once at class load. Its action source carries a
 * left-of-dockable location hint. getComponent hands back whatever setContent last stored, which
 * is null until setContent runs.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.util.Path;

import annotations2.ShapeMarker;
import annotations2.MarkerTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JScrollPane;

public class ReportPanel extends Dockable2 {
	private BasePanel content;
	private DefaultDockActionSource actions = new
			DefaultDockActionSource(new LocationHint(LocationHint.DOCKABLE, LocationHint.LEFT));
	private static final String titleKey;

	static {
		String a = "#R\\\024]\004";
		int key = 102;
		char[] chars = a.toCharArray();
		int j, len = chars.length;
		for (j = 0;
			 j == 0 || j < len; j++) {
			chars[j] = (char) (chars[j] ^ (key ^ ((j % 7 == 0) ? 23 : ((j % 7 == 1) ? 81 : ((j % 7 == 2) ? 74 : ((j % 7 == 3) ? 29 : ((j % 7 == 4) ? 73 : ((j % 7 == 5) ? 22 : 117))))))));
		}
		titleKey = new String(chars).intern();
	}
	
	public BasePanel getContent() {
		return content;
	}

	public ReportPanel(@ShapeMarker AppContext5 recap, String title) {
		super(recap, new Path(title));
		setActionOffers(actions);
		setLayout(new BorderLayout());
		setup();
	}

	private void setup() { setTitleText(Localizer.get(titleKey)); }

	/**
	 * Each call wraps the panel in a new scroll pane with an opaque pale blue (150, 150, 250)
	 * viewport and adds it with no constraint, which BorderLayout treats as its center; the title
	 * is then set again.
	 */
	public void setContent(BasePanel panel) {
		content = panel;
		JScrollPane scrollPane = new JScrollPane(content);
		scrollPane.getViewport().setOpaque(true);
		Color C = new Color(150, 150, 250); 
		scrollPane.getViewport().setBackground(C);
		add(scrollPane);
		setTitleText(Localizer.get(titleKey));
	}


	@Override
	@MarkerTag
	protected java.nio.file.Path getDataPath() {
		return null;
	}

	@Override
	public Component getComponent() {
		return getContent();
	}
}
