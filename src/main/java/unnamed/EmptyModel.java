package unnamed;

import java.util.Observer;
import java.util.stream.Stream;

/** A model without attributes: stands for "nothing" in the option lists. */
public class EmptyModel implements Model4 {

    private final String title;

    public EmptyModel(String title) {
        this.title = title;
    }

    @Override
    public void addObserver(AttributeKey key, Observer observer) {
        // nothing changes in an empty model: there is nothing to watch
    }

    @Override
    public void removeObserver(AttributeKey key, Observer observer) {
        // no observer is ever kept
    }

    @Override
    public String getTitle() {
        return title != null ? title : "";
    }

    @Override
    public OptionNode[] getOptions() {
        return new OptionNode[0];
    }

    @Override
    public Stream<AttributeKey> getKeys() {
        return Stream.empty();
    }

    @Override
    public boolean setValue(AttributeKey key, Object value, boolean recordEdit) {
        return false;
    }

    @Override
    public Availability getStatus(AttributeKey key, Object value) {
        return Availability.HIDDEN;
    }
}
