package unnamed;

/** Opens the vector frame on the event dispatch thread. */
final class AppStarter implements Runnable {
    @Override
    public void run() {
        try {
            VectorFrame frame = new VectorFrame();
            frame.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
