package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import geometry.Point3;
import imaging.Bindings;
import imaging.ComparisonResult;
import imaging.ImageSlot;
import imaging.LoadMode;

import javax.swing.JButton;
import javax.swing.JLabel;

public class PageExporter
{
	private static final boolean ENABLED_FLAG = true;
	private static final boolean DISABLED_FLAG = false;
	private static final Consumer<Boolean> NOOP_BOOLEAN_CONSUMER = enabled -> {};
	private static final Consumer<Double> NOOP_DOUBLE_CONSUMER = value -> {};
	
	private final Element4 project;
	
	private Path sourcePath;
	private double rotation;
	private Consumer<Boolean> enabledListener = NOOP_BOOLEAN_CONSUMER;
	private Consumer<Double> labelUpdater = NOOP_DOUBLE_CONSUMER;
	ImageSlot<Element4> listener = ImageSlot.of(this);
	
	private Consumer<ImageAnchor> firstHandler = this::setFirstImage;
	private Consumer<ImageAnchor> secondHandler = this::setSecondImage;
	
	private ImageAnchor secondImage;
	private ImageAnchor firstImage;
	
	private static int[] flowState;
	private static final String[] strings;
	
	static
	{
		String[] decoded = new String[19];
		setFlowState(null);
		int count = decodeStrings("L\t\nz\036`za\021C\fa\005\022~\013k{ZH\016u\r\ra\t\fr\rlp_\nPk\004b\030p\t^o\017hnR\007\n~JcqLF\016i\005o{]\022^&j\016\033;\031f\u007fPF\027hJflQ\026\016~\016%jQF\ns\017%n_\001\033;\002`wY\016\n#}\t\013w\016%pQ\022^l\030lj[F\ns\017%m]\007\022~\016%m]\007\020;\036j>'}\t\013w\016%pQ\022^x\005ug\036\022\026~JfqP\000\027|\037w\u007fJ\017\021uJqq\036\035Nf\nl\t\nz\036lqP\\^\013P\t^i\005q\u007fJ\017\021u[m\005\037uJlm\036\025\026t\030q{LF\ns\013k>J\016\033;\032dy[\\^h\tdr[F\005+\027)>I\017\032o\002%e\017\033R;\004`{Z\003\032;\002`wY\016\n;\0217c\022F\rx\013k>M\017\004~J~-CF\006;\0211c", '\n', 38, decoded, 0);
		decodeStrings("F#3I%L\003e:*J2\\\r\004-13A\026M4cO:YDf{3O']Oj5&\0061WQ#\n`),V']G\\,~\004-+-A @46J3\030Ml/cE8HZ#/+CwJFs41RwLL# s[\027@46J3\030Ml/cE%WS#/+CwK@b5\032@46J3\030Ml/cQ%QWf{7N2\030Jn:$Cw\tp8\"J2\\|tf", '\u000e', 27, decoded, count);
		strings = decoded;
	}
	
	// decodes a block of length-prefixed strings into target, starting at index start
	private static int decodeStrings(String block, int firstLength, int key, String[] target, int start)
	{
		int count = start;
		int length = firstLength;
		int position = 0;
		while (true)
		{
			char[] chars = block.substring(position, position + length).toCharArray();
			int index = 0;
			do
			{
				chars[index] = (char) (chars[index] ^ (key ^ keyAt(index % 7)));
				index++;
			}
			while (index < chars.length);
			target[count++] = new String(chars).intern();
			position += length;
			if ( position >= block.length() )
			{
				return count;
			}
			// the next chunk length is stored as a single character
			length = block.charAt(position);
			position++;
		}
	}
	
	private static int keyAt(int index)
	{
		switch (index)
		{
			case 0:
				return 24;
			case 1:
				return 64;
			case 2:
				return 88;
			case 3:
				return 61;
			case 4:
				return 76;
			case 5:
				return 35;
			default:
				return 56;
		}
	}
	
	public PageExporter(Element4 project, Path path)
	{
		this.project = project;
		this.sourcePath = path;
		this.rotation = Double.NaN;
	}

	public void setRotation(double rotation) {
		this.rotation = rotation;
	}

	public double getRotation() {
		return this.rotation;
	}
	
	public boolean hasRotation() {
		return !Double.isNaN(this.rotation);
	}

	public boolean canExport(ArgumentProcessor args)
	{
		// we need a project
		if ( this.getProject() == null )
		{
			return false;
		}
		
		// we need to know the source path
		if ( sourcePath == null )
		{
			return false;
		}
		
		// we need the source path to exist
		if ( !sourcePath.toFile().exists() )
		{
			return false;
		}
		
		// the rotation is defined successfully or we need a threshold
		return hasRotation() || !Double.isNaN(args.threshold);
	}
	
