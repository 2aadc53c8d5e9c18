package imaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import unnamed.Extension;
import unnamed.FileExtension;

/** An opened resource file: its connection and a source of streams on its content. */
public final class ResourceStream {

	private final ResourceFile file;
	private final URLConnection content;

	ResourceStream(ResourceFile file) throws IOException {
		this.file = file;
		this.content = file.toUrl().openConnection();
	}


	public URLConnection getContent() {
		return content;
	}

	public StreamSource getSource() {
		return new StreamSource() {
			@Override
			public InputStream openStream() {
				try {
					return content.getURL().openStream();
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			public Extension getDescriptor() {
				return FileExtension.fromPath(file.getPath());
			}
		};
	}
}
