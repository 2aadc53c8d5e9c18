package unnamed;

import javax.swing.JFrame;

/** Starts the main window, in a new frame, on the event dispatch thread. */
final class AppLauncher implements Runnable {
    @Override
    public void run() {
        try {
            JFrame frame = new JFrame();
            MainWindow.launch(() -> frame);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
