package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A project known to a profile: its name and label, the folder and path it lives in, its source, a note, when it
 * was last used and whether it is to be created anew.
 */
public class ProjectInfo {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String NAME = "name";
	private static final String LABEL = "label";

	private String name;
	private String label;
	private String folder = "";
	private String note = "";
	private Path sourcePath = Paths.get("");
	private Path path = Paths.get("");
	private boolean enabled = true;
	private boolean newProject;
	private Date date = new Date();
	private String identifier;
	private Pack root;

	public ProjectInfo(String name, Pack root) {
		this.name = name;
		this.label = name;
		this.root = root;
	}

	/**
	 * Reads the projects of a profile file: each element below the root is one project, its name and label as
	 * attributes and, in this order, its folder, note, source path, enabled flag, path and date as child elements.
	 */
	public static List<ProjectInfo> loadAll(File file, Pack root) throws SAXException, IOException, ParserConfigurationException {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		List<ProjectInfo> list = new ArrayList<>();
		NodeList forms = document.getDocumentElement().getChildNodes();
		for (int i = 0; i < forms.getLength(); i++) {
			if (!(forms.item(i) instanceof Element)) {
				continue;
			}
			Element form = (Element) forms.item(i);
			ProjectInfo info = new ProjectInfo(form.getAttribute(NAME), root);
			if (form.hasAttribute(LABEL)) {
				info.label = form.getAttribute(LABEL);
			}
			List<String> values = new ArrayList<>();
			for (Node child = form.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child instanceof Element) {
					values.add(child.getTextContent().trim());
				}
			}
			if (values.size() > 0) {
				info.folder = values.get(0);
			}
			if (values.size() > 1) {
				info.note = values.get(1);
			}
			if (values.size() > 2) {
				info.sourcePath = Paths.get(values.get(2));
			}
			if (values.size() > 3) {
				info.enabled = Boolean.parseBoolean(values.get(3));
			}
			if (values.size() > 4) {
				info.path = Paths.get(values.get(4));
			}
			if (values.size() > 5) {
				try {
					info.date = new SimpleDateFormat(DATE_FORMAT).parse(values.get(5));
				} catch (ParseException e) {
					Log.logger.debug(Log.describe(e));
				}
			}
			list.add(info);
		}
		return list;
	}

	/** Takes the date of the project's last change from its folder. */
	public void refresh() {
		File dir = path.toFile();
		if (dir.exists()) {
			date = new Date(dir.lastModified());
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The name with the suffix of the pack it belongs to, as profiles key their projects. */
	public String getFullName() {
		return root == null ? name : name + root.getSuffix(true);
	}

	public String getLabel() {
		return label;
	}

	/** What is shown beside the label: where the project lives. */
	public String getDetail() {
		return path.toString();
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	/** The name of the folder the profile keeps its projects in. */
	public String getFolderName() {
		return folder;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Path getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(Path sourcePath) {
		this.sourcePath = sourcePath;
	}

	public Path getPath() {
		return path;
	}

	/** The project's folder, as a path. */
	public Path toPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isNewProject() {
		return newProject;
	}

	public void setNewProject(boolean newProject) {
		this.newProject = newProject;
	}

	public Date getDate() {
		return date;
	}

	public String getFormattedDate() {
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}


	public void setRoot(Pack root) {
		this.root = root;
	}

	@Override
	public String toString() {
		return label;
	}
}
