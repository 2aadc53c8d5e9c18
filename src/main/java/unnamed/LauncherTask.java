package unnamed;

import java.awt.Frame;
import java.lang.reflect.Constructor;

/** Run on the event thread by a frame's main method: opens a new frame of the class that made the task. */
public class LauncherTask implements Runnable {

    private final Class<?> frameClass;

    public LauncherTask() {
        this.frameClass = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
    }

    @Override
    public void run() {
        try {
            Frame frame;
            try {
                frame = (Frame) frameClass.getDeclaredConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                // a frame made with a title and flags
                Constructor<?> constructor = frameClass.getDeclaredConstructor(String.class, byte.class);
                frame = (Frame) constructor.newInstance(frameClass.getSimpleName(), (byte) 0);
            }
            if (frame instanceof ReportFrame) {
                ReportFrame.owner = (ReportFrame) frame; // the frame its dialogs and cursor belong to
            }
            frame.setVisible(true);
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
