package unnamed;

public class EntryMouseListener extends java.awt.event.MouseAdapter {
}
