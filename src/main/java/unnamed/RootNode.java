package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.io.File;
import java.util.Objects;

public class RootNode extends BaseNode
{
	@MarkerTag protected File indexFile;
	@MarkerTag protected File dataFile;
	protected boolean readOnly;
	@MarkerTag private Handler2 handler;

	public static final int VERSION = 1297304577;
	private static final String[] STRINGS;

	// Decodes the string table used by the messages and names below.
	static {
		String[] decoded = new String[7];
		int count = 0;
		String encoded = "}T\002\013s\036\tU\003S&WT+DF\027/FT}S\t\027+\022\\.\035\013\032=A\\3Z\004\017R\t\007%\tU\003S:SW1XF\034(\022V2S\022\026 FF}S\t\027+\022\\.\035\013\032=A\\3Z\024\024S\020\022\"[Q}T\b\027+J\025;T\n\026t\022";
		int encodedLength = "}T\002\013s\036\tU\003S&WT+DF\027/FT}S\t\027+\022\\.\035\013\032=A\\3Z\004\017R\t\007%\tU\003S:SW1XF\034(\022V2S\022\026 FF}S\t\027+\022\\.\035\013\032=A\\3Z\024\024S\020\022\"[Q}T\b\027+J\025;T\n\026t\022".length();
		char chunkLength = '\u0005';
		int position = -1;
		outer: while (true) {
			int key = 120;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyValue = key;
				int decoding;
				if (charCount <= 1) {
					decoding = 0;
				} else {
					decoding = 1;
				}
				while (true) {
					if (decoding != 0) {
						if (limit <= index) {
							String value = new String(buffer).intern();
							switch (currentPass) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "[\u007f!!U\0232u64\004}w[\u007f!!\t4u\022w%oH";
									encodedLength = "[\u007f!!U\0232u64\004}w[\u007f!!\t4u\022w%oH".length();
									chunkLength = '\u0005';
									position = -1;
									break;
							}
							key = 94;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						decoding = 0;
						continue;
					}
					int xorKey = keyValue;
					char[] target = buffer;
					int at = index;
					while (true) {
						char original = target[at];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 37;
								break;
							case 1:
								mask = 69;
								break;
							case 2:
								mask = 30;
								break;
							case 3:
								mask = 11;
								break;
							case 4:
								mask = 54;
								break;
							case 5:
								mask = 74;
								break;
							default:
								mask = 77;
								break;
						}
						target[at] = (char) (original ^ (xorKey ^ mask));
						index++;
						if (keyValue != 0) {
							decoding = 1;
							break;
						}
						xorKey = keyValue;
						target = buffer;
						at = keyValue;
					}
				}
			}
		}
	}

	public RootNode() {
		this(null, null, null, 0, 0);
	}

	public RootNode(@MarkerTag File indexFile, @MarkerTag File dataFile) {
		this(indexFile, dataFile, null, 0, 0);
	}

	public RootNode(@ShapeMarker RootNode a) {
		super(a);
		this.indexFile = a.indexFile;
		this.dataFile = a.dataFile;
		this.readOnly = a.readOnly;
		this.handler = a.handler;
	}

	public RootNode(@MarkerTag File indexFile, @MarkerTag File dataFile, @MarkerTag Handler2 handler, long offset, long size) {
		super(offset, size);
		if (!setIndexFile(indexFile)) {
			throw new IllegalArgumentException(STRINGS[4] + indexFile);
		}
		if (!setDataFile(dataFile)) {
			throw new IllegalArgumentException(STRINGS[6] + dataFile);
		}
		this.handler = handler;
	}

	@Override
	public RootNode copy() {
		return new RootNode(this);
	}

	@Override
	@MarkerTag
	public File getIndexFile() {
		return indexFile;
	}

	@Override
	@MarkerTag
	public File getDataFile() {
		return dataFile;
	}

	public boolean isValid() {
		return (getHandler() != null && getHandler().isReady());
	}

	public final boolean setIndexFile(@MarkerTag File file) {
		if (file != null) {
			if (!file.isAbsolute() || !FileChecks.isValid(file)) {
				return false;
			}
		}

		indexFile = file;
		return true;
	}

	public final boolean setDataFile(@MarkerTag File file) {
		if (file != null) {
			if (!file.isAbsolute() || !Element4.isValid(file.toPath())) {
				return false;
			}
		}

		dataFile = file;
		return true;
	}

	public final void setHandler(@MarkerTag Handler2 handler) {
		this.handler = handler;
	}

	@MarkerTag
	public Handler2 getHandler() {
		return handler;
	}

	@Override
	@ShapeMarker
	public NodeType getType() {
		return NodeType.ROOT;
	}

	@Override
	public final String getName() {
		return STRINGS[2];
	}

	@ShapeMarker
	public static TocNode getOrCreateTocNode(@ShapeMarker NodeEntry entry) {
		NodeEntry tocNode = entry.findChild(NodeType.TOC, SearchMode.CHILD_DIRECT);

		if (tocNode == null) {
			tocNode = new NodeEntry(entry, new TocNode());
		}

		TocNode toc = (TocNode) tocNode.getNode();
		if (toc == null) {
			Log.LOGGER.error(STRINGS[3]);
		}

		return toc;
	}

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

	@ShapeMarker
	public static NodeEntry getOrCreateHeavyDataNode(@ShapeMarker NodeEntry entry) {
		NodeEntry nodeEntry = entry.findChild(NodeType.ALLNODE_HEAVY_DATA, SearchMode.CHILD_DIRECT);

		if (nodeEntry == null) {
			nodeEntry = new NodeEntry(entry, new HeavyDataNode());
		}

		HeavyDataNode node = (HeavyDataNode) nodeEntry.getNode();
		if (node == null) {
			Log.LOGGER.error(STRINGS[1]);
		}

		return nodeEntry;
	}

	@Override
	public String toString() {
		StringBuilder string = new StringBuilder(super.toString());
		string.append(STRINGS[0]);
		string.append(Objects.toString(getIndexFile()));
		string.append(STRINGS[5]);
		string.append(Objects.toString(getDataFile()));
		return string.toString();
	}

	public static int getVersion() {
		return VERSION;
	}
}
