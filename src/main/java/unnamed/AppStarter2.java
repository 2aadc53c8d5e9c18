package unnamed;

/** Opens the main window on the event dispatch thread. */
final class AppStarter2 implements Runnable {
    @Override
    public void run() {
        try {
            MainWindow4 frame = new MainWindow4();
            frame.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
