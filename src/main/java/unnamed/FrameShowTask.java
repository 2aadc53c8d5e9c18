/*
 * Shows the docking window once its layout is built, then raises it above other windows.
 */
package unnamed;

class FrameShowTask implements Runnable {
   final DockingFrame owner;

   FrameShowTask(DockingFrame owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.frame.setVisible(true);
      this.owner.frame.toFront();
   }
}
