/*
 * Switches Swing to the platform look and feel, then opens a MainWindow7 frame; any exception from
 * either step is logged at debug level.
 */
package unnamed;

import javax.swing.UIManager;

class LookAndFeelStartTask implements Runnable {
   @Override
   public void run() {
      try {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
         MainWindow7 mainWindow = new MainWindow7();
         mainWindow.frame.setVisible(true);
      } catch (Exception e) {
         Log.logger.debug(Log.stackTrace(e));
      }
   }
}
