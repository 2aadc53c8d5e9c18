/*
 * Builds the DockingFrame and logs any exception from it at debug level.
 */
package unnamed;

class StartupTask implements Runnable {
   @Override
   public void run() {
      try {
         new DockingFrame();
      } catch (Exception e) {
         Log.logger.debug(Log.stackTrace(e));
      }
   }
}
