package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

import annotations2.ShapeMarker;

import java.nio.file.Paths;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToolBar;

public class FileDockPanel extends BaseDockPanel {
	public FileDockPanel(@ShapeMarker AppContext5 appContext,
	                     @ShapeMarker Path settingsPath,
	                     @ShapeMarker Settings settings) {
		super(appContext, settingsPath, settings);
		initialize(settings);
	}

	protected final void initialize(final Settings settings) {
		initDocking();
		initComponents();
		toolBar = createToolBar();
		mainPanel = createMainPanel(settings);
		layoutPanel();
		DefaultDockActionSource actionSource = createActionSource();
		setActionOffers(actionSource);
		addActions(actionSource);
	}

	@Override
	protected java.nio.file.Path getDataPath() {
		return Paths.get(strings[10]);
	}

	@Override
	public String getTitleText() {
		return Messages.format(strings[8], new Object[0]);
	}

	@Override
	public String getDescription() {
		return Messages.format(strings[6], new Object[0]);
	}

	public void onReady() {
	}

	@Override
	protected final JToolBar createToolBar() {
		JToolBar toolbar = super.createToolBar();
		toolbar.add(new JToolBar.Separator());
		addPrimaryButton(toolbar);
		addSecondaryButton(toolbar);

		return toolbar;
	}

	public void addPrimaryButton(JToolBar toolbar) {
		NoOpAction3 action = new NoOpAction3(this, null);
		Messages messages = new Messages(strings[2]);
		List names = ButtonFactory.toList(strings[7], strings[5]);

		JButton button = ButtonFactory.createButton(Messages.DEFAULT, names, strings[4], null, action, messages, 32);

		toolbar.add(button);
	}

	public void addSecondaryButton(JToolBar toolbar) {
		List names = ButtonFactory.toList(strings[3]);
		Messages messages = new Messages(strings[9]);

		NoOpAltAction altAction = new NoOpAltAction(this, null);
		JButton btn = ButtonFactory.createButton(Messages.DEFAULT, names, strings[1], null, altAction, messages, 32);

		toolbar.add(btn, strings[0]);
	}

	protected FeatureFlags2 createLayout() {
		return Item.currentFlags();
	}

	private static final String[] strings;
	// Decodes the string table.
	static {
		String[] decoded = new String[11];
		int index = 0;
		String encoded = "<\025{\r\022%\003g\0139mF%\fm::0E?\023m\001\013\003\020m\013j#\000*\td\000\f%\003g\0139mF#\fl\0008\022%\003g\0139mF%\fm::0E?\023m\001\020%\003g\0139mF%\fm:\"-V)\022";
		int encodedLength = "<\025{\r\022%\003g\0139mF%\fm::0E?\023m\001\013\003\020m\013j#\000*\td\000\f%\003g\0139mF#\fl\0008\022%\003g\0139mF%\fm::0E?\023m\001\020%\003g\0139mF%\fm:\"-V)\022"
				.length();
		char chunkLength = '\u0004';
		int offset = -1;
		outer: while (true) {
			int key = 18;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int savedMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int finished;
				if (charCount <= 1) {
					finished = 0;
				} else {
					finished = 1;
				}
				while (true) {
					if (finished != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= position) {
							String value = new String(buffer).intern();
							int limitTemp = limit;
							switch (currentMode) {
								case 0:
									decoded[index++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[index++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										continue outer;
									}
									encoded = "{u\000hHF3\013a\006nHVgDiOfDV,\005\nBd\000l^\n!Bk\n\005mn\003g^\rdw\nl\rDgMh\003fHW\005Mn\003g^";
									encodedLength = "{u\000hHF3\013a\006nHVgDiOfDV,\005\nBd\000l^\n!Bk\n\005mn\003g^\rdw\nl\rDgMh\003fHW\005Mn\003g^"
											.length();
									chunkLength = '\u0016';
									offset = -1;
									break;
							}
							key = 117;
							offset++;
							chunk = encoded.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						finished = 0;
						continue;
					}
					int mixKey = currentKey;
					char[] source = buffer;
					int sourceIndex = position;
					while (true) {
						char[] target = source;
						int targetIndex = sourceIndex;
						int keyValue = mixKey;
						char original = source[sourceIndex];
						int salt;
						switch (position % 7) {
							case 0:
								salt = 94;
								break;
							case 1:
								salt = 114;
								break;
							case 2:
								salt = 26;
								break;
							case 3:
								salt = 119;
								break;
							case 4:
								salt = 88;
								break;
							case 5:
								salt = 80;
								break;
							default:
								salt = 50;
								break;
						}
						target[targetIndex] = (char) (original ^ (keyValue ^ salt));
						position++;
						if (currentKey != 0) {
							finished = 1;
							break;
						}
						mixKey = currentKey;
						source = buffer;
						sourceIndex = currentKey;
					}
				}
			}
		}
	}
}
