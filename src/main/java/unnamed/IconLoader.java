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
		String data = "";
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

			data = "";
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
