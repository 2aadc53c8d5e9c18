package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class CustomCursor {
	
	private String label = "";
	private Cursor cursor = null;
	
	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
	
	public Cursor getCursor() {
		return cursor;
	}

	private Dimension size = new Dimension();

	public CustomCursor(int cur) {
		cursor = new Cursor(cur);
	}
	
	public static CustomCursor instance;
	
	private static Image loadImage(URL url) {
		Image ret = null;
		try {
			Toolkit tk = Toolkit.getDefaultToolkit();
			ret = tk.getImage(url);
		} catch(Exception ex) {
			Log.logger.error(messages[3] + url + "");
			Log.logger.error(Log.stackTraceOf(ex));
		}
		return ret;
	}
	
	public CustomCursor(URL url, Point p, String label) {
		if (url != null) {
			Toolkit tk = Toolkit.getDefaultToolkit();
			BufferedImage bImg = null;
			try {
				bImg = ImageIO.read(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
			cursor = tk.createCustomCursor(bImg.getScaledInstance(32, 32, Image.SCALE_DEFAULT), p, messages[0]);
			this.label = label;
		} else {
            Log.logger.error(messages[1] + label + messages[2]);
        }
	}


	private static final String[] messages;
	
	public static void setIntCache(int[] intCache) {
		CustomCursor.intCache = intCache;
	}

	public static int[] getIntCache() {
		return intCache;
	}

	private static int[] intCache = null;

	// decodes the packed message table
	static {
		setIntCache(null);
		String[] decoded = new String[4];
		int k = 0;
		String keyStr = "=mgo @\030\035waw+\rp1l4x=H\u007f*}4x:_m1j4\017~~ft\"\rw*k4r\"Ly;";
		int keyLen = "=mgo @\030\035waw+\rp1l4x=H\u007f*}4x:_m1j4\017~~ft\"\rw*k4r\"Ly;".length();
		char patternLen = '\u0006';
		int tmp = -1;
		int key = 48;
		boolean secondPart = false;
		while(true) {
			tmp += 1;
			String sub = keyStr.substring(tmp, tmp + patternLen);
			char[] byteArray = sub.toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
					case 0:
						mask = 110;
						break;
					case 1:
						mask = 40;
						break;
					case 2:
						mask = 36;
						break;
					case 3:
						mask = 43;
						break;
					case 4:
						mask = 127;
						break;
					case 5:
						mask = 29;
						break;
					default:
						mask = 46;
						break;
				}
				byteArray[n] = (char) (byteArray[n] ^ (key ^ mask));
				n++;
			} while (n < byteArray.length);
			decoded[k++] = new String(byteArray).intern();
			if ((tmp += patternLen) < keyLen) {
				patternLen = keyStr.charAt(tmp);
				continue;
			}
			if (secondPart) {
				break;
			}
			keyStr = "k\017\f\003V/HD\001\003\t\0312\005I\t\007W\031";
			keyLen = "k\017\f\003V/HD\001\003\t\0312\005I\t\007W\031".length();
			patternLen = '\u0013';
			tmp = -1;
			key = 70;
			secondPart = true;
		}
		messages = decoded;
		instance = new CustomCursor(0);
	}
}
