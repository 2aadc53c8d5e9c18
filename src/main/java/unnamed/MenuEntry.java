package unnamed;

/** A menu item that belongs to an element of the model. */
public interface MenuEntry extends MenuItem2 {

    void setOwner(Element7 owner);

    @Override
    Element7 getOwner();
}
