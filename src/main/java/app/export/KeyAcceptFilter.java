/*
 * Key handler that accepts every key event and keeps a reference to the exporter that creates it.
 */
package app.export;

import java.awt.event.KeyEvent;

import unnamed.KeyHandler;

class KeyAcceptFilter implements KeyHandler
{
	final PageExporter exporter;

	KeyAcceptFilter(PageExporter pe) {exporter = pe;}

	@Override public boolean acceptKey(KeyEvent e) {return true;}
}
