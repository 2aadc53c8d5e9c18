package unnamed;

import javax.swing.JFrame;

/** Starts the main window on the event dispatch thread, hosted by the main controller of a new frame. */
final class AppLauncher implements Runnable {
    @Override
    public void run() {
        try {
            JFrame frame = new JFrame();
            MainWindow.launch(new MainController(frame, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
