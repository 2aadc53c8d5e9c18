package unnamed;

/** Files dropped on the options of a report frame set its path, as on its input panel. */
class DragListener extends DropListener {
    DragListener(ReportFrame frame) {
        super(frame);
    }
}
