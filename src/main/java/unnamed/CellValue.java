package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/** What a tree cell shows: its text, font and colour, and a progress bar while its document loads. */
public class CellValue {

	public String text = "";
	public Font font = UIManager.getFont("Label.font");
	public Color foreground = UIManager.getColor("Label.foreground");
	public float progress;
	public boolean showProgress;
}
