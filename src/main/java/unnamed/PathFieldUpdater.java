/*
 * Queued by PathFieldListener through invokeLater to replace the path field's text with the
 * normalized Path string.
 */
package unnamed;

import java.nio.file.Path;

class PathFieldUpdater implements Runnable {

final PathFieldListener outer;

private final Path path;

PathFieldUpdater(PathFieldListener owner, Path p) {
	this.outer = owner;
	path = p;
}

@Override
public void run() {
	this.outer.window.filePathField.setText(this.path.toString());
}
}