	public void reset(ArrayUtils firstViewPanel, ArrayUtils secondViewPanel)
	{
		// reset view panel hooks
		firstViewPanel.removeImageAction(firstHandler);
		secondViewPanel.removeImageAction(secondHandler);
		// reset project hook
		getProject().removeListener(listener);
		// reset image anchors
		firstViewPanel.clearAnchors();
		secondViewPanel.clearAnchors();
		// reset original images
		firstViewPanel.setImage((BufferedImage) null);
		secondViewPanel.setImage((BufferedImage) null);
		// detach the confirmation button, the label and the anchors
		this.enabledListener = NOOP_BOOLEAN_CONSUMER;
		this.labelUpdater = NOOP_DOUBLE_CONSUMER;
		this.secondImage = null;
		this.firstImage = null;
	}
	
	public void prepareViews(ArrayUtils firstViewPanel, ArrayUtils secondViewPanel, JButton confirmationButton, JLabel rotationLabel)
	{
		// redirect the task that is required to enable or disable confirmations
		enabledListener = confirmationButton::setEnabled;
		// redirect the task that is required to update the text feedback
		labelUpdater = value -> rotationLabel.setText( this.formatRotation(value) );
		// hook into events caused by the project
		getProject().addListener(listener);
		// get the template
		ImagePipeline template = getProject().getPipeline();
		if ( template == null )
		{
			Log.LOGGER.error(strings[3] + getProject().getName());

			// without a template, we're doomed!
			return;
		}

		// get the template's source image
		BufferedImage templateImage = template.getImage(ImageFormat2.SOURCE);
		// now let us load the first image from the template
		firstViewPanel.setImage(templateImage);
		// create a new image anchor
		ImageAnchor templateImageAnchor = new ImageAnchor(templateImage);
		// initialize it such that it doesn't show any rotation yet
		double initialTemplateAngle = this.normalizeAngle(Math.PI);
		double initialTemplateAngleFactor = initialTemplateAngle;
		double templateOffset = templateImage.getWidth() * initialTemplateAngleFactor;
		templateImageAnchor.setOffset( new Point3( (float) templateOffset, 0.0F) );
		firstViewPanel.addAnchor(templateImageAnchor, true);
		this.setFirstImage(templateImageAnchor);

		// now let us load the second image from the specified path
		BufferedImage pageImage = Bindings.loader.load(this.sourcePath).getImage();
		// show the page image in the second view panel
		secondViewPanel.setImage(pageImage);
		// create a new image anchor
		ImageAnchor pageImageAnchor = new ImageAnchor(pageImage);
		// initialize it with the current rotation
		double initialPageAngle = this.rotation;
		if ( Double.isNaN(initialPageAngle) )
		{
			initialPageAngle = 0D;
		}
		initialPageAngle += Math.PI;
		initialPageAngle = this.normalizeAngle(initialPageAngle);
		double initialPageAngleFactor = initialPageAngle;
		double pageOffset = pageImage.getWidth() * initialPageAngleFactor;
		pageImageAnchor.setOffset( new Point3( (float) pageOffset, 0.0F) );
		secondViewPanel.addAnchor(pageImageAnchor, true);
		this.setSecondImage(pageImageAnchor);
		
		// re-hook view panel's hook
		firstViewPanel.addImageAction(this.firstHandler);
		secondViewPanel.addImageAction(this.secondHandler);
	}
	
	private static void saveImage(BufferedImage image, String s)
	{
		// does nothing
	}
	
	private String formatRotation(Double rotation)
	{
		if ( Double.isNaN(rotation) )
		{
			return strings[8];
		}
		return strings[7] + (int) Math.toDegrees(rotation) + "";
	}
		
