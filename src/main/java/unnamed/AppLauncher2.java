package unnamed;

import javax.swing.JFrame;

/** Shows the settings panel in a frame on the event dispatch thread. */
final class AppLauncher2 implements Runnable {
    @Override
    public void run() {
        try {
            JFrame frame = new JFrame();
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setContentPane(new SettingsPanel3());
            frame.pack();
            frame.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
