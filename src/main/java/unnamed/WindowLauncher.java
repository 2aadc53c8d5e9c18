package unnamed;

class WindowLauncher implements Runnable {
    @Override
    public void run() {
        try {
            FileCopyFrame frame = new FileCopyFrame();
            frame.setVisible(true);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
