package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The observers of a model, kept per attribute key and told of that attribute's changes. */
@SuppressWarnings("deprecation")
public class ObserverRegistry {
	private final Map<AttributeKey, List<Observer>> observers = new ConcurrentHashMap<>();

	public void addObserver(AttributeKey key, Observer observer) {
		List<Observer> list = observers.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
		if (!list.contains(observer))
			list.add(observer);
	}

	public void removeObserver(AttributeKey key, Observer observer) {
		List<Observer> list = observers.get(key);
		if (list != null)
			list.remove(observer);
	}

	/** Tells each observer of the key that its value changed, passing the argument along. */
	public void notifyObservers(AttributeKey key, Object arg) {
		List<Observer> list = observers.get(key);
		if (list != null)
			for (Observer o : list)
				o.update(null, arg);
	}
}
