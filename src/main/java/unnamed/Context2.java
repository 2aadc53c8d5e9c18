package unnamed;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** Loads the XML file of a kind of object, checked against the kind's schema. */
public final class Context2 {

	private Context2() {
	}

	/**
	 * The XML document of the file; validated against the schema found beside the class, when there is one. Null if
	 * the file cannot be read or is not valid.
	 */
	public static Document load(Path file, Class<?> kind, String schemaName) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(file.toFile());
			URL schemaUrl = schemaName == null ? null : kind.getResource(schemaName);
			if (schemaUrl != null) {
				Schema schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schemaUrl);
				schema.newValidator().validate(new DOMSource(doc));
			}
			return doc;
		} catch (IOException | SAXException | ParserConfigurationException e) {
			Log.logger.warn(file + ": " + e.getMessage());
			return null;
		}
	}
}
