/*
 * EditorCanvas draws the controller's list of canvas elements over the panel content and turns
 * mouse events into tool actions. update paints each element in list order. For every interactive
 * element, it first maps the mouse position from screen to canvas coordinates with the inverse of
 * the view transform. The element that is the controller's current tool is drawn as highlighted
 * when it is enabled. A click either makes the first enabled, placeable element the pending tool,
 * or, for a tool that is no longer pending, removes its shape and passes the click on in canvas
 * coordinates. The canvas shares state with the controller through its shapes, currentTool,
 * pendingTool and viewTransform fields.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

/**
 * Canvas area within the editor. Also handles UI events from the canvas.
 */
final class EditorCanvas extends ContentPanel {

    /** Controller reference */
    final ImageEditDialog controller;

    /**
     * Constructor
     */
    EditorCanvas(ImageEditDialog ctrl, BufferedImage bi,
                 String filename, String notFoundError) {
        super(bi, filename, notFoundError);
        controller = ctrl;
    }

    /**
     * Update: Draw to canvas
     */
    @Override
    public void update(Graphics g) {
        int flags[] = ImageEditDialog.getMarker();
        // The base panel updates before the elements are drawn, so the elements are painted after
        // its own output.
        super.update(g);

        //Retrieve mouse position
        Point mouse = getMousePosition();

        //Set view transform
        controller.viewTransform = getTransform();

        //Draw all elements; without a marker the first element is taken
        //before the iterator is checked
        Iterator<?> iterator = controller.shapes.iterator();
        boolean checkNext = flags != null;
        while (true) {
            if (checkNext && !iterator.hasNext())
                return;
            // The cast assumes every entry in shapes is a CanvasElement; any other entry throws
            // ClassCastException.
            CanvasElement e = (CanvasElement) iterator.next();

            //Notify of mouse movement
            if (e instanceof InteractiveElement && mouse != null) {
                Point2D.Double mouseTrans = new Point2D.Double(
                        mouse.getX(), mouse.getY());
                // Defaults to (0, 0), so if the transform cannot be inverted the element still
                // gets a call, with the origin as its mouse position.
                Point2D trans = new Point2D.Double();
                try {
                    trans = controller.viewTransform.inverseTransform(mouseTrans, null);
                } catch (NoninvertibleTransformException e1) {
                    Log.logger.error(e1);
                }

                ((InteractiveElement) e).onMouseMove(trans);
            }

            //Draw element
            e.draw(g, controller.viewTransform,
                    controller.currentTool == e && e.isEnabled());
            // From the second element on, hasNext is checked on every pass; the loop ends only
            // through that return.
            checkNext = true;
        }
    }

    /**
     * MouseMoved: Notify shapes of changes
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);

        // Only a selected tool is refreshed; revalidate and repaint then request a new layout and
        // a new painting of the canvas.
        if (controller.currentTool != null)
            controller.currentTool.refresh();
        revalidate();
        repaint();
    }

    /**
     * MouseClicked: Activate, update or accept the element on the canvas
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        int flags[] = ImageEditDialog.getMarker();
        super.mouseClicked(e);

        // This reads the canvas's current transform directly rather than the viewTransform stored
        // during the last update.
        AffineTransform it = controller.canvas.getTransform();

        boolean handled = false;
        // With no current tool, the click activates the first placeable element. Handling stops
        // there only when the marker is non-null; otherwise the same click goes on to the branch
        // below.
        if (controller.currentTool == null) {
            this.activateFirstAvailable();
            handled = flags != null;
        }

        //Set action depending on mode
        if (!handled) {
            boolean acceptCurrent = controller.pendingTool;
            // A tool that is not pending has its shape removed from the controller and is
            // refreshed before it sees the click.
            if (!controller.pendingTool) {
                //Change activations
                controller.removeShape(controller.currentTool.getShape());
                controller.currentTool.refresh();

                //Register mouse click on interactive elements
                if (controller.currentTool instanceof InteractiveElement) {
                    Point2D mouse2d = new Point2D.Double(
                            e.getX(), e.getY());
                    try {
                        mouse2d = it.inverseTransform(mouse2d, null);
                    } catch (NoninvertibleTransformException e1) {
                        Log.logger.error(e1);
                    }
                    ((InteractiveElement) controller.currentTool).onMouseClick(mouse2d);
                    // After an interactive tool takes the click, the next placeable element is
                    // activated only when the marker is null.
                    acceptCurrent = flags == null;
                }
            }

            //Accept current element
            if (acceptCurrent && !this.activateFirstAvailable()) {
                //Remove invalid elements
                controller.removeInvalidShapes();
            }
        }

        //Refresh buttons
        controller.refreshControls();
    }

    /**
     * Scans shapes in list order, makes the first enabled and placeable element the current,
     * pending tool and activates it, then returns true; false means the list ran out without a
     * match.
     */
    private boolean activateFirstAvailable() {
        int flags[] = ImageEditDialog.getMarker();
        Iterator<?> iterator = controller.shapes.iterator();
        boolean checkNext = flags != null;
        while (true) {
            if (checkNext && !iterator.hasNext())
                return false;
            CanvasElement elType = (CanvasElement) iterator.next();

            //Activate first placeable type
            if (elType.isEnabled() && elType.isPlaceable()) {
                controller.currentTool = elType;
                controller.pendingTool = true;
                elType.activate();

                return true;
            }
            checkNext = true;
        }
    }
}
