package unnamed;

import annotations2.MarkerTag;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ModelDocument {
	private Attributes2 options;
	private String title;
	private String notes;
	private Project context;
	private Path filePath;
	private ImportableSource model = null;
	private DataFilter transform = new DataFilter();
	private boolean enabled = true;
	private LayoutParams metadata = new LayoutParams();
	private String author;
	private int level;
	private String format;
	private final CompletableFuture<Void> loadTask;
	
	private float progress;
	public Attributes2 getOptions() {
		return options;
	}
	public Project getContext() {
		return context;
	}
	public ImportableSource getModel() {
		return model;
	}
	public ImportableSource getSource() {
		return model;
	}
	public float getProgress() {
		if (this.isLoaded()) {
			return 1.0f;
		}
		
		return progress;
	}
	public LayoutParams getMetadata() {
		return metadata;
	}
	public String getTitle() {
		return title;
	}
	public DataFilter getTransform() {
		return transform;
	}
	
	public boolean isReady() {
		if (this.getModel() == null)
			return false;
		
		return this.getModel().isReady();
	}
	
	@MarkerTag
	public Graph getGeometry() {
		if (this.getModel() == null)
			return null;
		
		return this.getModel().getGeometry();
	}
	
	public ModelDocument(Project context, Path xmlFile, Path modelFile) {
		this.options = new Attributes2();
		this.context = context;
		this.filePath = modelFile;
		this.author = STRINGS[30];
		this.level = 1;
		this.format = STRINGS[23];
		
		if (this.filePath == null) {
			Log.LOGGER.warn(STRINGS[17]);
			Throwable throwable = new Throwable(STRINGS[29]);
			Log.LOGGER.warn(Log.stackTrace(throwable));
		}

		if (xmlFile != null) {
			this.loadXml(xmlFile);
		}
		
		AppContext3 appContext = AppContext3.getInstance();
		Consumer<Float> updateUI = null;
		if (appContext != null) {
			updateUI = progress -> {
				this.progress = progress;
				appContext.post(Action2.UPDATE_3DVIEW, null);
			};
		}
		
		initModel();
		
		final Consumer<Float> updateUI2 = updateUI;
		this.loadTask = CompletableFuture.runAsync(()->applyLoad(updateUI2)).exceptionally(throwable -> {
			Log.LOGGER.error(STRINGS[7]);
			Log.LOGGER.error(Log.stackTrace(throwable));
			return null;
		});
	}
	
	public boolean isLoaded() {
		return this.loadTask.isDone();
	}

	public boolean isLoading() {
		return !this.loadTask.isDone();
	}
	
	public void reset() {
		if(this.getModel() == null) {
			return;
		}
		this.getModel().reset();
	}

	// ===== Load methods
	
	private boolean initModel() {
		if (Graph.isSupported(this.filePath)) {
			Log.LOGGER.info(STRINGS[1] + this.filePath + STRINGS[4]);
			this.model = new ImportableSource(this.context, this.filePath, this.title, STRINGS[26], false);
		}
		
		return this.getModel() != null;
	}
	
	private boolean applyLoad(Consumer<Float> updateProgress) {
		if(model == null) {
			Log.LOGGER.error(STRINGS[28]);
			return false;
		}
		
		model.load(updateProgress);
		Log.LOGGER.info(STRINGS[9] + this.filePath + STRINGS[2]);
		return this.getModel() != null;
	}
	
	public void loadXml(Path xmlFile) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// no external entities or external DTDs
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException ex) {
				Log.LOGGER.debug(Log.stackTrace(ex));
			}
			Document doc = null;
			File xmlFile0 = xmlFile.toFile();			
				try {
					doc = dbf.newDocumentBuilder().parse(xmlFile0);
				} catch (ParserConfigurationException | SAXException | IOException ex) {
				    Log.LOGGER.error(Log.stackTrace(ex));
				}
			
			if (doc == null)
				return;
			// normalize document
			doc.getDocumentElement().normalize();
			
			// get root
			Element loadElement = doc.getDocumentElement();
			
			
			String title = XmlUtil.getTagValue(loadElement,STRINGS[21]);

			if (title != null) {
				this.title = title.trim();
			} else {
				this.title = "";
			}

			String notes = XmlUtil.getTagValue(loadElement,STRINGS[13]);

			if (notes != null) {
				this.notes = notes.trim();
			} else {
				this.notes = "";
			}
			
			String author = XmlUtil.getTagValue(loadElement,STRINGS[18]);

			if (author != null) {
				this.author = author.trim();
			} else {
				this.author = "";
			}
			
			String level = XmlUtil.getTagValue(loadElement,STRINGS[16]);

			if (level != null) {
				this.level = Integer.parseInt(level.trim());
			} else {
				this.level = 0;
			}


			String format = XmlUtil.getTagValue(loadElement,STRINGS[24]);

			if (format != null) {
				this.format = format;
			} else {
				this.format = STRINGS[20];
			}

			
			String enabled = XmlUtil.getTagValue(loadElement,STRINGS[6]);

			// a missing value keeps the current state
			if (enabled != null) {
				if (enabled.equals("")) {
					this.enabled = true;
				} else {
					this.enabled = !enabled.equals("0");
				}
			}
			
			// Import Model Configuration
			transform = new DataFilter();
			String transformCsv = XmlUtil.getTagValue(loadElement,STRINGS[12]);
			

			if (transformCsv != null) {
				// stored as -x z y
				String[] csvData = transformCsv.trim().split(" ");
				transform.apply(
						-Float.parseFloat(csvData[0].trim()),
						Float.parseFloat(csvData[2].trim()),
						Float.parseFloat(csvData[1].trim())
					);
			}
			
			String rotationCsv = XmlUtil.getTagValue(loadElement,STRINGS[0]);

			
			if (rotationCsv != null) {
				// stored as -x z y
				String[] csvData = rotationCsv.trim().split(" ");
				transform.apply(
						-Float.parseFloat(csvData[0].trim()),
						Float.parseFloat(csvData[2].trim()),
						Float.parseFloat(csvData[1].trim())
					);
			}
		}
		catch (Throwable throwable) {
			throw throwable;
		}
		
		
	}
	
	public void saveXml(String pathToEditedXml)  {

        // Creating instance of DocumentBuilderFactory
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        Document doc;
		try {
			doc = dbf.newDocumentBuilder().newDocument();
			
		    
	        // Creating RootElement
	        Element loadElement = doc.createElement(STRINGS[10]);
	        doc.appendChild(loadElement);
	 
	        // Creating sub elements
	        Element titleElement = doc.createElement(STRINGS[11]);
	        titleElement.appendChild(doc.createTextNode(String.valueOf(title != null?title:"") ));
	        // Adding to parent
	        loadElement.appendChild(titleElement);

	        Element notesElement = doc.createElement(STRINGS[31]);
	        notesElement.appendChild(doc.createTextNode(String.valueOf(notes)));
	        loadElement.appendChild(notesElement);
	        
	        Element authorElement = doc.createElement(STRINGS[15]);
	        authorElement.appendChild(doc.createTextNode(String.valueOf(author)));
	        loadElement.appendChild(authorElement);

	        Element levelElement = doc.createElement(STRINGS[25]);
	        levelElement.appendChild(doc.createTextNode(String.valueOf(level)));
	        loadElement.appendChild(levelElement);
	        
	        Element formatElement = doc.createElement(STRINGS[27]);
	        formatElement.appendChild(doc.createTextNode(String.valueOf(format)));
	        loadElement.appendChild(formatElement);
	        
	        Element enabledElement = doc.createElement(STRINGS[5]);
	        enabledElement.appendChild(doc.createTextNode(String.valueOf((enabled)?1:0)));
	        loadElement.appendChild(enabledElement);

	        // written in the same -x z y order that loadXml reads

	        Element rotationElement = doc.createElement(STRINGS[3]);
	        rotationElement.appendChild(doc.createTextNode(String.valueOf(-transform.getRotation().x+" "+transform.getRotation().z+" "+transform.getRotation().y)));
	        loadElement.appendChild(rotationElement);

	        Element transformElement = doc.createElement(STRINGS[22]);
	        transformElement.appendChild(doc.createTextNode(String.valueOf(-transform.getTranslation().x+" "+transform.getTranslation().z+" "+transform.getTranslation().y)));
	        loadElement.appendChild(transformElement);
			
			
			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(STRINGS[14], STRINGS[8]);
			transformer.setOutputProperty(STRINGS[19], "");
			DOMSource source = new DOMSource(doc);
			File file = new File(pathToEditedXml);
			StreamResult result = new StreamResult(file);
			transformer.transform(source, result);
			
			
		} catch (ParserConfigurationException ex) {
			Log.LOGGER.debug(Log.stackTrace(ex));
		} catch (TransformerException ex) {
			Log.LOGGER.debug(Log.stackTrace(ex));
		}
	}
	public <T> CompletableFuture<T> thenApply2(Function<ModelDocument, T> action) {
		if (this.isLoaded()) {
			return CompletableFuture.supplyAsync(()->this).thenApply(action);
		} else {
			return this.loadTask.thenApply(v->this).thenApply(action);
		}
    }
	public boolean isSaveable() {
		if (this.getModel() instanceof ImportableSource || Graph.isSupported(this.filePath))
			return true;
		return false;
	}
	
	public Loader<Graph> getMeshes() {
		if (this.getModel() instanceof ImportableSource) {
			ImportableSource model = (ImportableSource) this.getModel();
			return model.getMeshes();
		} else {
			return null;
		}
	}

	public Document3 buildView(boolean flipUpsideDown) {
		if ( this.getGeometry() == null)
			return null;
		
		Graph geom = this.getGeometry();
		TaskNode container = new TaskNode();
		container.add(geom);

	    Document3 node = container.build(false);
		if(flipUpsideDown) {
			node.flip();
		}
	    return node;
	}
	
	private static int initFlag;

	public static void setInitFlag(int value) {
		initFlag = value;
	}

	public static int getInitFlag() {
		return initFlag;
	}

	public static int getLoadFlags() {
		return getInitFlag() == 0 ? 9 : 0;
	}

	private static final String[] STRINGS;

	static {
		String[] strings = new String[32];
		int count = 0;
		String data = "f.K$\b\022K/M,\004\\W'4D-M__c%@h\007',C)\tWT\005f.K$\b\013'!_h\f\022Wu!\\ \007b.M*\001WT\007b.M*\001WT\030K/M,\004\\W'4D-M__c%@h\013SYk%H\003~%_\006J/H-\001\022\005j/H-\001\005s)X$\b\013s2M&\036^Qs)C&\005i/X-\036\006n.H-\003F\006f5X \002@\005k%Z-\001\025S(Ih\000]Tb,\f \fA\020i/\f.\004^U\006f5X \002@\024h-E<@J]kmH-\016^Qu!X!\002\\";
		int dataLength = "f.K$\b\022K/M,\004\\W'4D-M__c%@h\007',C)\tWT\005f.K$\b\013'!_h\f\022Wu!\\ \007b.M*\001WT\007b.M*\001WT\030K/M,\004\\W'4D-M__c%@h\013SYk%H\003~%_\006J/H-\001\022\005j/H-\001\005s)X$\b\013s2M&\036^Qs)C&\005i/X-\036\006n.H-\003F\006f5X \002@\005k%Z-\001\025S(Ih\000]Tb,\f \fA\020i/\f.\004^U\006f5X \002@\024h-E<@J]kmH-\016^Qu!X!\002\\".length();
		char partLength = '\u0005';
		int offset = -1;
		int key = 121;
		boolean lastPart = false;
		setInitFlag(0);
		while (true) {
			++offset;
			char[] charArray = data.substring(offset, offset + partLength).toCharArray();
			int i = 0;
			// each char is xor-ed with the key and a seven-value pattern
			do {
				int mask;
				switch (i % 7) {
					case 0: {
						mask = 126;
						break;
					}
					case 1: {
						mask = 57;
						break;
					}
					case 2: {
						mask = 85;
						break;
					}
					case 3: {
						mask = 49;
						break;
					}
					case 4: {
						mask = 20;
						break;
					}
					case 5: {
						mask = 75;
						break;
					}
					default: {
						mask = 73;
						break;
					}
				}
				charArray[i] = (char)(charArray[i] ^ (key ^ mask));
				++i;
			} while (i < charArray.length);
			strings[count++] = new String(charArray).intern();
			if ((offset += partLength) < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "\002Q<C\005\027M<@l\013\027V)Bz:5\027M'B\004\002Q<C\006\005K:Ah\"\005\017A>Ie\004\002Q<C\006\005K:Ah\"\020-KhAf21\017\004<C):;\002@\023-KhAf21\017\004.Ee3t\004M>Ig\007\026J#Bf!:\005\rK<Iz";
			dataLength = "\002Q<C\005\027M<@l\013\027V)Bz:5\027M'B\004\002Q<C\006\005K:Ah\"\005\017A>Ie\004\002Q<C\006\005K:Ah\"\020-KhAf21\017\004<C):;\002@\023-KhAf21\017\004.Ee3t\004M>Ig\007\026J#Bf!:\005\rK<Iz".length();
			partLength = '\u0004';
			offset = -1;
			key = 29;
			lastPart = true;
		}
		STRINGS = strings;
	}
}