	public boolean export(ArgumentProcessor args) throws IOException
	{
		if ( !Double.isNaN(args.threshold) )
		{
			// use forced rotation
			this.rotation = args.threshold;
		}
		
		if ( !this.hasRotation() )
		{
			// we don't have a specified rotation ==> skip this page!
			return false;
		}
		// we know the rotation
		double rotation = this.rotation;
		
		// get the project
		Element4 sceneModel = this.getProject();
		// directory containing the project
		Path projectPath = sceneModel.getPath().getParent();
		// do we want to modify the configuration?
		if ( args.configPath != null )
		{
			// relativize
			Path relativeConfigPath = args.inputPath.relativize(projectPath);
			// resolve
			Path modifiedConfigPath = args.configPath.resolve(relativeConfigPath);
			// try to copy relevant files
			if ( !this.copyTree(projectPath, modifiedConfigPath, false))
			{
				Log.LOGGER.error(() -> MessageFormat.format(PageExporter.strings[6], modifiedConfigPath));
				
				// cancel page
				return false;
			}
		}
		// do we want to modify the report?
		if ( args.reportPath != null )
		{
			// relativize
			Path relativeReportPath = args.inputPath.relativize(projectPath);
			// resolve
			Path modifiedReportPath = args.reportPath.resolve(relativeReportPath);
			// try to copy relevant files
			if ( !this.copyTree(projectPath, modifiedReportPath, false))
			{
				Log.LOGGER.error(() -> MessageFormat.format(PageExporter.strings[15], modifiedReportPath));
				
				// cancel page
				return false;
			}
			// work with the project in the copied tree!
			sceneModel = new Element4(modifiedReportPath.resolve(this.getProject().getPath().getFileName()), null, true);
		}
		
		// try to read the scan
		BufferedImage scan = Bindings.loader.load(sourcePath).getImage();
		final double scaleY = args.scale;
		final int unscaledWidth = scan.getWidth();
		final int unscaledHeight = scan.getHeight();
		final int scaledHeight = (int) (unscaledWidth * scaleY);
		if (unscaledHeight < scaledHeight) {
			Log.LOGGER.info(Checks.format(PageExporter.strings[9],
					new Object[] { scaleY, unscaledWidth, scaledHeight, unscaledWidth, unscaledHeight }));
			Log.LOGGER.info(PageExporter.strings[4]);
		}
		BufferedImage croppedScan = ImageUtil.crop(scan, 0, 0, unscaledWidth, Math.min(unscaledHeight, scaledHeight));
		if ( croppedScan == null )
		{
			throw new IOException(PageExporter.strings[16]);
		}
		
		// store cropped image
		saveImage(croppedScan, strings[13] + unscaledWidth + "" + croppedScan.getHeight());
		
		// target dimensions of the project
		Dimension targetDimensions = new Dimension(sceneModel.getWidth(), sceneModel.getHeight());
		
		BufferedImage rotatedScan = rotateImage(croppedScan, rotation);
		
		// store cropped and rotated image
		saveImage(rotatedScan, strings[0] + unscaledWidth + "" + rotatedScan.getHeight());

		// request pipeline
		ImagePipeline pipeline = sceneModel.getPipeline();
		if ( pipeline == null )
		{
			Log.LOGGER.error(strings[12] + sceneModel.getName());

			// cancel page
			return false;
		}
		
		// set view port to specified image dimensions
		ComparisonResult comparisonResult = pipeline.getSize(ImageFormat2.SOURCE);	
		BufferedImage viewPort = new BufferedImage(comparisonResult.getWidth(), comparisonResult.getHeight(), rotatedScan.getType());
		// draw image
		Graphics2D g = viewPort.createGraphics();
		g.setColor(Color.black);
		g.fillRect(0, 0, viewPort.getWidth(), viewPort.getHeight());
		double ratio = ((double) viewPort.getWidth() * (double) rotatedScan.getHeight()) / (double) unscaledWidth;
		int rotatedScaledHeight = (int) ratio;
		g.drawImage(rotatedScan, 
				// parameters for target drawing coordinates
				0, 0, viewPort.getWidth(), (int) rotatedScaledHeight,
				// parameters for source drawing coordinates
				0, 0, unscaledWidth, rotatedScan.getHeight(),
				// background
				Color.black,
				// we don't need to handle the image becoming ready
				null);
		g.dispose();
		
		BufferedImage scaledRotatedScan = viewPort;
		
		// store cropped, rotated and scaled image
		saveImage(scaledRotatedScan, strings[18] + unscaledWidth + "" + scaledRotatedScan.getHeight());

		// write the scaled scan to the pipeline's source image file
		File sourcePath = pipeline.getImagePath(ImageFormat2.SOURCE).toFile();
		// save image to disk
		if ( !ImageUtil.write(scaledRotatedScan, sourcePath, ImageFormat.forFile(sourcePath)) )
		{
			throw new IOException(strings[5] + sourcePath.toString());
		}

		// binarize scan
		final KeyType key = KeyType.DEFAULT;

		BufferedImage binarizedImage = ImageUtil.binarize(scaledRotatedScan, key.getLow(), key.getHigh());
		
		File binarizedImagePath = pipeline.getImagePath(ImageFormat2.BINARIZED).toFile();
		if ( !ImageUtil.write(binarizedImage, binarizedImagePath, ImageFormat.forFile(binarizedImagePath)) )
		{
			throw new IOException(PageExporter.strings[17] + binarizedImagePath.toString());
		}
		
		// reload the written images into the project
		sceneModel.loadImages(LoadMode.RELOAD, new ImageFormat2[] { ImageFormat2.SOURCE });
		sceneModel.loadImages(LoadMode.RELOAD, new ImageFormat2[] { ImageFormat2.BINARIZED });
		
		// process the binarized image
		BufferedImage result = pipeline.process(ImageFormat2.CLEANED_RAW, binarizedImage);		
		// export the result image
		File cleanedRawImagePath = pipeline.getImagePath(ImageFormat2.CLEANED_RAW).toFile();
		saveImage(result, this.project.getName() + PageExporter.strings[1]);
		if ( !ImageUtil.write(result, cleanedRawImagePath, ImageFormat.forFile(cleanedRawImagePath)) )
		{
			throw new IOException(PageExporter.strings[17] + cleanedRawImagePath.toString());
		}
		
		// process the scaled scan
		result = pipeline.process(ImageFormat2.ORIGINAL_RAW, scaledRotatedScan);		
		// export the result image
		File originalRawImagePath = pipeline.getImagePath(ImageFormat2.ORIGINAL_RAW).toFile();
		saveImage(result, this.project.getName() + PageExporter.strings[2]);
		if ( !ImageUtil.write(result, originalRawImagePath, ImageFormat.forFile(originalRawImagePath)) )
		{
			throw new IOException(PageExporter.strings[17] + originalRawImagePath.toString());
		}
		
		// page was exported successfully
		return true;
	}
	
