package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The schema of a layer read from its XML element: its name and the names of its fields (columns), in order. */
public class LayerBase implements Iterable<Table> {

    final String name;
    final List<String> fieldNames = new ArrayList<>();
    protected final List<String> columns = fieldNames;

    /** Reads the field names from the child elements: their name attribute, else their text. */
    protected LayerBase(Diagnostics diagnostics, Element element) {
        this.name = element.hasAttribute("name") ? element.getAttribute("name") : element.getTagName();
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                Element field = (Element) child;
                String fieldName = field.hasAttribute("name") ? field.getAttribute("name") : field.getTextContent().trim();
                if (!fieldName.isEmpty()) {
                    fieldNames.add(fieldName);
                }
            }
        }
    }

    @Override
    public java.util.Iterator<Table> iterator() {
        return new ItemIterator(this);
    }

    public int fieldCount() {
        return fieldNames.size();
    }

}
