package unnamed;

import javax.swing.JFrame;

class MainWindowLauncher implements Runnable {

    public void run() {
        JFrame mainFrame = new ExportFrame();
        mainFrame.setLocationRelativeTo(null);
        mainFrame.setVisible(true);
    }
}
