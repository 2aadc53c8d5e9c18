/*
 * Carries the outcome of an operation: a Scene2 target, the Item list that goes with it and an int
 * status. Only code in the same package can build one, and nothing here changes the values after
 * construction.
 */
package unnamed;

import java.util.List;

public class OperationResult {
    public static final int OK = 0;
    public static final int FAILED = -1;
    public static final int CANCELLED = -2;

    private Scene2 target;
    private List<Item> items;
    private int status;

    /**
     * The list reference is stored as given, so later changes to that list show through getItems.
     */
    OperationResult(final Scene2 target, final List<Item> items, final int status) {
        super();
        this.target = target;
        this.items = items;
        this.status = status;
    }

    public Scene2 getTarget() {
        return target;
    }

    public List<Item> getItems(){
        return this.items;
    }

    public int getStatus() {
        return status;
    }
}
