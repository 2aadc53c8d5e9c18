package unnamed;

/**
 * An entity taking part in a processing as a region that points are tested against: a shape the processing found
 * (with the frame it was found in) or a shape it derived to exclude or isolate what lies inside.
 */
public class ModelResult extends AbstractTool {

	/** The entity as a volume: points and data are inside when they are inside the entity. */
	private static final class EntityVolume implements Pipe {
		private final Entity2 entity;

		EntityVolume(Entity2 entity) {
			this.entity = entity;
		}

		@Override
		public boolean test(Entry e) {
			return e != null && entity.contains(e.getX(), e.getY(), e.getZ());
		}

		@Override
		public boolean contains(DataFilter data, ColorMap map) {
			if (data == null) {
				return false;
			}
			geometry.Point32 min = data.getMin(), max = data.getMax();
			return entity.contains(min.x, min.y, min.z) && entity.contains(max.x, max.y, max.z);
		}

		@Override
		public boolean test(DataFilter data, ColorMap map) {
			return entity.intersects(data);
		}

		@Override
		public boolean test(double x, double y, double z, ColorMap map) {
			return entity.contains(x, y, z);
		}
	}

	private final Entity2 entity;
	private final DataFilter frame;
	private final SelectionMode mode;

	public ModelResult(Entity2 entity, DataFilter frame) {
		this(entity, frame, SelectionMode.NONE);
	}

	public ModelResult(Entity2 entity, SelectionMode mode) {
		this(entity, entity.getFrame(), mode);
	}

	public ModelResult(Entity2 entity, DataFilter frame, SelectionMode mode) {
		super(new EntityVolume(entity), entity.getProject());
		this.entity = entity;
		this.frame = frame;
		this.mode = mode;
	}

	public Entity2 getEntity() {
		return entity;
	}


	public SelectionMode getMode() {
		return mode;
	}

	@Override
	public boolean isReady() {
		return entity != null && isEnabled();
	}

	@Override
	public AbstractTool withModel(Pipe sf) {
		return sf instanceof EntityVolume ? new ModelResult(((EntityVolume) sf).entity, frame, mode) : this;
	}

	@Override
	protected String describe(boolean value) {
		return entity.getDescription() + (value ? " (" + mode + ")" : "");
	}

	@Override
	protected String getKey() {
		return entity.getKey();
	}

	@Override
	public Object getProperty(String name) {
		return entity.getProperty(name);
	}
}
