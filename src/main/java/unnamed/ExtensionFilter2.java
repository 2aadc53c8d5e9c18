package unnamed;

public class ExtensionFilter2 extends javax.swing.filechooser.FileFilter {
}
