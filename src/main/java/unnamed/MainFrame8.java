package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.util.Path;

/** A dockable panel identified by its path, showing the given content (if any) under a title that can change. */
public class MainFrame8 extends DefaultDockable {

    private final Path path;

    public MainFrame8(Path path, Component content) {
        super(path != null && path.getSegmentCount() > 0 ? path.getLastSegment() : "");
        this.path = path;
        setLayout(new BorderLayout());
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
    }

    /** Shows the given content in place of the current one. */
    public void setContent(Component content) {
        getContentPane().removeAll();
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
        getContentPane().revalidate();
        getContentPane().repaint();
    }

    public void setContentPanel(ContentPanel panel) {
        setContent(panel);
    }

}
