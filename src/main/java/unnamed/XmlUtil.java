package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import imaging.FileEntry;
import imaging.FileSystemProvider;
import imaging.ResourceFile;
import imaging.ResourceStream;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/** Represents a utility for handling XML. */
public class XmlUtil {

    private Element element;
    
    private static int depth = 107;
    
    public XmlUtil() {
        super();
        
        element = null;
    }
    
    public void setElement(Element e) {
        element = e;
    }
    
    public Element getElement() {
        return element;
    }
    
    /** The attributes of the element, by name; empty without element. */
    public java.util.Map<String, Object> getAttributes() {
        java.util.Map<String, Object> result = new java.util.LinkedHashMap<>();
        if (element != null) {
            org.w3c.dom.NamedNodeMap attrs = element.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Node a = attrs.item(i);
                result.put(a.getNodeName(), a.getNodeValue());
            }
        }
        return result;
    }

    /** Attempts to serialize the specified document to the specified output file.
     *  Success or failure is communicated by the return value. */
    public static boolean writeDocument(File file, Document doc, boolean pretty) {
        int flag = depthFlag();
        try (FileOutputStream output = new FileOutputStream(file)) {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(strings[4], pretty ? strings[7] : strings[9]);
            transformer.transform(new DOMSource(doc), new StreamResult(output));
            return true;
        } catch (
            TransformerException
            | TransformerFactoryConfigurationError
            | IOException e) {
            Log.logger.error(strings[3] + file.getName());
            Log.logger.error(Log.stackTrace(e));
            if(ObservableBase.getFlags() != null) {
                flag++;
                XmlUtil.setDepth(flag);
            }
        }
        return !true;
    }

    public static String getAttribute(Element el, String key) {
        String s = null;
        s = el.getAttribute(key);
        return s;
    }

    /** Parses the given file for XML, returning a DOM tree with the root node. */
    public static Document parseFile(File f) {
        try (InputStream input = new FileInputStream(f)) {
            return parseStream(input);
        } catch (Exception e) {
            Log.logger.error(strings[8] + f.getName());
            Log.logger.error(Log.stackTrace(e));
        }
        return null;
    }

    /** Parses an XML document stored in the given stream. */
    public static Document parseStream(InputStream stream) {
        try {
            DocumentBuilderFactory dbFactory = newSecureFactory();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(stream);
            doc.normalize();
            return doc;
        } catch (Exception e) {
            Log.logger.error(strings[10]);
            Log.logger.error(Log.stackTrace(e));
        }
        return null;
    }

    public static Document parseString(String content) {
        try {
            DocumentBuilderFactory dbFactory = newSecureFactory();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            InputSource in = new InputSource(new StringReader(content));
            Document doc = dBuilder.parse(in);
            doc.normalize();
            return doc;
        } catch (Exception m) {
            Log.logger.error(strings[5]);
            Log.logger.error(Log.stackTrace(m));
        }
        return null;
    }

    public static Document parseSource(final FileEntry n) {
        try {
            DocumentBuilderFactory dbf = newSecureFactory();
            ResourceFile file = n.getResourceFile();
            if (file.isLocal()) return parseStream(n.openStream());
            FileSystemProvider fsp = (FileSystemProvider) n.getProvider();
            ResourceStream stream = fsp.open(file);
            DocumentBuilder dBuilder = dbf.newDocumentBuilder();
            Document doc = dBuilder.parse(stream.getContent().getInputStream());
            doc.normalize();
            return doc;
        } catch (Exception e) {
            Log.logger.error(strings[5]);
            Log.logger.error(Log.stackTrace(e));
        }
        return null;
    }

    /** Creates a document builder factory that does not load external entities or DTDs. */
    private static DocumentBuilderFactory newSecureFactory() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
        disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
        disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
        return factory;
    }

    private static void disableFeature(DocumentBuilderFactory factory, String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (ParserConfigurationException e) {
            // the parser does not know this feature; its default stays
        }
    }

    public static boolean getBooleanAttribute(Element ele, String attribute, boolean defaultValue) {
        String value = getAttribute(ele, attribute);
        if (CollectionUtil.isEmpty(value)) return defaultValue;
        value = value.trim();
        return value.equalsIgnoreCase(strings[1]) || value.equals("");
    }

    public static String getTagValue(Element el, String tag) {
        return getTagValueWarn(el, tag, !true);
    }

    public static String getTagValueWarn(Element el, String tag, boolean warn) {
        String value = null;
        NodeList node = el.getElementsByTagName(tag);
        if (node == null || node.getLength() == 0) {
            if (warn) {
                Log.logger.warn(strings[6] + tag);
                if(getDepth() != 0)  return value;
            } else return value;
        }
        Element e = (Element) node.item(0);
        if (e.getFirstChild() != null) value = e.getFirstChild().getNodeValue();
        return value;
    }

    public static int getTagInt(Element el, String tag) {
        return NumberParser.parseOrDefault(getTagValue(el, tag), 0).intValue();
    }

    public static long getTagLong(Element el, String tag) {
        return Long.parseLong(getTagValue(el, tag));
    }

    public static NodeList getElementsByName(Element el, String tag) {
        return el.getElementsByTagName(tag);
    }

    /** The first child element of the parent with that tag name, or null. */
    public static Element getChild(Element parent, String name) {
        if (parent == null) return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element child && name.equals(child.getTagName())) return child;
        }
        return null;
    }

    /** The text of the parent's child element of that tag name, or null when there is no such child. */
    public static String getChildText(Element parent, String name) {
        Element child = getChild(parent, name);
        return child == null ? null : child.getTextContent();
    }

    public static Element getFirstTag(Element base, String name) {
        NodeList nodes = base.getElementsByTagName(name);
        return nodes != null && nodes.getLength() > 0 ? (Element) nodes.item(0) : null;
    }

    public static Element findChildByAttribute(Element base, String value) {
        int flag = depthFlag();
        NodeList children = base.getChildNodes();
        Predicate predicate = (Predicate<Element>) e -> matchesAttribute(e, strings[0], value);
        Element found = (Element) wrapNodes(children).elementStream()
            .filter(predicate)
            .findAny().orElse(null);
        if (flag != 0) ObservableBase.setFlags(new int[1]);
        return found;
    }

    private static boolean matchesAttribute(Element e, String attribute, String value) {
        return CollectionUtil.equal((Object) value, (Object) e.getAttribute(attribute));
    }

    /** Appends the given tag name as a child node, including it's text value, nesting it within the calling Element. */
    public static Element appendTextElement(Element base, String tag, String value) {
        Element el = appendElement(base, tag);
        appendText(el, value);
        return el;
    }

    /** Appends the given tag name as a child node nesting it within the calling Element. */
    public static Element appendElement(Element base, String tag) {
        Document doc = base.getOwnerDocument();
        Element el = doc.createElement(tag);
        base.appendChild(el);
        return el;
    }

    public static void appendCData(Element base, String content) {
        Document doc = base.getOwnerDocument();
        CDATASection el = doc.createCDATASection(content);
        base.appendChild(el);
    }

    public static void appendText(Element el, String text) {
        Document doc = el.getOwnerDocument();
        Text textNode = doc.createTextNode(text);
        el.appendChild(textNode);
    }

    public static double getDoubleTag(Element ele, String name, double defaultValue) {
        String tag = getTagValue(ele, name);
        if (tag != null) {
            double value = NumberParser.parseOrDefault(tag, Double.NaN).doubleValue();
            return Double.isNaN(value) ? defaultValue : value;
        } else return defaultValue;
    }

    /** Removes text nodes that have no value and walks into the remaining children. */
    public static void stripEmptyText(Node base) {
        NodeList children = base.getChildNodes();
        int flag = depthFlag();
        for (int i = 0; (flag != 0 && i == 0) || i < children.getLength(); ++i) {
            if (children.item(i).getNodeType() == 3 && children.item(i).getNodeValue() == null) {
                children.item(i).getParentNode().removeChild(children.item(i));
                Log.logger.error(strings[2] + children.toString());
                if (flag != 0) stripEmptyText(children.item(i));
            } else {
                stripEmptyText(children.item(i));
            }
        }

    }

    /** Returns the tag names collected for an empty tag name. */
    public static Collection<String> getChildTagNames(Element el) {
        return collectTagNames(el, "");
    }

    /** Collects the tag names of all descendant elements matching the given name. */
    public static Collection<String> collectTagNames(Element el, String name) {
        int flag = depthFlag();
        Collection<String> names = new ArrayList<>();
        if (el != null) {
            NodeList nodes = getElementsByName(el, name);
            if (nodes != null) {
                for (int i = 0; (flag != 0 && i == 0) || i < nodes.getLength(); ++i) {
                    names.add(((Element) nodes.item(i)).getTagName());
                }
            }
        }
        return names;
    }

    public static List<Node> toList(NodeList nodes) {
        return CollectionUtil.isEmpty(nodes) ? Collections.emptyList() : new NodeListWrapper(nodes);
    }

    static NodeListWrapper wrapNodes(NodeList nodes) {
        return CollectionUtil.isEmpty(nodes) ? new NodeListWrapper() : new NodeListWrapper(nodes);
    }

    private static final String[] strings;

    static {
        String[] strings0 = new String[11];
        int strings0off = 0;
        String s = "^&\004C0V\n e'N\000\t?D\027#MO\0327PC;\003\033\032\"T\027,L\013\032zFE-NO\032t#M\001\020.\000@0J\033\032zT_'\00372\026\000Q+O\n_\006^,G\n\021.\031t#M\001\020.\000G#Q\034\032zT_'\00372\026\000C'[\033\rz+P\034\0264G\0276B\bEz\003N'P\032t#M\001\020.\000G#Q\034\032zT_'\00372\026\000Q+O\n_";
        int s_len = s.length();
        char d_c = '\u0002';
        int i = -1;
        int step = 105;
        boolean secondPart = false;
        while (true) {
            i++;
            char[] b = s.substring(i, i + d_c).toCharArray();
            int index = 0;
            do {
                b[index] = (char) (b[index] ^ (step ^ (new char[] { '^', '+', 'J', '\006', '\026', '3', 'I' })[index % 7]));
                ++index;
            } while (index < b.length);
            strings0[strings0off++] = new String(b).intern();

            i += d_c;
            if (i < s_len) {
                d_c = s.charAt(i);
                continue;
            }
            if (secondPart) {
                break;
            }
            // the second packed part is decoded with another step
            s = "\035i\0330g\tETjD\003g\025X^>\020\033cGsvRD\000r\025NZs";
            s_len = s.length();
            d_c = '\u0002';
            i = -1;
            step = 45;
            secondPart = true;
        }
        strings = strings0;
    }

    public static void setDepth(int depth) {
        XmlUtil.depth = depth;
    }

    public static int getDepth() {
        return depth;
    }

    /** Returns 81 while the depth is zero, otherwise 0. */
    public static int depthFlag() {
        if (getDepth() == 0) {
            return 81;
        }
        return 0;
    }

    /** The text of the named child element; null if there is none. */
    public static String getText(Element parent, String name) {
        return getChildText(parent, name);
    }
}
