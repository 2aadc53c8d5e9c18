package unnamed;

import javax.swing.Icon;

/** The model behind a table tab: its data tree, the host it belongs to and how its tab is shown. */
public interface Model {

    /** The root of the data to show, read again when refresh is set. */
    Entity2 getData(boolean refresh);

    AppContext3 getHost();

    /** Lets the table follow the changes of this model. */
    void bindTable(ModifiableTreeTable table);

    String getName();

    String getTitle();

    Icon getIcon();

    String getTooltip();
}
