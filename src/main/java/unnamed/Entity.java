package unnamed;

import geometry.Dimensions;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** A thing of the model: its type id, position, and the group (owner) it belongs to with that group's master. */
public class Entity {

    private static final Map<Integer, String> typeNames = new HashMap<>();

    protected int id;
    protected Dimensions position;
    protected Entity owner;
    protected Entity master;

    public Entity() {
    }



    /** The name registered for a type id, or the id itself. */
    public static String getTypeName(int id) {
        String name = typeNames.get(id);
        return name != null ? name : String.valueOf(id);
    }

    public int getID() { return id; }

    public Dimensions getPosition() { return position; }


    public Entity getOwner() { return owner; }


    /** The master of the group: the entity the group falls back to. */
    public Entity getMaster() { return master; }


    /** Same entity, or one of the same kind shown under the same name. */
    public boolean matches(Entity other) {
        if (other == this) return true;
        return other != null && other.getClass() == getClass() && Objects.equals(toString(), other.toString());
    }
}
