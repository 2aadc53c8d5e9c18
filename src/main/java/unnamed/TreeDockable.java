package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JScrollPane;

import bibliothek.util.Path;

/** The dockable that shows a project's page tree table. */
public class TreeDockable extends MainFrame8 {

    private final PageManager project;
    private PageTreeTable table;
    private JScrollPane scrollPane;

    public TreeDockable(Path path, Component content, PageManager project) {
        super(path, content);
        this.project = project;
    }



    /** Shows the given tree table, in place of the one shown before. */
    public void setTable(PageTreeTable table) {
        if (scrollPane != null) {
            remove(scrollPane);
        }
        this.table = table;
        scrollPane = table == null ? null : new JScrollPane(table);
        if (scrollPane != null) {
            add(scrollPane, BorderLayout.CENTER);
        }
        getContentPane().revalidate();
        getContentPane().repaint();
    }
}
