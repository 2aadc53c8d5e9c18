/*
 * Abstract observable base that combines several interfaces and holds one int array shared by the
 * whole class; setFlags/getFlags and setActiveFlags/activeFlags read and write that same field,
 * and asSelf returns the instance typed as Element7.
 */
package unnamed;

import annotations2.MarkerTag;

import java.util.Observable;

public abstract class ObservableBase extends Observable implements Renderable, Element7, Evaluator, Named {
    private static int[] flags;

    @MarkerTag
    public Element7 asSelf() {
		return this;
	}

    static {
        if (getFlags() != null) {
            setFlags(new int[2]);
        }

    }

    public static void setFlags(int[] flags) {
        ObservableBase.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }

    public static int[] activeFlags() {
        return getFlags();
    }

    public static void setActiveFlags(int[] flags) {
        setFlags(flags);
    }
}
