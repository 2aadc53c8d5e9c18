package unnamed;

import java.awt.Image;

import javax.swing.JFrame;

/**
 * Undecorated frame that is shown centred on screen
 * as soon as it is created.
 */
class SplashFrame extends JFrame {
    final SplashHost owner;

    SplashFrame(SplashHost base, String title, Image icon) {
        super(title);
        this.owner = base;
        setUndecorated(true);
        setVisible(true);
        setLocationRelativeTo(null);
        setIconImage(icon);
    }

}
