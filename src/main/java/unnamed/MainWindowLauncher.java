/*
 * Builds the export frame, fills its table, then centers and shows it on screen.
 */
package unnamed;

import javax.swing.JFrame;

class MainWindowLauncher implements Runnable {

    public void run() {
        JFrame mainFrame = new ExportFrame();
        ((ExportFrame) mainFrame).populateTable();
        mainFrame.setLocationRelativeTo(null);
        mainFrame.setVisible(true);
    }
}
