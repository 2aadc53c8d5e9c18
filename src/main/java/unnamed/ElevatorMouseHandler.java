package unnamed;

public class ElevatorMouseHandler extends java.awt.event.MouseAdapter {
}
