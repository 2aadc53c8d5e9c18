/*
 * Runnable that shows the given frame and brings it to the front.
 */
package unnamed;

class VisibleWindowTask implements Runnable
{
    private final MainFrame6 frame;

    VisibleWindowTask(MainFrame6 frame)
    {   this.frame = frame;   }

    @Override
    public void run() 
    {
        frame.setVisible(true); frame.toFront();
    }
}
