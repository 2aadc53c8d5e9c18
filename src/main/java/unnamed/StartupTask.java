package unnamed;

class StartupTask implements Runnable {
   @Override
   public void run() {
      try {
         new DockingFrame();
      } catch (Exception e) {
         LoggedException.logger.debug(LoggedException.stackTrace(e));
      }
   }
}
