package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Lets the booking frame receive the workspace's key events while it has the focus. */
class BookingFocusListener implements WindowFocusListener {

    final BookingFrame frame;

    BookingFocusListener(BookingFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        frame.getWorkspace().getTracker().register(frame);
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        frame.getWorkspace().getTracker().unregister(frame);
    }
}
