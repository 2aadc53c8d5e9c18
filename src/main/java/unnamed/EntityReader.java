package unnamed;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Path;

/** Reads the entities of an archive. */
public class EntityReader {

	/**
	 * Reads an entity: its type code (negative at the end of the entities), the id of its group, its id, name and
	 * properties, then the state the entity's own class reads (an item: its state and shape). The class registered for the type code makes it (a
	 * plain entity when none is registered). Null at the end of the entities.
	 */
	public static Entity2 read(StreamReader r, Project project, String source, String context, Path sourcePath)
			throws IOException {
		int typeCode = r.readInt();
		if (typeCode < 0) {
			return null;
		}
		Entity2 entity = create(Registry.lookup(typeCode), project);
		entity.setTypeCode(typeCode);
		entity.setGroupId(r.readLong());
		entity.setId(r.readUTF());
		entity.setName(r.readUTF(), false);
		int properties = r.readInt();
		for (int i = 0; i < properties; i++) {
			entity.setProperty(r.readUTF(), r.readUTF(), false);
		}
		String path = sourcePath != null ? sourcePath.toString() : source;
		if (!entity.read(r, path, context)) {
			return null;
		}
		return entity;
	}

	private static Entity2 create(Class<?> type, Project project) {
		if (type != null && Entity2.class.isAssignableFrom(type)) {
			try {
				Constructor<?> c = type.getConstructor(AppContext3.class, Project.class);
				return (Entity2) c.newInstance(AppContext3.getInstance(), project);
			} catch (ReflectiveOperationException e) {
				try {
					return (Entity2) type.getConstructor().newInstance();
				} catch (ReflectiveOperationException e2) {
					Log.logger.debug(type + ": " + e2.getMessage());
				}
			}
		}
		return new Entity2(AppContext3.getInstance(), project);
	}
}
