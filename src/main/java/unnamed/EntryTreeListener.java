package unnamed;

public class EntryTreeListener extends java.awt.event.MouseAdapter {
}
