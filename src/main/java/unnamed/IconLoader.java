package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;
import geometry.Dimension2;
import imaging.FileType;
import imaging.ImageConverter;
import imaging.ImageSlot;
import media.ImageStore;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.commons.io.FilenameUtils;

public class IconLoader
{
	private static String[] suffixes;
	public static final List<Path> loadedPaths;
	public static final String prefixC;
	public static final String textD;
	public static final String textE;
	public static final String textF;
	public static final String textG;
	private static final String[] strings;

	// decodes the packed string table in two parts, each with its own key
	static
	{
		String[] decoded = new String[33];
		int count = 0;
		String data = "\032J8G\000\017\u007f\003YyY\035G\005,N%H\n\005,F!L\001\020:J8GSNq\007\t1F\006NzI\t";
		int dataLength = data.length();
		char partLength = '\r';
		int position = -1;
		int key = 119;
		boolean lastPart = false;

		while (true)
		{
			position++;
			char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;

			do
			{
				int mask;

				switch (index % 7)
				{
					case 0:
						mask = 4;
						break;
					case 1:
						mask = 94;
						break;
					case 2:
						mask = 32;
						break;
					case 3:
						mask = 94;
						break;
					case 4:
						mask = 4;
						break;
					case 5:
						mask = 87;
						break;
					default:
						mask = 105;
						break;
				}

				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			position += partLength;

			if (position < dataLength)
			{
				partLength = data.charAt(position);
				continue;
			}

			if (lastPart)
			{
				break;
			}

			data = "af\035r\004ae\005r\t\020f\016y*\u007fV*q\031\fz\036y+<L aKy }Foa\003pouO.r\0165\027&v\004{<3@.q\fp<3R&{\005p+2Q9r\t\020p\023v#iF*q\004af\035r\035\006v\004{\003sC+p\0315&o\002.5\036a&pK;lKv#}Q<\007\020}\002q+yL\027&v\004{<3@.q\fp<3J&q\017p!2Q9r\027&v\004{<3@.q\fp<3N v\000p+2Q9r\t\020q\002f.~N*q\030&v\004{<3@.q\fp<3Q;t\031g*x\f<c\f\031&v\004{<3@.q\fp<3G7v\007`+yFae\005r\004a\u007f\033r\032c5\037}*<F*s\n`#h\002&v\004{ouQo`\030p+\005\020z\035p=\b\020e\031p<oG+\t\020f\016y*\u007fV*q!\fz\036y+<L aKq=}Uoa\003poyZ,y\036q*x\002-t\017r*\006\020}\004c*n\007\020e\002{!yF\004ar\002s\b\020f\037t=nG+\b\020e\031p<oG+\003\020z\005\007\020y\004v$yF\005a\u007f\033p(\006&v\004{<3";
			dataLength = data.length();
			partLength = '\u0004';
			position = -1;
			key = 75;
			lastPart = true;
		}

		strings = decoded;
		textF = strings[15];
		textD = strings[24];
		textE = strings[29];
		textG = strings[1];
		prefixC = strings[32];
		loadedPaths = new ArrayList<>();
		suffixes = new String[] {strings[4], strings[5], strings[31], strings[18], strings[26]};
	}

	private IconLoader()
	{
		throw new IllegalStateException(strings[11]);
	}

	public static boolean urlExists(final URL url)
	{
		if (null == url)
		{
			return false;
		}

		try (final InputStream inputStream = url.openStream())
		{
			if (null != inputStream)
			{
				return true;
			}
		}
		catch (IOException ignored)
		{
		}

		return new File(url.getFile()).exists();
	}

	@ShapeMarker
	public static ImageIcon loadIcon(Path path, String name, int resolution, Color color, String special)
	{
		boolean reallyUseSVG = CheckStatus.SVGIconDisplay.isActive();
		int end = reallyUseSVG ? 0 : 1;
		URL lookupURL;

		for (int c = end; c < suffixes.length; c++)
		{
			if (c > 0 && null != special)
			{
				lookupURL = ResourceLocator2.getResourceUrl(path.resolve(name + special + suffixes[c]).toString());
			}
			else
			{
				if (strings[6].equals(special))
				{
					lookupURL = ResourceLocator2.getResourceUrl(path.resolve(name + special + suffixes[c]).toString());
				}
				else
				{
					lookupURL = ResourceLocator2.getResourceUrl(path.resolve(name + suffixes[c]).toString());
				}
			}

			if (c != 0)
			{
				loadedPaths.add(path.resolve(name + suffixes[c]));
			}

			if (urlExists(lookupURL))
			{
				ImageIcon icon = suffixes[c].equalsIgnoreCase(strings[10]) ? IconLoader3.loadSquareIconTinted(lookupURL, resolution, color) : IconLoader2.loadSquareIcon(lookupURL, resolution);
				icon.setDescription(lookupURL.toString());

				return icon;
			}
		}

		lookupURL = ResourceLocator2.getBaseResourceUrl(strings[0]);

		ImageIcon defaultIcon = IconLoader3.loadSquareIconTinted(lookupURL, resolution, color);
		Log.logger.warn(strings[3] + path + name + special + suffixes[1] + strings[19]);

		return defaultIcon;
	}

	@ShapeMarker
	public static ImageIcon loadIcon(@ShapeMarker Path path, int resolutionHint)
	{
		if (path == null)
		{
			return null;
		}

		return loadIcon(path.getParent().toString(), path.getFileName().toString(), resolutionHint);
	}

	public static ImageIcon load(String location, String name, int resolutionHint)
	{
		return loadIcon(location, name, resolutionHint);
	}

	public static ImageIcon loadIcon(@MarkerTag String path, int resolutionHint)
	{
		return loadIcon(FilenameUtils.getPath(path), FilenameUtils.getName(path), resolutionHint);
	}

	@ShapeMarker
	public static ImageIcon loadIcon(@MarkerTag String location, @ShapeMarker String specialName, int resolutionHint)
	{
		String path = location;
		String name = specialName;
		Color tint = null;
		String special = "";

		if (location.isEmpty() && null != specialName)
		{
			path = FilenameUtils.getPath(specialName);
			name = FilenameUtils.getName(specialName);
		}

		if (null != name)
		{
			name = FilenameUtils.getBaseName(name);

			if (name.endsWith(strings[22]))
			{
				name = name.replace(strings[6], "");
				special = strings[6];
				tint = new Color(35, 170, 255);
			}
			else if (name.endsWith(strings[2]))
			{
				name = name.replace(strings[20], "");
				special = strings[20];
				tint = new Color(255, 162, 33);
			}
			else if (name.endsWith(strings[28]))
			{
				name = name.replace(strings[21], "");
				special = strings[21];
				tint = new Color(35, 170, 255);
			}
		}

		return loadIcon(Paths.get(path), name, resolutionHint, tint, special);
	}

	public static ImageIcon loadIcon(String location, URL specialName, int resolutionHint)
	{
		return loadIcon(location, specialName.getFile(), resolutionHint);
	}

	public static List<Path> getLoadedPaths()
	{
		return loadedPaths;
	}

	public static void writePaths(Path path)
	{
		PathUtil.ensureParentExists(path);

		try
		{
			path.toFile().createNewFile();
		}
		catch (IOException ex)
		{
			Log.logger.error(ex);
			return;
		}

		try (PrintWriter p = new PrintWriter(path.toFile()))
		{
			loadedPaths.forEach(p::println);
		}
		catch (FileNotFoundException ex)
		{
			Log.logger.error(ex);
		}
	}

	public static ImageIcon addBadge(ImageIcon icon, String badges)
	{
		BufferedImage image = drawBadges(badges, (BufferedImage) icon.getImage());

		return new ImageIcon(image);
	}

	public static BufferedImage drawBadges(String badges, BufferedImage source)
	{
		BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();

		// draw base image
		g.drawImage(source, 0, 0, null);

		if (badges.contains(strings[27]))
		{
			g.drawImage(SvgImageLoader.renderSvgSquare(ResourceLocator2.getBaseResourceUrl(strings[16]), 16), 0, 0, null);
		}

		if (badges.contains(strings[30]))
		{
			g.drawImage(SvgImageLoader.renderSvgSquare(ResourceLocator2.getBaseResourceUrl(strings[14]), 16), 0, 0, null);
		}

		if (badges.contains(strings[12]))
		{
			g.drawImage(SvgImageLoader.renderSvgSquare(ResourceLocator2.getBaseResourceUrl(strings[13]), 16), 0, 0, null);
		}

		if (badges.contains(strings[25]))
		{
			g.drawImage(SvgImageLoader.renderSvgSquare(ResourceLocator2.getBaseResourceUrl(strings[8]), 16), 0, 0, null);
		}

		if (badges.contains(strings[9]))
		{
			try
			{
				Dimension2 r = new Dimension2(170, 170);
				ImageConverter c = ImageConverter.of(FileType.APP_PACKAGE, Paths.get(strings[17]));
				Image img = ImageUtil.scale(ImageStore.INSTANCE.load(c).select(ImageSlot.defaultSlot()).getImage(), r.x, r.y);

				int imgX = (image.getWidth() - r.x) / 2;
				int imgY = (image.getHeight() - r.y) / 2;

				g.drawImage(img, imgX + 5, imgY + 40, null);
			}
			catch (IOException ex)
			{
				Log.logger.error(strings[23]);
				Log.logger.error(Log.formatException(ex));
			}
		}

		g.dispose();

		return image;
	}

	public static ImageIcon loadScaledIcon(String name, int size)
	{
		BufferedImage original = loadImage(name);

		if (original == null)
		{
			Log.logger.error(strings[7] + name);
			return null;
		}

		ImageIcon icon = new ImageIcon(original);
		Image scaledIconImage = icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH);

		return new ImageIcon(scaledIconImage);
	}

	/**
	 * @deprecated Do not use.
	 */
	@Deprecated
	public static BufferedImage loadImage(String path)
	{
		return loadImage(Paths.get(path));
	}

	public static BufferedImage loadImage(Path path)
	{
		ImageConverter c = ImageConverter.of(FileType.APP_PACKAGE, path);

		return ImageStore.INSTANCE.load(c).select(ImageSlot.defaultSlot()).getBufferedImage();
	}
}