	private BufferedImage rotateImage(BufferedImage original, double rotation)
	{
		rotation = this.normalizeAngle(rotation);
		return ImageUtil.rotate(original, (float) rotation);
	}
	
	private double normalizeAngle(double angle)
	{
		// fraction of a full turn in the range [0, 1)
		angle /= 2.0 * Math.PI;
		angle = angle - Math.floor(angle);
		// return normalized angle
		return angle;		
	}
	
	private boolean copyTree(Path source, Path target, boolean override)
	{
		Objects.createDirectory(target, override);
		TreeCopier copier = new TreeCopier(this, source, target);
		try
		{
			Files.walkFileTree(source, copier);
			return true;
		}
		catch (IOException e)
		{
			Log.LOGGER.error(PageExporter.strings[10]);
			Log.LOGGER.error(Log.describe(e));
			return false;
		}
	}
	
	void setFirstImage(ImageAnchor anchor)
	{
		this.firstImage = anchor;
		this.notifyChanged();
	}
	
	void setSecondImage(ImageAnchor anchor)
	{
		this.secondImage = anchor;
		this.notifyChanged();
	}
	
	private void notifyChanged()
	{
		boolean enabled = (this.firstImage != null && this.secondImage != null) ? ENABLED_FLAG : DISABLED_FLAG;
		this.enabledListener.accept(enabled);
		if ( enabled )
		{
			this.rotation = FocusedItem.rotationBetween(this.firstImage, this.secondImage);
			this.labelUpdater.accept(this.rotation);
		}
	}
	
	public static Map<Boolean, List<PageExporter>> exportAll(ArgumentProcessor args) throws IOException
	{
		try (Stream<Path> elementPathStream = Files.walk(args.inputPath);)
		{
			return elementPathStream
					.filter(Element4.projectFileFilter())
					.map(path -> new Element4(path, null, true))
					.map(pageFactory(args.outputPath))
					.collect(Collectors.groupingBy(page -> page.canExport(args)));
		}
		catch (UncheckedIOException e)
		{
			throw e.getCause();
		}
	}
	
	private static Function<Element4, PageExporter> pageFactory(final Path sourcePath)
	{
		return sceneModel ->
		{
			final String name = sceneModel.getName();
			Path imagePath;
			try (Stream<Path> imagePathStream = Files.walk(sourcePath))
			{
				imagePath = imagePathStream
					.filter(path -> {
						if ( path.getFileName().toString().equalsIgnoreCase(name + strings[11] ) ) {
							return true;
						}
						if ( path.getFileName().toString().equalsIgnoreCase(name + strings[14]) ) {
							return true;
						}
						return false;
					})
					.findAny()
					.orElse(null);
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
			return new PageExporter(sceneModel, imagePath);
		};
	}
	
	public Element4 getProject()
	{
		return project;
	}
	
	public static void setFlowState(int[] state)
	{
		PageExporter.flowState = state;
	}
	
	public static int[] getFlowState()
	{
		return flowState;
	}

	/** The key table the key handlers consult; like the flow state, unset (null) unless set. */
	public static int[] getKeyTable()
	{
		return keyTable;
	}

	public static void setKeyTable(int[] table)
	{
		PageExporter.keyTable = table;
	}

	private static int[] keyTable;
}
